// Stand-in for ActiveAndroid's entry point: opens the app's SQLite database and runs transactions on it.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";
    private static volatile SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        SQLiteDatabase old = database;
        // Opens a fixed Application.db without creating tables, unlike ActiveAndroid, which reads
        // its configured name and creates model tables.
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        if (old != null && old != database && old.isOpen()) {
            old.close();
        }
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = database;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
