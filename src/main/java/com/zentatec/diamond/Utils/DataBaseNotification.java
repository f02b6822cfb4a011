/*
 * A SQLite helper for notification.db that appends texts under an auto-increment id and returns
 * them oldest first; NotificationService writes to it.
 */
package com.zentatec.diamond.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The received notifications: column 0 the id, column 1 the text.
 */
public class DataBaseNotification extends SQLiteOpenHelper {

    public DataBaseNotification(Context context) {
        super(context, "notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call goes through the helper's writable database, and identical texts are stored as
     * separate rows.
     */
    public void insertNotification(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        getWritableDatabase().insert("notification", null, values);
    }

    public Cursor getAllNotifications() {
        // Ordering by the auto-increment id gives insertion order; the caller owns the returned
        // cursor and must close it.
        return getReadableDatabase().rawQuery("SELECT id, text FROM notification ORDER BY id", null);
    }
}
