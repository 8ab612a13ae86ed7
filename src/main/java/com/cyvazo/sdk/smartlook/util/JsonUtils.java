/*
 * Converts between lists and org.json arrays in both directions and keeps element order.
 * Serializable items go out through their own toJson, and arrays come back as lists of JSONObject
 * or of String.
 */
package com.cyvazo.sdk.smartlook.util;

import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Each item's toJson, in list order.
     */
    public static JSONArray toJsonArray(List<? extends JsonSerializable> items) throws JSONException {
        // An empty list gives an empty array, not null.
        JSONArray array = new JSONArray();
        for (JsonSerializable item : items) {
            array.put(item.toJson());
        }
        return array;
    }

    /**
     * The objects of the array, in order; an entry that is not an object throws JSONException.
     */
    public static List<JSONObject> fromJsonArray(JSONArray array) throws JSONException {
        // Sized to the array's length up front, so the list never regrows while it fills.
        List<JSONObject> objects = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            objects.add(array.getJSONObject(i));
        }
        return objects;
    }

    public static List<String> toStringList(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }
}
