/*
 * Typed reads and writes in named private SharedPreferences files, where every call takes the file
 * name and the key. Writes use apply(), so they reach memory at once and disk later without
 * blocking the caller. Lists of string maps are stored as a single JSON array string and parsed
 * back into new HashMaps on read.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Values in named SharedPreferences files (private mode).
 */
public class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        // Within a process, getSharedPreferences returns the same instance for a given name, so
        // repeated lookups share one in-memory cache.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void setStringInfoFromSharedPreferences(Context context, String fileName, String key, String value) {
        // apply() writes to disk in the background, but a get right after still sees the new value
        // because the in-memory map is updated first.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    /**
     * @return the value, or "" when there is none
     */
    public static String getStringInfoFromSharedPreferences(Context context, String fileName, String key) {
        // A missing key gives "", so callers cannot tell an absent value from a stored empty
        // string.
        return prefs(context, fileName).getString(key, "");
    }

    public static void setIntInfoFromSharedPreferences(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    /**
     * @return the value, or 0 when there is none
     */
    public static int getIntInfoFromSharedPreferences(Context context, String fileName, String key) {
        // A missing key gives 0, which looks the same as a stored 0.
        return prefs(context, fileName).getInt(key, 0);
    }

    public static void setBoolInfoFromSharedPreferences(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolInfoFromSharedPreferences(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    /**
     * Stores the list as a JSON array of objects.
     */
    public static void setStringMapListFromSharedPreferences(Context context, String fileName, String key,
                                                             List<Map<String, String>> list) {
        JSONArray array = new JSONArray();
        // A null list stores "[]", which reads back as an empty list.
        if (list != null) {
            for (Map<String, String> map : list) {
                // Each map is copied into a JSON object; a null value is kept as JSON null and
                // comes back as null on read.
                array.put(new JSONObject(map));
            }
        }
        prefs(context, fileName).edit().putString(key, array.toString()).apply();
    }

    /**
     * @return the stored list; empty when there is none
     */
    public static ArrayList<Map<String, String>> getStringMapListFromSharedPreferences(Context context, String fileName,
                                                                                       String key) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        // The null default tells a key that was never stored apart from a stored array.
        String json = prefs(context, fileName).getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // isNull guards values stored as JSON null, which getString would return as
                    // the text "null"; numbers and booleans come back as their text.
                    map.put(name, object.isNull(name) ? null : object.getString(name));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // Bad JSON stops the parsing, but maps parsed before the error stay in the list, so
            // the result may be partial rather than empty.
            e.printStackTrace();
        }
        return list;
    }
}
