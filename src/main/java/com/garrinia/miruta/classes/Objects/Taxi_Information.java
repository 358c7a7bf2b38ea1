/*
 * Holds the taxi a trip is linked to: id, base, type, a fare type label and an Android drawable
 * resource id for its icon. The default constructor gives fixed starting values, and everything
 * else is getters and setters.
 */
package com.garrinia.miruta.classes.Objects;

import com.garrinia.miruta.R;

public class Taxi_Information {

    String taxi_id;
    String taxi_base;
    String taxi_type;
    String taxi_type_Fare;
    /**
     * An R.drawable resource id, an int handle for the image rather than the image itself.
     */
    int taxi_icon_id;

    public String getTaxi_type_Fare() {
        return taxi_type_Fare;
    }

    public void setTaxi_type_Fare(String taxiTypeFare) {
        taxi_type_Fare = taxiTypeFare;
    }

    public int getTaxi_icon_id() {
        return taxi_icon_id;
    }

    public void setTaxi_icon_id(int taxi_icon_id) {
        this.taxi_icon_id = taxi_icon_id;
    }

    public String getTaxi_id() {
        return taxi_id;
    }

    public void setTaxi_id(String taxiId) {
        this.taxi_id = taxiId;
    }

    public String getTaxi_base() {
        return taxi_base;
    }

    public void setTaxi_base(String taxiBase) {
        this.taxi_base = taxiBase;
    }

    public String getTaxi_type() {
        return taxi_type;
    }

    public void setTaxi_type(String taxiType) {
        this.taxi_type = taxiType;
    }

    public Taxi_Information(String taxiId, String taxiBase, String taxiType,String taxi_type_Fare, int taxi_icon_id) {
        this.taxi_id = taxiId;
        this.taxi_base = taxiBase;
        this.taxi_type = taxiType;
        this.taxi_type_Fare = taxi_type_Fare;
        this.taxi_icon_id = taxi_icon_id;
    }

    /**
     * Starts with id "NONE", base "REGULAR", a sedan type and fare label, and the app's
     * notification icon; callers replace these through setters.
     */
    public Taxi_Information() {
        this.taxi_id = "NONE";
        this.taxi_base = "REGULAR";
        this.taxi_type = "Taxi sedan";
        this.taxi_type_Fare="Sedan";
        this.taxi_icon_id = R.drawable.ic_notification;
    }
}
