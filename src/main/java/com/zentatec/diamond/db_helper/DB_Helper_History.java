/*
 * Appends each withdrawal to history.json under the next numeric key, reading and rewriting the
 * whole file every time.
 */
package com.zentatec.diamond.db_helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The local withdrawal history: a JSON object of entries {"amount", "time"}, in the order they were made.
 */
public class DB_Helper_History extends FileStore {

    public DB_Helper_History(Context context) {
        super(context, "history.json");
    }

    public void updateJsonData(HashMap<String, String> entry) {
        try {
            String data = readData();
            JSONObject history = data.isEmpty() ? new JSONObject() : new JSONObject(data);
            // The key is the current count plus one, so an object holding "1" and "2" gets "3";
            // keys stay sequential as long as no entry is removed.
            history.put(String.valueOf(history.length() + 1), new JSONObject(entry));
            writeToFile(history.toString());
        } catch (JSONException e) {
            // If the stored text cannot be parsed, the file is left unchanged and the new entry is
            // dropped.
            e.printStackTrace();
        }
    }
}
