/*
 * Stores when the orientation changed and the raw Configuration orientation value, writing both to
 * JSON as "time" and "orientation" and reading them back through the Companion deserializer. The
 * value is kept and written unmapped, so it is not OrientationMapper's 0/1 form, and a consumer
 * that wants that form must map it itself.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change of the screen orientation: the time and the Configuration orientation it changed to.
 */
public final class OrientationEvent implements JsonSerializable {
    public static final OrientationEvent.Deserializer Companion = new OrientationEvent.Deserializer();
    private long time;
    private final int orientation;

    public OrientationEvent(long time, int orientation) {
        this.time = time;
        this.orientation = orientation;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final int getOrientation() {
        return orientation;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        json.put("orientation", orientation);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<OrientationEvent> {
        private Deserializer() {
        }

        @Override
        public OrientationEvent fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public OrientationEvent fromJson(JSONObject json) throws JSONException {
            // The int written by toJson comes back unchanged, so a value such as
            // ORIENTATION_UNDEFINED round-trips as is; a missing key throws JSONException.
            return new OrientationEvent(json.getLong("time"), json.getInt("orientation"));
        }
    }
}
