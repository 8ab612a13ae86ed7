/*
 * Holds a keyboard frame with the time it was seen and converts it to and from JSON under the keys
 * "time" and "viewFrame", the frame nested as ViewInfo's own object. The shared Companion
 * deserializer reads exactly what toJson writes, so both sides must change together.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keyboard's frame at one time, as KeyboardObserver reports it.
 */
public final class KeyboardEvent implements JsonSerializable {
    public static final KeyboardEvent.Deserializer Companion = new KeyboardEvent.Deserializer();
    private long time;
    /**
     * Final, so only time can change after construction; toJson calls its toJson, so it must not
     * be null.
     */
    private final ViewInfo viewFrame;

    public KeyboardEvent(long time, ViewInfo viewFrame) {
        this.time = time;
        this.viewFrame = viewFrame;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final ViewInfo getViewFrame() {
        return viewFrame;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        json.put("viewFrame", viewFrame.toJson());
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<KeyboardEvent> {
        private Deserializer() {
        }

        @Override
        public KeyboardEvent fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public KeyboardEvent fromJson(JSONObject json) throws JSONException {
            // getLong and getJSONObject throw JSONException when a key is missing or has the wrong
            // type, so a partial object yields no event.
            return new KeyboardEvent(json.getLong("time"), ViewInfo.Companion.fromJson(json.getJSONObject("viewFrame")));
        }
    }
}
