/*
 * Static helpers around org.json: parsing JSON text from a Reader or a String, a linear membership
 * test for arrays, and lookups that return null or a default instead of throwing when a key or
 * index is missing.
 */
package com.lormelio.mx.engine;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;

public final class JSONUtils
{

    /**
     * <p>
     * Description: <b>validate if JSonArray contains a specific value</b>
     * </p>
     * 
     * <p>
     * <b>Input:</b><br>
     * 
     * @param source
     *            JSonArray to look into
     * @param value
     *            value to be looked for
     * @return returns true if there is a value in the JSonArray
     * </p>
     * 
     * <p>
     * <b>Return Type:</b> boolean
     * </p>
     * 
     */
    public static boolean contains(JSONArray source, Object value)
    {
        boolean returnValue = false;
        int size = source.length();
        // A null value matches only entries that opt returns as Java null, and an empty array
        // gives false. A non-null value matches by equals; for ["a","b"] and "b", the loop stops
        // at index 1 and returns true.
        if (value != null)
        {
            for (int i = 0; i < size; i++)
            {
                if (value.equals(source.opt(i)))
                {
                    returnValue = true;
                    break;
                }
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (source.opt(i) == null)
                {
                    returnValue = true;
                    break;
                }
            }
        }
        return returnValue;
    }

    public static JSONObject parse(Reader in) throws IOException, JSONException {
        // Reads the whole reader into one string before parsing, and malformed text surfaces as
        // JSONException.
        return new JSONObject(StreamUtils.readAllText(in));
    }

    public static JSONObject parse(String in) throws JSONException {
        return new JSONObject(in);
    }

    public static JSONArray parseAsJSONArray(Reader in) throws IOException, JSONException {
        return new JSONArray(StreamUtils.readAllText(in));
    }

    public static JSONArray safeGetJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    public static JSONObject safeGetJSONObject(JSONArray json, int index) {
        return json.optJSONObject(index);
    }

    public static JSONObject safeGetJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    public static int safeGetNumber(JSONObject json, String key, int defaultValue) {
        // Returns defaultValue when the key is absent or its value cannot be converted to a
        // number.
        return json.optInt(key, defaultValue);
    }

    public static String safeGetString(JSONArray json, int index) {
        // get throws when the index is out of range or holds no value, and that case gives null. A
        // non-String entry such as a number also gives null, rather than being turned into text.
        try {
            Object value = json.get(index);
            if (value != null) {
                if (value instanceof String) {
                    return (String) value;
                }
            }
        } catch(Exception e) {
            return null;
        }
        return null;
    }

    public static String safeGetString(JSONObject json, String key) {
        // The null fallback is returned when the key is missing. A non-string value such as a
        // number comes back in its text form.
        return json.optString(key, null);
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
