/*
 * Records the touches present at one moment and round-trips them through JSON. toJson writes the
 * time and a "touches" array that JsonUtils builds from each Touch's own toJson, and the Companion
 * deserializer walks that array back through Touch's deserializer. Touch order survives both ways,
 * and an empty list writes and reads back as an empty array.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;
import com.cyvazo.sdk.smartlook.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fingers on screen at one time.
 */
public final class MultiTouchEvent implements JsonSerializable {
    public static final MultiTouchEvent.Deserializer Companion = new MultiTouchEvent.Deserializer();
    private long time;
    private final List<Touch> touches;

    public MultiTouchEvent(long time, List<Touch> touches) {
        this.time = time;
        this.touches = touches;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final List<Touch> getTouches() {
        return touches;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        // A null list or any null entry fails here, since JsonUtils iterates the list and calls
        // each item's toJson.
        json.put("touches", JsonUtils.toJsonArray(touches));
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<MultiTouchEvent> {
        private Deserializer() {
        }

        @Override
        public MultiTouchEvent fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public MultiTouchEvent fromJson(JSONObject json) throws JSONException {
            List<Touch> touches = new ArrayList<>();
            // fromJsonArray throws JSONException for an entry that is not an object, which ends
            // the whole read.
            for (JSONObject touch : JsonUtils.fromJsonArray(json.getJSONArray("touches"))) {
                touches.add(Touch.Companion.fromJson(touch));
            }
            return new MultiTouchEvent(json.getLong("time"), touches);
        }
    }
}
