/*
 * Carries only the moment a screen appeared, written to JSON as a single "time" key and read back
 * by the Companion deserializer. time stays settable after construction through setTime.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The time a screen appeared.
 */
public final class ViewAppearEvent implements JsonSerializable {
    public static final ViewAppearEvent.Deserializer Companion = new ViewAppearEvent.Deserializer();
    private long time;

    public ViewAppearEvent(long time) {
        this.time = time;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<ViewAppearEvent> {
        private Deserializer() {
        }

        @Override
        public ViewAppearEvent fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public ViewAppearEvent fromJson(JSONObject json) throws JSONException {
            // The object must hold "time"; otherwise getLong throws JSONException, which reaches a
            // fromJson(String) caller unchecked.
            return new ViewAppearEvent(json.getLong("time"));
        }
    }
}
