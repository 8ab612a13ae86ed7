/*
 * Wraps a list of strings in a JSONArray in the same order, through one shared instance.
 */
package com.cyvazo.sdk.smartlook.util;

import java.util.List;

import org.json.JSONArray;

public final class ListSerializer {
    public static final ListSerializer INSTANCE = new ListSerializer();

    private ListSerializer() {
    }

    public final JSONArray toJsonArray(List<String> strings) {
        return new JSONArray(strings);
    }
}
