/*
 * Every getter reparses the whole user.json file, and every setter reads the record, changes one
 * key and rewrites the whole file. Nothing is cached between calls, and all values are stored as
 * strings. getDataInFormat only builds the JSON text and does not write it.
 */
package com.zentatec.diamond.db_helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-up user's local record: balance, sign-up date, e-mail, name, the refer code used, the
 * user's own refer code, KYC number, total withdrawn and the device id, as one JSON object.
 */
public class DB_Helper extends FileStore {

    public DB_Helper(Context context) {
        super(context, "user.json");
    }

    public String getDataInFormat(String balance, String date, String email, String name, String referredBy,
                                  String referCode, String kycNumber, String totalWithdrawn, String deviceId) {
        try {
            return new JSONObject().put("balance", balance).put("date", date).put("email", email)
                    .put("name", name).put("referredby", referredBy).put("refercode", referCode)
                    .put("kycnumber", kycNumber).put("withdrawn", totalWithdrawn).put("deviceid", deviceId)
                    .toString();
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number; these are literal keys with
            // string values, so the exception is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A missing file, an empty file and unparsable text all yield an empty object, so getters
     * return "" instead of failing.
     */
    private JSONObject record() {
        try {
            String data = readData();
            return data.isEmpty() ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void set(String key, String value) {
        try {
            // The other keys survive because the current record is reread before one key is
            // replaced.
            writeToFile(record().put(key, value).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** This device's id as recorded at sign-up, or "" before anyone signed up here. */
    public String getDeviceId() {
        return record().optString("deviceid");
    }

    /**
     * optString returns "" for an absent key, so calling this before sign-up gives "" rather than
     * "0".
     */
    public String getBalance() {
        return record().optString("balance");
    }

    public void setBalance(int balance) {
        // Converts the number to text so the balance stays a string like the other fields; 50 is
        // stored as "50".
        setBalance(String.valueOf(balance));
    }

    public void setBalance(String balance) {
        set("balance", balance);
    }

    public String getTotalWithdrawn() {
        return record().optString("withdrawn");
    }

    public void setTotalWithdrawn(String totalWithdrawn) {
        set("withdrawn", totalWithdrawn);
    }

    public String getKycNumber() {
        return record().optString("kycnumber");
    }
}
