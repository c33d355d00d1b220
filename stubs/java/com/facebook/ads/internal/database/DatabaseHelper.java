/* Stand-in for the Facebook Audience Network SDK: the open helper of the SDK database
 * (com.facebook.ads.internal.database.DatabaseHelper), written from its caller DatabaseManager, which opens
 * the database through it inside its insert transaction. The stand-in tables keep their rows in memory, so
 * the database file ("fb_ads_stand_in.db", the stand-in's own name) has no tables. */
package com.facebook.ads.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final DatabaseManager manager;

    public DatabaseHelper(Context context, DatabaseManager manager) {
        super(context, "fb_ads_stand_in.db", null, 1);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
