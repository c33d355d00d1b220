/*
 * Opens the SDK's SQLite cache database, whose file name is built once in the static initializer
 * from the SDK version, so each SDK version gets its own file.
 */
package com.inmobi.commons.core.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.inmobi.commons.sdk.SdkInfo;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME;

    public CacheDatabaseHelper(Context paramContext) {
        // Passes version 1 each time, so onUpgrade is not triggered while that number stays 1; if
        // the SDK was disabled at class load, DATABASE_NAME stays null and SQLiteOpenHelper opens
        // an in-memory database.
        super(paramContext, DATABASE_NAME, null, 1);
    }

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/c/a;-><clinit>()V");
        // The database name is only set up when the SDK is enabled.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/commons/core/c/a;-><clinit>()V");
            initDatabaseName();
            instance.stopMeasure("Lcom/inmobi/commons/core/c/a;-><clinit>()V");
        }
    }

    static void initDatabaseName() {
        // For example, a version string of 5.0 gives com.im_5.0.db.
        DATABASE_NAME = "com.im_" + SdkInfo.getVersion() + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
    }
}
