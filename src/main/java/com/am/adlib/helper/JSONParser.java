/*
 * Gives subclasses a parse() step and lookups that never throw on a missing key, yielding false,
 * 0, "", or an empty object or array instead.
 */
package com.am.adlib.helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the response parsers: the get helpers give a default when the key is missing.
 */
public abstract class JSONParser {

    /**
     * Subclasses may throw any exception when the data cannot be parsed.
     */
    protected abstract void parse(String data) throws Exception;

    protected boolean getBoolean(JSONObject obj, String key, boolean def) {
        return obj.optBoolean(key, def);
    }

    protected boolean getBoolean(JSONObject obj, String key) {
        return obj.optBoolean(key, false);
    }

    protected int getInt(JSONObject obj, String key, int def) {
        return obj.optInt(key, def);
    }

    protected int getInt(JSONObject obj, String key) {
        return obj.optInt(key, 0);
    }

    protected double getDouble(JSONObject obj, String key) {
        return obj.optDouble(key, 0);
    }

    protected String getString(JSONObject obj, String key) {
        return obj.optString(key, "");
    }

    /**
     * Returning an empty object instead of null lets callers chain lookups; anything read from it
     * falls back to the defaults above.
     */
    protected JSONObject getJSONObject(JSONObject obj, String key) {
        JSONObject value = obj.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    protected JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray value = obj.optJSONArray(key);
        return value != null ? value : new JSONArray();
    }
}
