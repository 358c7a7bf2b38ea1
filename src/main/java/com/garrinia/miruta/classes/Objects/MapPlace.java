package com.garrinia.miruta.classes.Objects;

/**
 * A place found by the search: its id, name and address.
 */
public class MapPlace {

    String ID;
    String name;
    String address;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
