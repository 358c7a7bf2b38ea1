/*
 * Keeps the app's local data in one SQLite database of seven tables: the signed-in user, completed
 * drives, fares and fare settings, quality ratings, general parameters, and a queue of drives held
 * as JSON text. Each method gets the helper's shared connection, runs a single insert, query or
 * delete, and maps between rows and the object types. Readers fetch columns by position from
 * "select *" or all-column queries, so each CREATE statement's column order must match the indexes
 * used when reading. Apart from User and Uncommited_drive, no table has a key, so repeated inserts
 * add rows; the delete methods clear whole tables and keep their structure.
 */
package com.garrinia.miruta.classes.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcelable;

import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.Fare;
import com.garrinia.miruta.classes.Objects.Fare_Information;
import com.garrinia.miruta.classes.Objects.GeneralParams;
import com.garrinia.miruta.classes.Objects.RateableRating;
import com.garrinia.miruta.classes.Objects.User;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper
{
    /**
     * Passed to SQLiteOpenHelper; changing it makes the helper call onUpgrade or onDowngrade on an
     * existing database instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Garrinia_taxi.db";
    /**
     * Column order CT, DT, CTV, DTV, BO, M is what fares() reads back as indexes 0 to 5.
     */
    private static final String SQL_CREATE_ENTRIES_FARE = "CREATE TABLE Fares (CT TEXT,DT TEXT,CTV TEXT,DTV TEXT,BO INTEGER,M INTEGER)";
    private static final String SQL_CREATE_ENTRIES_FARE_INFORMATION = "CREATE TABLE Fares_info (VF TEXT,TE TEXT,UM TEXT)";
    /**
     * StartLocation and EndLocation hold "lat,lng" text, and Date holds formatted text, so ORDER
     * BY Date compares strings.
     */
    private static final String SQL_CREATE_ENTRIES_DRIVE = "CREATE TABLE Drives (ID TEXT," +
            "Username TEXT," +
            "StartLocation TEXT," +
            "EndLocation TEXT," +
            "Time INTEGER," +
            "AverageSpeed INTEGER," +
            "Distance INTEGER," +
            "Fare INTEGER," +
            "Date TIMESTAMP)";
    /**
     * ID is the primary key, so a second insert with the same ID is rejected and InsertUser
     * returns false.
     */
    private static final String SQL_CREATE_ENTRIES_USER = "CREATE TABLE User (" +
            "ID TEXT PRIMARY KEY," +
            "Type TEXT," +
            "Name TEXT," +
            "Email TEXT" +
            ")";
    private static final String SQL_CREATE_ENTRIES_QUALITY="CREATE TABLE Quality (" +
            "ID INTEGER," +
            "Description TEXT"+
            ")";
    private static final String SQL_CREATE_ENTRIES_GENERAL_PARAMS = "CREATE TABLE General_params (" +
            "DerechosReservados TEXT," +
            "LiberacionRespon TEXT,"+
            "InfoApp TEXT," +
            "VersionApp TEXT,"+
            "ShowViajeCalculado INTEGER"+
            ")";
    /**
     * AUTOINCREMENT gives each queued drive a new Id, which UncommitedDrives returns as the map
     * key and deleteUncommitedDrive takes to remove it.
     */
    private static final String SQL_CREATE_ENTRIES_UNCOMMITED_DRIVE = "CREATE TABLE Uncommited_drive (" +
            "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Drive TEXT"+
            ")";

    private static final String SQL_DROP_DRIVES_TABLE = "DROP TABLE IF EXISTS Drives";
    private static final String SQL_DROP_FARE_DATA = "DELETE FROM Fares";
    private static final String SQL_DROP_FARE_INFORMATION_DATA = "DELETE FROM Fares_info";
    /**
     * SQLite table names ignore case, so QUALITY refers to the Quality table.
     */
    private static final String SQL_DROP_QUALITY_DATA = "DELETE FROM QUALITY";
    private static final String SQL_DROP_GENERAL_PARAMS = "DELETE FROM General_params";

    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; all seven tables are created here and
     * nowhere else.
     */
    @Override public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(SQL_CREATE_ENTRIES_USER);
        database.execSQL(SQL_CREATE_ENTRIES_DRIVE);
        database.execSQL(SQL_CREATE_ENTRIES_FARE);
        database.execSQL(SQL_CREATE_ENTRIES_FARE_INFORMATION);
        database.execSQL(SQL_CREATE_ENTRIES_QUALITY);
        database.execSQL(SQL_CREATE_ENTRIES_GENERAL_PARAMS);
        database.execSQL(SQL_CREATE_ENTRIES_UNCOMMITED_DRIVE);
    }

    /**
     * No migration runs, so a version change leaves existing tables and rows as they are.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Overriding this keeps SQLiteOpenHelper's default downgrade from throwing, and sends
     * downgrades through the same empty upgrade path.
     */
    @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public boolean InsertUser (User user)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", user.getID());
        contentValues.put("Type", user.getType());
        contentValues.put("Name", user.getName());
        contentValues.put("Email", user.getEmail());
        try {
            // insert returns -1 instead of throwing on a constraint failure, such as a duplicate
            // ID, so that case also gives false here.
            return db.insert("User", null, contentValues) != -1;
        } catch (Exception e) {
            System.out.println("[DB OUTPUT:] +" + e.getMessage());
            return false;
        }
    }

    /**
     * Queues a drive as its JSON text; true means no exception reached this method, since insert's
     * return value is not checked.
     */
    public boolean SaveDrive(JSONObject drive) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("Drive", drive.toString());
        try
        {
            db.insert("Uncommited_drive", null, contentValues);
            return true;
        }
        catch (Exception e)
        {
            System.out.println("[DB OUTPUT:] +" + e.getMessage());
            return false;
        }
    }

    public void InsertDrive(Drive drive)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ID", drive.getID());
        contentValues.put("Username", drive.getUsername());
        contentValues.put("StartLocation", drive.getStartLocationString());
        contentValues.put("EndLocation", drive.getEndLocationString());
        contentValues.put("Time", drive.getTime());
        contentValues.put("AverageSpeed", drive.getAverageSpeed());
        contentValues.put("Distance", drive.getDistance());
        contentValues.put("Fare", drive.getFare());

        // Zero-padded, year-first text sorts in time order, which getDrives depends on for its
        // "Date DESC" ordering.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        contentValues.put("Date", formatter.format(drive.getDate()));
        db.insert("Drives", null, contentValues);
    }

    public void InsertGeneralInfo(GeneralParams g){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("DerechosReservados", g.getDerechosReservados());
        contentValues.put("LiberacionRespon", g.getLiberacionRespon());
        contentValues.put("InfoApp", g.getInfoApp());
        contentValues.put("VersionApp", g.getVersionApp());
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and getGeneralParams turns
        // any value above 0 back into true.
        if(g.getShowViajeCalculado())
            contentValues.put("ShowViajeCalculado", 1);
        else
            contentValues.put("ShowViajeCalculado", 0);
        // Each call adds a row and getGeneralParams reads only the first, so a new set shows up
        // there only after deleteGeneralInfo has cleared the old rows.
        db.insert("General_params", null, contentValues);
    }

    public GeneralParams getGeneralParams()
    {
        GeneralParams generalParams = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select * from General_params", null);
            // An empty table leaves generalParams null; an exception while opening or reading also
            // returns null, because the catch block does nothing.
            if (res.moveToFirst())
            {
                boolean showViajeCalculado;
                if(res.getInt(4)>0)
                    showViajeCalculado = true;
                else
                    showViajeCalculado = false;
                generalParams = new GeneralParams(res.getString(0), res.getString(1),res.getString(2),res.getString(3),showViajeCalculado);
            }
            res.close();
        }
        catch(Exception e)
        {

        }
        return generalParams;
    }



    /**
     * Returns every queued drive as Id to JSON text, or an empty map when nothing is queued.
     */
    public HashMap<Integer, String> UncommitedDrives()
    {
        HashMap<Integer, String> uncommited = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Uncommited_drive",
                null,
                null,
                null,
                null,
                null,
                "Id DESC"
        );
        // moveToFirst is false for an empty result, which skips the do-while; without this check
        // the loop would read from a cursor with no row.
        if(cursor.moveToFirst())
        {

            do
            {
                uncommited.put(cursor.getInt(0), cursor.getString(1));
            } while(cursor.moveToNext());
        }
        cursor.close();

        return uncommited;
    }

    /**
     * Adds one Fares row per list entry, then exactly one Fares_info row; the inserts run outside
     * a transaction, so an exception partway through leaves the earlier rows in place.
     */
    public void InsertFares(ArrayList<Fare> fares, Fare_Information fare_info)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for(Fare fare: fares)
        {
            ContentValues contentValues = new ContentValues();

            contentValues.put("CT", fare.getFare_code());
            contentValues.put("DT", fare.getFare_description());
            contentValues.put("CTV", fare.getVehicle_type_code());

            contentValues.put("DTV", fare.getVehicle_type_description());
            contentValues.put("BO", fare.getBase_operation());
            contentValues.put("M", fare.getPrice());

            db.insert("Fares", null, contentValues);
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put("VF", fare_info.getFrontier_speed());
        contentValues.put("TE", fare_info.getMinimun_wait_time());
        contentValues.put("UM", fare_info.getMinimun_wait_unit());

        db.insert("Fares_info", null, contentValues);
    }

    public ArrayList<Fare> fares()
    {
        ArrayList<Fare> fares_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Null column list selects every column in CREATE order, which the index-based getters
        // below rely on.
        Cursor cursor = db.query("Fares",
                null,
                null,
                null,
                null,
                null,
                null
        );
        if(cursor.moveToFirst())
        {

            do
            {
                Fare fare = new Fare();
                fare.setFare_code(cursor.getString(0));
                fare.setFare_description(cursor.getString(1));
                fare.setVehicle_type_code(cursor.getString(2));
                fare.setVehicle_type_description(cursor.getString(3));
                // BO is declared INTEGER but is read as text; SQLite converts the stored value to
                // its string form.
                fare.setBase_operation(cursor.getString(4));
                fare.setPrice(cursor.getInt(5));

                fares_list.add(fare);

            } while(cursor.moveToNext());
        }
        cursor.close();

        return fares_list;
    }

    /**
     * True when the User table has at least one row; an empty table or any exception gives false.
     */
    public boolean ComproveUser()
    {
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select * from User", null);
            boolean found = res.moveToFirst();
            res.close();
            if (found)
                return true;
        }
        catch(Exception e)
        {

        }
        return false;
    }

    public User getUser()
    {
        User user = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select * from User", null);
            if (res.moveToFirst()) {
                // Only the first row is read, with indexes matching ID, Type, Name and Email in
                // the CREATE statement.
                user = new User(res.getString(0),res.getString(1),res.getString(2),res.getString(3));

            }
            res.close();
        }
        catch(Exception e)
        {
        }
        return user;
    }

    public Fare_Information getFareInfo()
    {
        Fare_Information fareInfo = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select * from Fares_info", null);
            if (res.moveToFirst()) {
                // VF, TE and UM are stored as TEXT but read as ints, so SQLite converts each
                // stored value to an integer.
                fareInfo = new Fare_Information(res.getInt(0),res.getInt(1),res.getInt(2));

            }
            res.close();
        }
        catch(Exception e)
        {
        }
        return fareInfo;
    }

    public void InsertQuality(ArrayList<RateableRating> rates)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for(RateableRating r :rates)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ID", r.getID());
            contentValues.put("Description", r.getName());
            db.insert("Quality", null, contentValues);
        }
    }

    /**
     * LIKE is used for the match, so a % or _ in id works as a wildcard and ASCII letter case is
     * ignored.
     */
    public void deleteDrive(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Drives", "ID LIKE ?", new String[]{id});
    }

    /**
     * Returns the number of rows removed: 1 when a queued drive has that Id, 0 when none does.
     */
    public Integer deleteUncommitedDrive(Integer Id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete("Uncommited_drive",
                "Id = ? ",
                new String[] { Integer.toString(Id) });
    }

    public void deleteQuality()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE removes all rows but keeps the table, so InsertQuality can refill it straight
        // away.
        db.execSQL(SQL_DROP_QUALITY_DATA);
    }

    public void deleteGeneralInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(SQL_DROP_GENERAL_PARAMS);
    }

    public void deleteFares()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(SQL_DROP_FARE_DATA);
    }

    public void deleteFaresInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(SQL_DROP_FARE_INFORMATION_DATA);
    }

    /**
     * Returns drives newest first, using the text ordering of the Date column; an empty table
     * gives an empty list.
     */
    public ArrayList<Drive> getDrives()
    {
        ArrayList<Drive> drives = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Drives",
                null,
                null,
                null,
                null,
                null,
                "Date DESC"
        );
        if (cursor.moveToFirst())
        {
            do
            {
                Drive drive = new Drive();
                drive.setID(cursor.getString(0));
                drive.setUsername(cursor.getString(1));
                // Location text must be "lat,lng": for example "10.5,-66.9" splits into "10.5" and
                // "-66.9", giving LatLng(10.5, -66.9); text without a comma would throw
                // ArrayIndexOutOfBoundsException.
                String[] ls = cursor.getString(2).split(",");
                drive.setStartLocation(new LatLng(Double.parseDouble(ls[0]), Double.parseDouble(ls[1])));
                ls = cursor.getString(3).split(",");
                drive.setEndLocation(new LatLng(Double.parseDouble(ls[0]), Double.parseDouble(ls[1])));
                drive.setTime(cursor.getInt(4));
                drive.setAverageSpeed(cursor.getInt(5));
                drive.setDistance(cursor.getInt(6));
                drive.setFare(cursor.getInt(7));
                // The pattern stops at minutes while InsertDrive writes seconds; parse(String)
                // does not need the whole text, so the seconds are dropped from the parsed date.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Date date = null;
                try
                {
                    date = dateFormat.parse(cursor.getString(8));
                }
                catch(Exception e)
                {
                    // A date that fails to parse leaves date null, and the drive is still added to
                    // the list with that null date.
                    e.printStackTrace();
                }

                drive.setDate(date);
                drives.add(drive);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return drives;
    }

    /**
     * The list is typed as Parcelable, so RateableRating must implement Parcelable for the add
     * below to compile.
     */
    public ArrayList<Parcelable> getQualityRates()
    {
        ArrayList<Parcelable> rates_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back ordered by ID descending, and each ID is read back as text into the
        // rating.
        Cursor cursor = db.query("Quality",
                null,
                null,
                null,
                null,
                null,
                "ID DESC"
        );
        if(cursor.moveToFirst())
        {

            do
            {
                RateableRating rate = new RateableRating();
                rate.setID(cursor.getString(0));
                rate.setName(cursor.getString(1));

                rates_list.add(rate);

            } while(cursor.moveToNext());
        }
        cursor.close();

        return rates_list;
    }
}
