/*
 * Plain data holder for one fare entry: fare and vehicle-type codes with their descriptions, a
 * base operation string and an integer price. It has no logic beyond two constructors, getters and
 * setters, and the full constructor takes the values in field order.
 */
package com.garrinia.miruta.classes.Objects;

public class Fare {


   String fare_code;
   String fare_description;
   String vehicle_type_code;
   String vehicle_type_description;
   String base_operation;
   int price;

    /**
     * Arguments go straight into the fields of the same name without checks, so nulls are stored
     * as given.
     */
    public Fare(String fare_code, String fare_description, String vehicle_type_code, String vehicle_type_description, String base_operation, int price) {
        this.fare_code = fare_code;
        this.fare_description = fare_description;
        this.vehicle_type_code = vehicle_type_code;
        this.vehicle_type_description = vehicle_type_description;
        this.base_operation = base_operation;
        this.price = price;
    }

    /**
     * Sets every string to empty and the price to 0, so getters on a default instance return no
     * null until a setter stores one.
     */
    public Fare() {
        this.fare_code = "";
        this.fare_description = "";
        this.vehicle_type_code = "";
        this.vehicle_type_description = "";
        this.base_operation = "";
        this.price = 0;
    }

    public String getFare_code() {
        return fare_code;
    }

    public void setFare_code(String fareCode) {
        this.fare_code = fareCode;
    }

    public String getFare_description() {
        return fare_description;
    }

    public void setFare_description(String fareDescription) {
        this.fare_description = fareDescription;
    }

    public String getVehicle_type_code() {
        return vehicle_type_code;
    }

    public void setVehicle_type_code(String vehicleTypeCode) {
        this.vehicle_type_code = vehicleTypeCode;
    }

    public String getVehicle_type_description() {
        return vehicle_type_description;
    }

    public void setVehicle_type_description(String vehicleTypeDescription) {
        this.vehicle_type_description = vehicleTypeDescription;
    }

    public String getBase_operation() {
        return base_operation;
    }

    public void setBase_operation(String baseOperation) {
        this.base_operation = baseOperation;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
