/*
 * Holds an account's ID, type, name and email as strings and passes them between Android
 * components as a Parcelable. The public constructor, the Parcel constructor and writeToParcel all
 * use the same order: ID, Type, Name, Email.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable{
    String ID;
    String Type;
    String Name;
    String Email;

    /**
     * Stores the arguments as given, without checks.
     */
    public User(String ID, String Type,String Name, String Email) {
        this.ID = ID;
        this.Type = Type;
        this.Name = Name;
        this.Email = Email;
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them; moving one on either
     * side swaps values, for example Name into Email, without any error.
     */
    protected User(Parcel in) {
        ID = in.readString();
        Type = in.readString();
        Name = in.readString();
        Email = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Type);
        dest.writeString(Name);
        dest.writeString(Email);
    }
}
