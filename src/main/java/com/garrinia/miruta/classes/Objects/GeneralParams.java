/*
 * Holds app-wide settings: three text fields, a version string and a boolean flag, passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel share one order,
 * the four strings and then the flag as a byte, which differs from the field declaration order.
 */
package com.garrinia.miruta.classes.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralParams implements Parcelable {

     String DerechosReservados;
     String LiberacionRespon;
     String InfoApp;
     boolean ShowViajeCalculado;
     String VersionApp;


    protected GeneralParams(Parcel in) {
        DerechosReservados = in.readString();
        LiberacionRespon = in.readString();
        InfoApp = in.readString();
        VersionApp = in.readString();
        // The flag travels as one byte; any non-zero byte reads back as true, and writeToParcel
        // writes only 1 or 0.
        ShowViajeCalculado = in.readByte() != 0;
    }

    public String getDerechosReservados() {
        return DerechosReservados;
    }

    public void setDerechosReservados(String derechosReservados) {
        DerechosReservados = derechosReservados;
    }

    public String getLiberacionRespon() {
        return LiberacionRespon;
    }

    public void setLiberacionRespon(String liberacionRespon) {
        LiberacionRespon = liberacionRespon;
    }

    public String getInfoApp() {
        return InfoApp;
    }

    public void setInfoApp(String infoApp) {
        InfoApp = infoApp;
    }
    public boolean getShowViajeCalculado() {
        return ShowViajeCalculado;
    }

    public void setShowViajeCalculado(boolean showViajeCalculado) {
        ShowViajeCalculado = showViajeCalculado;
    }
    public String getVersionApp() {
        return VersionApp;
    }

    public void setVersionApp(String versionApp) {VersionApp = versionApp;}

    /**
     * The version string is the fourth argument and the flag the last, matching the Parcel order
     * rather than the field order.
     */
    public GeneralParams(String DerechosReservados, String LiberacionRespon, String InfoApp, String versionApp, boolean ShowViajeCalculado){
        this.DerechosReservados = DerechosReservados;
        this.LiberacionRespon = LiberacionRespon;
        this.InfoApp = InfoApp;
        this.ShowViajeCalculado = ShowViajeCalculado;
        this.VersionApp = versionApp;
    }

    /**
     * Strings start empty and the flag starts true, unlike the false that a bare boolean field
     * would hold.
     */
    public GeneralParams() {
        this.DerechosReservados = "";
        this.LiberacionRespon = "";
        this.InfoApp = "";
        this.ShowViajeCalculado = true;
        this.VersionApp = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeneralParams> CREATOR = new Creator<GeneralParams>() {
        @Override
        public GeneralParams createFromParcel(Parcel in) {
            return new GeneralParams(in);
        }

        @Override
        public GeneralParams[] newArray(int size) {
            return new GeneralParams[size];
        }
    };

    /**
     * Writes in the order the Parcel constructor reads: three strings, VersionApp, then the flag;
     * changing one side alone shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DerechosReservados);
        dest.writeString(LiberacionRespon);
        dest.writeString(InfoApp);
        dest.writeString(VersionApp);
        dest.writeByte((byte) (ShowViajeCalculado ? 1 : 0));

    }
}
