/*
 * Holds one recorded trip: vehicle plate, type and base, user, start and end coordinates, duration
 * in seconds, distance in metres, average speed, date, fare and its SegmentDetails rows. It moves
 * between Android components as a Parcelable, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The other methods turn raw values into display
 * text, such as a rounded-up fare with the colón sign, a km distance and a clock-style duration.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Drive implements Parcelable {

    /**
     * 32 hex characters from a random UUID with the dashes removed, unless setID or a Parcel
     * replaces it.
     */
    String id;
    String plate;
    String car_type;
    String base;
    String username;
    LatLng startLocation;
    LatLng endLocation;
    int time;
    double distance;
    int averageSpeed;
    Date date;
    double fare;
    /**
     * Step that getFare rounds up to; the no-argument constructor sets it to 5.
     */
    int roundValue;
    List<SegmentDetails> segments;
    public String getBase()
    {
        return this.base;
    }
    public void setBase(String base)
    {
        this.base = base;
    }

    public String getPlate(){
        return this.plate;
    }

    public void setPlate(String plate){
        this.plate = plate;
    }
    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public Drive(){
        this.id = UUID.randomUUID().toString().replace("-", "");
        roundValue = 5;
    }


    /**
     * Reads five strings, two LatLng, three ints, two doubles, the Serializable Date and then the
     * segment list; adding or moving a field on one side alone shifts every later read.
     */
    protected Drive(Parcel in) {
        id = in.readString();
        username=in.readString();
        plate = in.readString();
        base = in.readString();
        car_type  = in.readString();

        startLocation = in.readParcelable(LatLng.class.getClassLoader());
        endLocation = in.readParcelable(LatLng.class.getClassLoader());
        time = in.readInt();
        averageSpeed = in.readInt();
        roundValue = in.readInt();
        distance = in.readDouble();
        fare = in.readDouble();
        date = (Date) in.readSerializable();
        segments = in.createTypedArrayList(SegmentDetails.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(plate);
        dest.writeString(base);
        dest.writeString(car_type);

        dest.writeParcelable(startLocation,flags);
        dest.writeParcelable(endLocation,flags);
        dest.writeInt(time);
        dest.writeInt(averageSpeed);
        dest.writeInt(roundValue);
        dest.writeDouble(distance);
        dest.writeDouble(fare);
        dest.writeSerializable(date);
        dest.writeTypedList(segments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Drive> CREATOR = new Creator<Drive>() {
        @Override
        public Drive createFromParcel(Parcel in) {
            return new Drive(in);
        }

        @Override
        public Drive[] newArray(int size) {
            return new Drive[size];
        }
    };

    public String getID(){return id;}

    public String getUsername(){return  username;}
    public void setUsername(String username){this.username = username;}
    public void setID(String id){this.id = id;}

    public LatLng getStartLocation() {
        return startLocation;
    }
    public void setStartLocation(LatLng startLocation) {this.startLocation = startLocation;}
    /**
     * Joins the coordinates as "latitude,longitude", e.g. "10.5,-84.25"; a null start location
     * throws NullPointerException.
     */
    public String getStartLocationString(){return  this.getStartLocation().latitude+","+this.getStartLocation().longitude;}

    public LatLng getEndLocation() {
        return endLocation;
    }
    public void setEndLocation(LatLng endLocation) { this.endLocation = endLocation; }
    public String getEndLocationString(){return  this.getEndLocation().latitude+","+this.getEndLocation().longitude;}

    public int getTime() {
        return time;
    }
    public void setTime(int time){ this.time = time; }

    public String getFormattedTime(){return  getTimeString(getTime());}

    public double getDistance() { return distance; }
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Distance is in metres. For example, 250 gives "0,25 km" and 50 gives "0,05 km". From 995
     * up, which rounds to 100 tens of metres, the value in km goes through getFormatedDistance.
     */
    public String getFormattedDistance(){

        String  numberAsString = "";
        // distance in tens of metres, shown as hundredths of a km
        int distancem = (int)round(getDistance()/10,0);

        // Example 1234 m: distancem is 123, so round(1.234, 2) = 1.23 goes to the formatter. The
        // middle branch gets 100 to under 995 m, where distancem is already 10 to 99. Under 100 m
        // twoDigitString pads it, and 99 m rounds to 10, giving "0,10 km".
        if (distancem >= 100){ numberAsString =   getFormatedDistance(round(this.getDistance()/1000,2)) + " km"; }
        else  if (this. getDistance() >= 100 && this.getDistance() < 1000){ numberAsString =   "0,"+ distancem  +  " km"; }
        else {numberAsString = "0,"+twoDigitString(distancem)+ " km"; }

        return  numberAsString;
    }

    /**
     * Rounds up to the next multiple of roundValue and returns an int. With 5, 1232 has remainder
     * 2, adds 3 and gives 1235; 1232.5 adds 2.5 and also gives 1235; 1230 stays as it is. With
     * roundValue 0 the remainder is NaN and the cast returns 0.
     */
    public int getFare() {
        if (this.fare % roundValue == 0) return (int) fare;
        else{
            double roundDifference = roundValue - (this.fare % roundValue);
            return (int) (this.fare + roundDifference);
        }
    }

    public List<SegmentDetails> getSegments() { return this.segments; }
    public void setSegments(List<SegmentDetails> segments) { this.segments = segments; }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public String getFormattedFare(){
        // German grouping uses dots, so 12345 becomes "₡12.345".
        return "₡" + NumberFormat.getNumberInstance(Locale.GERMAN).format( getFare());
    }
    /**
     * Keeps exactly two decimals and groups thousands, with separators taken from the default
     * locale.
     */
    public String getFormatedDistance(double distance){ return new DecimalFormat("#,###.00").format(distance); }

    public int getAverageSpeed() { return averageSpeed; }
    public void setAverageSpeed(int avgSpeed) { this.averageSpeed = avgSpeed; }

    public Date getDate(){ return date; }
    public void setDate(Date date){ this.date = date; }
    public String getFormattedDate(){
        String formattedDate = "";

        // A null date yields an empty string; otherwise the date is month first on a 24-hour
        // clock, in the default time zone.
        if (date != null) {formattedDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(this.date);}

        return formattedDate;
    }

    /**
     * Rounds half up by scaling: round(1.234, 2) is Math.round(123.4) / 100 = 1.23, and places 0
     * scales by 1.
     */
    private double round(double value, int places) {
        double multiplyer = (int)Math.pow(10,places);
        return Math.round(value*multiplyer)/multiplyer;
    }
    public int getRoundValue(){return roundValue;}
    public void setRoundValue(int roundValue){this.roundValue = roundValue;}

    @NonNull
    private String getTimeString(int time) {
        int hours = time / 3600;
        int minutes = time % 3600/60;
        int seconds = time % 60;
        String hourString = (hours > 0) ? twoDigitString(hours) + ":" : "";

        return hourString + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }
    @NonNull
    private String twoDigitString(int number) {
        if (number == 0) return "00";
        if (number / 10 == 0) return "0" + number;

        return String.valueOf(number);
    }
}
