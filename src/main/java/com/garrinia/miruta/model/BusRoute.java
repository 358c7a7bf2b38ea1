/*
 * Persisted ActiveAndroid row describing one bus route: operator, contact details, fares, name,
 * numeric id and an optional map image reference. Rows come from the server's JSON through
 * deserialize, which DataLoader uses while filling the BusRoutes table. A route can also travel
 * between components as a Parcel, and the field order must match between writeToParcel and
 * readFromParcel. Static helpers read, search or wipe the whole table.
 */
package com.garrinia.miruta.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

@Table(name = "BusRoutes")
public class BusRoute extends ModelGarrinia {

    /**
     * Lets Android rebuild routes from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<BusRoute> CREATOR = new Parcelable.Creator<BusRoute>() {

        @Override
        public BusRoute createFromParcel(Parcel source) {
            return new BusRoute(source);
        }

        @Override
        public BusRoute[] newArray(int i) {
            return new BusRoute[i];
        }
    };

    @Column(name = "emailComplaint")
    private String _emailComplaint;

    @Column(name = "operator")
    private String _operator;

    @Column(name = "operatorTel")
    private String _operatorTel;

    @Column(name = "regularFare")
    private String _regularFare;

    @Column(name = "routeName")
    private String _routeName;

    @Column(name = "seniorFare")
    private String _seniorFare;

    /**
     * Integer column, while getByRouteId and filterByText bind String arguments against it.
     */
    @Column(name = "routeId")
    private int _routeId;

    @Column(name = "mapImage")
    private String _mapImage;

    public BusRoute() {

    }

    public BusRoute(JsonNode json) {
        this();
        deserialize(json);
    }

    /**
     * Reads back what writeToParcel wrote, starting with the base class's validity byte.
     */
    public BusRoute(Parcel in) {
        this();
        readFromParcel(in);
    }

    // Only some of the arguments are stored; the others are ignored.
    public BusRoute(String emailComplaint, String extra1, String extra2, String extra3, String operator, String operatorTel, String extra4, String extra5, String regularFare, String routeName, String seniorFare, int routeId, String mapImage) {
        _emailComplaint = emailComplaint;
        _operator = operator;
        _operatorTel = operatorTel;
        _regularFare = regularFare;
        _routeName = routeName;
        _seniorFare = seniorFare;
        _routeId = routeId;
        _mapImage = mapImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base validity byte comes first. readFromParcel must read these fields in exactly
        // this order, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(_emailComplaint);
        dest.writeString(_operator);
        dest.writeString(_operatorTel);
        dest.writeString(_regularFare);
        dest.writeString(_routeName);
        dest.writeString(_seniorFare);
        dest.writeInt(_routeId);
        dest.writeString(_mapImage);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        _emailComplaint = in.readString();
        _operator = in.readString();
        _operatorTel = in.readString();
        _regularFare = in.readString();
        _routeName = in.readString();
        _seniorFare = in.readString();
        _routeId = in.readInt();
        _mapImage = in.readString();
    }

    /**
     * Deletes every BusRoute row; DataLoader calls this before a reload.
     */
    public static void clearData() {
        new Delete().from(BusRoute.class).execute();
    }

    public static List<BusRoute> getAll() {
        return new Select().from(BusRoute.class).execute();
    }

    /**
     * Returns the first matching row, or null when none matches. The id is bound as a query
     * argument, not spliced into the SQL.
     */
    public static BusRoute getByRouteId(String routeId) {
        List<BusRoute> routes = new Select().from(BusRoute.class).where("routeId = ?", routeId).execute();
        return routes.size() > 0 ? routes.get(0) : null;
    }

    public static List<BusRoute> filterByText(String filter) {
        // A null filter throws here; an empty one returns every route.
        if (!filter.isEmpty()) {
            // Matches names that contain the text anywhere, or an exact id: "12" finds a route
            // named "Route 12B" as well as the route with id 12.
            return new Select().from(BusRoute.class).where("routeName LIKE ? OR routeId = ?", "%" + filter + "%", filter).execute();
        } else {
            return getAll();
        }
    }

    public String getFullName() {
        // Returns the route name unchanged.
        return getRouteName();
    }

    public boolean hasMap() {
        // A route built from JSON without "mapImage" holds null here and has no map.
        return getMapImage() != null && !getMapImage().isEmpty();
    }

    @Override
    public void deserialize(JsonNode json) {

        // textValue yields null for a missing or non-text field, so absent strings stay null
        // rather than becoming empty.
        _emailComplaint = json.path("emailComplaint").textValue();
        _operator = json.path("operator").textValue();
        _operatorTel = json.path("operatorTel").textValue();
        _regularFare = json.path("regularFare").textValue();
        _routeName = json.path("routeName").textValue();
        _seniorFare = json.path("seniorFare").textValue();
        // intValue yields 0 when routeId is missing or is not a JSON number; for example, the text
        // "12" becomes 0.
        _routeId = json.path("routeId").intValue();
        _mapImage = json.path("mapImage").textValue();
        // Marks the route as populated from JSON.
        _valid = true;

    }

    @Override
    public String serialize() {
        // Serialization produces an empty string.
        return "";
    }

    @Override
    public void notifyChange(String event) {

    }

    public String getEmailComplaint() {

        return _emailComplaint;
    }

    public void setEmailComplaint(String value) {
        _emailComplaint = value;
    }

    public String getOperator() {

        return _operator;
    }

    public void setOperator(String value) {
        _operator = value;
    }

    public String getOperatorTel() {

        return _operatorTel;
    }

    public void setOperatorTel(String value) {
        _operatorTel = value;
    }

    public String getRegularFare() {

        return _regularFare;
    }

    public void setRegularFare(String value) {
        _regularFare = value;
    }

    public String getRouteName() {

        return _routeName;
    }

    public void setRouteName(String value) {
        _routeName = value;
    }

    public String getSeniorFare() {

        return _seniorFare;
    }

    public void setSeniorFare(String value) {
        _seniorFare = value;
    }

    public int getRouteId() {
        return _routeId;
    }

    public void setRouteId(int value) {
        _routeId = value;
    }

    public String getMapImage() {

        return _mapImage;
    }

    public void setMapImage(String value) {
        _mapImage = value;
    }

}
