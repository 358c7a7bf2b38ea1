/*
 * Persisted ActiveAndroid row holding the data set's creation date, modification date and version
 * number. It is filled from the server's JSON through deserialize, or rebuilt from a Parcel by
 * CREATOR. The static helpers query or wipe the whole AppData table, and DataLoader compares the
 * stored version with the server's to decide whether to reload.
 */
package com.garrinia.miruta.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.garrinia.miruta.utils.TypeUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;
import java.util.List;

@Table(name = "AppData")
public class AppData extends ModelGarrinia {

    /**
     * Android uses this to rebuild instances; each one goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
    @Column(name = "created_date")
    private Date _created_date;
    @Column(name = "modified_date")
    private Date _modified_date;
    @Column(name = "version")
    private double _version;

    public AppData() {

    }

    public AppData(Date _created_date, Date _modified_date, double _version) {
        this._created_date = _created_date;
        this._modified_date = _modified_date;
        this._version = _version;

    }

    public AppData(JsonNode json) {
        this();
        deserialize(json);
    }

    public AppData(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base class's validity byte and read back in the same order. Both dates
        // must be non-null here, because getTime is called on them.
        dest.writeLong(_created_date.getTime());
        dest.writeLong(_modified_date.getTime());
        dest.writeDouble(_version);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        _created_date = new Date(in.readLong());
        _modified_date = new Date(in.readLong());
        _version = in.readDouble();
    }

    public static List<AppData> getAll() {
        return new Select().from(AppData.class).execute();
    }

    public static boolean hasData() {
        return !getAll().isEmpty();
    }

    public static AppData getCurrent() {
        // Throws when the table is empty, so callers check hasData first, as DataLoader's version
        // check does.
        return getAll().get(0);
    }

    public static void clearData() {
        new Delete().from(AppData.class).execute();
    }

    @Override
    public void deserialize(JsonNode json) {
        // asDouble gives 0.0 when "version" is absent and parses numeric text such as "2.5".
        _version = json.path("version").asDouble();
        // Dates arrive as day/month/year text. A missing field passes null text to the parser.
        _created_date = TypeUtils.stringToDateWithFormat(json.path("created_date").textValue(), "dd/MM/yyyy");
        _modified_date = TypeUtils.stringToDateWithFormat(json.path("modified_date").textValue(), "dd/MM/yyyy");

        // Marks the row as populated from JSON.
        _valid = true;
    }

    @Override
    public String serialize() {
        return "";
    }

    @Override
    public void notifyChange(String event) {

    }

    public Date getCreated_date() {

        return _created_date;
    }

    public void setCreated_date(Date value) {
        _created_date = value;
    }

    public Date getModified_date() {

        return _modified_date;
    }

    public void setModified_date(Date value) {
        _modified_date = value;
    }

    public double getVersion() {
        return _version;
    }

    public void setVersion(double value) {
        _version = value;
    }

}
