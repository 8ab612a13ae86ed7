/*
 * One finger position, mutable through its setters, that serializes to a JSON object with the
 * integer keys "x" and "y" and is rebuilt from the same keys by the Companion deserializer.
 * MultiTouchEvent uses both directions for each entry of its touches array.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finger of a multi-touch event, in screen pixels.
 */
public final class Touch implements JsonSerializable {
    /**
     * A single stateless deserializer; its private constructor makes this the only instance.
     */
    public static final Touch.Deserializer Companion = new Touch.Deserializer();
    private int x;
    private int y;

    public Touch(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<Touch> {
        private Deserializer() {
        }

        @Override
        public Touch fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public Touch fromJson(JSONObject json) throws JSONException {
            // Both keys are required: a missing x or y throws JSONException instead of defaulting
            // to 0.
            return new Touch(json.getInt("x"), json.getInt("y"));
        }
    }
}
