package com.talrelin.locate.helper;

import com.melvinex.core.repository.prefs.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The history of kept fixes: the last {@link #MAX_RECORDS} coordinates with their time, newest
 * first, stored as JSON in the prefs.
 */
public class LocationRecordHelper {

    static final String KEY_RECORDS = "location_records";
    static final int MAX_RECORDS = 10;

    private static final LocationRecordHelper INSTANCE = new LocationRecordHelper();

    public static LocationRecordHelper getInstance() {
        return INSTANCE;
    }

    private LocationRecordHelper() {
    }

    public synchronized void saveRecord(double latitude, double longitude) {
        JSONArray records = new JSONArray();
        try {
            JSONObject record = new JSONObject();
            record.put("latitude", latitude);
            record.put("longitude", longitude);
            record.put("time", System.currentTimeMillis());
            records.put(record);
            JSONArray old = new JSONArray(PrefsHelper.getInstance().getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < old.length() && records.length() < MAX_RECORDS; i++) {
                records.put(old.get(i));
            }
        } catch (Exception e) {
            // A damaged history is replaced by the new record alone.
        }
        PrefsHelper.getInstance().saveString(KEY_RECORDS, records.toString());
    }
}
