package com.quatatix.vivatb.strategy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of FrequencyDao: one row per ad exposure in table_frequency.
 */
public class FrequencyDbHelper extends SQLiteOpenHelper {

    public FrequencyDbHelper(Context context) {
        // Version 1, and onUpgrade does nothing, so raising the version keeps the existing table
        // unchanged.
        super(context, "wm_frequency.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are counted per day and per hour and by their latest tameStamp, in seconds.
        db.execSQL("create table if not exists table_frequency (id integer primary key autoincrement, channelId integer,"
                + " tbPlacementId text, placementId text, month integer, day integer, hour integer, tameStamp integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
