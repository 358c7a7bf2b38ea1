/*
 * Holds one rating item answered with text: its id, its label and the typed value. It implements
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor
 * handle the three strings in the same order, ID, name, value, so a new field must go at the same
 * place in both.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrinia.miruta.Interfaces.RateableInterface;

/**
 * A rating item answered with typed text, such as the amount the taximeter showed; null until
 * typed.
 */
public class RateableEditText implements RateableInterface<String>, Parcelable {

    String ID;
    String name;
    String value;

    public RateableEditText() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a null value round-trips as
     * null through writeString and readString.
     */
    protected RateableEditText(Parcel in) {
        ID = in.readString();
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field, named CREATOR, when it rebuilds the object from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<RateableEditText> CREATOR = new Creator<RateableEditText>() {
        @Override
        public RateableEditText createFromParcel(Parcel in) {
            return new RateableEditText(in);
        }

        @Override
        public RateableEditText[] newArray(int size) {
            return new RateableEditText[size];
        }
    };

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
