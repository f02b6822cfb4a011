/*
 * Edits one counter of one task inside tasks.json by parsing the whole file, changing that value
 * and rewriting it.
 */
package com.zentatec.diamond.db_helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local task counters: {"1":{"click":"0","impression":"0","download":"0"}, ..., "10":{...}}.
 */
public class DB_Helper_Task extends FileStore {

    public DB_Helper_Task(Context context) {
        super(context, "tasks.json");
    }

    /** Sets one counter of one task, e.g. task 3's "click" to 2. */
    public void updateJsonData(int task, String key, int value) throws JSONException {
        // The file must already hold the full structure: an empty file, or a task number with no
        // entry, throws JSONException to the caller.
        JSONObject json = new JSONObject(readData());
        json.getJSONObject(String.valueOf(task)).put(key, String.valueOf(value));
        writeToFile(json.toString());
    }
}
