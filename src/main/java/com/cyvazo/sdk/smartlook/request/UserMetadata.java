package com.cyvazo.sdk.smartlook.request;

import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONObject;

/**
 * The user's properties sent with a check request as "props". Nothing hands it any yet, so they
 * are empty.
 */
public final class UserMetadata implements JsonSerializable {

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
