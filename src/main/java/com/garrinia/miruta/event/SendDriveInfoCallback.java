/*
 * Registers a drive with the web service from a background thread through
 * Controller.DriveRegistration, passing the drive, its parcelable items and a type string. On
 * success it only logs. On error it saves the request body through DBHelper, so the drive is kept
 * locally. The task's string arguments are not used, and its result is always null.
 */
package com.garrinia.miruta.event;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.garrinia.miruta.Interfaces.DriveStatusListener;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.HTTP.ws_info.Controller;
import com.garrinia.miruta.classes.Objects.Drive;

import java.util.ArrayList;

import org.json.JSONObject;

public class SendDriveInfoCallback extends AsyncTask<String, Void, String> {

    private Context mycontext;
    private Drive mydrive;
    private String mydrive_type;
    private ArrayList<Parcelable> myitems;

    public SendDriveInfoCallback(Context ctx, Drive my_drive, String drive_type, ArrayList<Parcelable> items) {
        this.mycontext = ctx;
        this.mydrive = my_drive;
        this.myitems = items;
        this.mydrive_type = drive_type;
    }

    @Override protected String doInBackground(String... strings) {
        // Created before the call so that the error callback can reach it.
        final DBHelper dbHelper = new DBHelper(mycontext);
        Controller.getInstance().DriveRegistration(mycontext,mydrive,myitems,mydrive_type,new DriveStatusListener() {
            @Override public void onComplete() {
                System.out.println("Viaje registrado");
            }

            @Override public void onError(String msg, JSONObject requestBody) {
                dbHelper.SaveDrive(requestBody);
                System.out.println("Viaje no registrado");
            }

            @Override
            public void onStart() {

            }
        });

        return null;
    }
}
