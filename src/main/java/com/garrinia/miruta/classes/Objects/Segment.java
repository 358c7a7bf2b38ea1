/*
 * Describes one stretch of a route: time, distance, and start and end coordinates kept as strings.
 * It is Parcelable, and the Parcel constructor reads in exactly the order writeToParcel writes:
 * time as a double, distance as an int, then the four coordinate strings. getAvgSpeed derives a
 * speed from the stored time and distance.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Segment implements Parcelable {


    double time;
    int distance;
    /**
     * Coordinates are kept as text, not as numbers or LatLng.
     */
    String initialLatitude;
    String initialLongitude;
    String destinationLatitude;
    String destinationLongitude;

    public Segment(double time, int distance, String initialLatitude, String initialLongitude, String destinationLatitude, String destinationLongitude) {
        this.time = time;
        this.distance = distance;
        this.initialLatitude = initialLatitude;
        this.initialLongitude = initialLongitude;
        this.destinationLatitude = destinationLatitude;
        this.destinationLongitude = destinationLongitude;
    }

    /**
     * Divides distance by 1000 and time by 3600 and rounds the quotient. Both getters return
     * double, so the int distance is not cut by integer division: distance 1500 and time 180 give
     * 1.5 / 0.05 = 30. Zero distance with zero time gives 0/0, which Math.round turns into 0.
     */
    public int getAvgSpeed(){
        double distanceKm = getDistance()/1000;
        double timeHr  = getTime()/3600;

        return (int) Math.round(distanceKm / timeHr);
    }

    protected Segment(Parcel in) {
        time = in.readDouble();
        distance = in.readInt();
        initialLatitude = in.readString();
        initialLongitude = in.readString();
        destinationLatitude = in.readString();
        destinationLongitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(time);
        dest.writeInt(distance);
        dest.writeString(initialLatitude);
        dest.writeString(initialLongitude);
        dest.writeString(destinationLatitude);
        dest.writeString(destinationLongitude);
    }

    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            return new Segment(in);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };

    public double getTime() { return time; }
    public void setTime(double time) { this.time = time; }

    public double getDistance() { return distance; }
    /**
     * The setter takes an int to match the field, while getDistance widens it to double.
     */
    public void setDistance(int distance) { this.distance = distance; }

    public String getInitialLatitude() { return initialLatitude; }
    public void setInitialLatitude(String initialLatitude) { this.initialLatitude = initialLatitude; }

    public String getInitialLongitude() { return initialLongitude; }
    public void setInitialLongitude(String initialLongitude) { this.initialLongitude = initialLongitude; }

    public String getDestinationLatitude() { return destinationLatitude; }
    public void setDestinationLatitude(String destinationLatitude) { this.destinationLatitude = destinationLatitude; }

    public String getDestinationLongitude() { return destinationLongitude; }
    public void setDestinationLongitude(String destinationLongitude) { this.destinationLongitude = destinationLongitude; }

}
