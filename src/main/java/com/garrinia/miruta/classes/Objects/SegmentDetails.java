/*
 * Holds one row of a trip breakdown: a location string, a speed, an accumulated time as text,
 * accumulated distance and price, a fare label, and a time and a distance. Drive keeps a list of
 * these and parcels it with writeTypedList and createTypedArrayList, which go through
 * writeToParcel, the Parcel constructor and CREATOR here. There is no logic beyond storing values.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class SegmentDetails implements Parcelable {

    String location;
    int speed;
    /**
     * The accumulated time is a String, while the accumulated distance and price are doubles.
     */
    String time_acum;
    double distance_acum;
    double price_acum;
    String fare;

    double time;
    double distance;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getTime_acum() {
        return time_acum;
    }

    public void setTime_acum(String timeAcum) {
        this.time_acum = timeAcum;
    }

    public double getDistance_acum() {
        return distance_acum;
    }

    public void setDistance_acum(double distanceAcum) {
        this.distance_acum = distanceAcum;
    }

    public double getPrice_acum() {
        return price_acum;
    }

    public void setPrice_acum(double priceAcum) {
        this.price_acum = priceAcum;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Takes all eight values in field order and stores them as given, without checks.
     */
    public SegmentDetails(String location, int speed, String time_acum, double distance_acum, double price_acum, String fare, double time, double distance) {
        this.location = location;
        this.speed = speed;
        this.time_acum = time_acum;
        this.distance_acum = distance_acum;
        this.price_acum = price_acum;
        this.fare = fare;
        this.time = time;
        this.distance = distance;
    }

    /**
     * Strings start empty and numbers at 0, so no getter returns null on a default instance until
     * a setter stores one.
     */
    public SegmentDetails() {
        this.location = "";
        this.speed = 0;
        this.time_acum = "";
        this.distance_acum = 0;
        this.price_acum = 0;
        this.fare = "";
        this.time = 0;
        this.distance = 0;
    }

    /**
     * Reads location, speed, time_acum, distance_acum, price_acum, fare, time and distance in
     * the order writeToParcel writes them. Drive reads these rows through createTypedArrayList,
     * so any mismatch misreads every row of its segment list.
     */
    protected SegmentDetails(Parcel in) {
        location = in.readString();
        speed = in.readInt();
        time_acum = in.readString();
        distance_acum = in.readDouble();
        price_acum = in.readDouble();
        fare = in.readString();
        time = in.readDouble();
        distance = in.readDouble();
    }

    /**
     * Writes the same eight fields in the order the Parcel constructor reads; Drive's
     * writeTypedList calls this for each row.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeInt(speed);
        dest.writeString(time_acum);
        dest.writeDouble(distance_acum);
        dest.writeDouble(price_acum);
        dest.writeString(fare);
        dest.writeDouble(time);
        dest.writeDouble(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createTypedArrayList in Drive calls createFromParcel for each row; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<SegmentDetails> CREATOR = new Creator<SegmentDetails>() {
        @Override
        public SegmentDetails createFromParcel(Parcel in) {
            return new SegmentDetails(in);
        }

        @Override
        public SegmentDetails[] newArray(int size) {
            return new SegmentDetails[size];
        }
    };
}
