/*
 * Holds one star-rated question: its id, its label and the number of stars, and makes it
 * Parcelable. Fields are written and read in the same order, ID, name, value, so writeToParcel and
 * the Parcel constructor must change together.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrinia.miruta.Interfaces.RateableInterface;

/**
 * A quality question rated with stars; the value is the number of stars, 0 until rated.
 */
public class RateableRating implements RateableInterface<Integer>, Parcelable {

    String ID;
    String name;
    /**
     * Starts at 0, so a question not yet rated reads as zero stars and can still be written with
     * writeInt.
     */
    Integer value = 0;

    public RateableRating() {
    }

    protected RateableRating(Parcel in) {
        ID = in.readString();
        name = in.readString();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(name);
        // writeInt takes a primitive, so the boxed value is unboxed here; readInt in the
        // constructor boxes it again.
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RateableRating> CREATOR = new Creator<RateableRating>() {
        @Override
        public RateableRating createFromParcel(Parcel in) {
            return new RateableRating(in);
        }

        @Override
        public RateableRating[] newArray(int size) {
            return new RateableRating[size];
        }
    };

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public void setValue(Integer value) {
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
