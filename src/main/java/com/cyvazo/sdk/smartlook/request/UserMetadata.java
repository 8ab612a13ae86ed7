package com.cyvazo.sdk.smartlook.request;

import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's properties sent with a check request as "props"; none until some are held.
 */
public final class UserMetadata implements JsonSerializable {
    private final JSONObject properties = new JSONObject();

    @Override
    public JSONObject toJson() throws JSONException {
        // A copy, so the caller cannot change what is held.
        return new JSONObject(properties.toString());
    }
}
