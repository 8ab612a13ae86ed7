package com.cyvazo.sdk.smartlook.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that writes itself as JSON; its deserializer reads the same keys back.
 */
public interface JsonSerializable {
    JSONObject toJson() throws JSONException;
}
