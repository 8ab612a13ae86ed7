/*
 * A mutable rectangle for a view, kept as its top-left corner and size in screen pixels. It
 * converts to an android Rect and to and from a JSON object with the keys "x", "y", "width" and
 * "height". ViewUtils.getViewInfo fills one from a view's on-screen rect, and KeyboardEvent and
 * ViewEvent nest it as their "viewFrame".
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import android.graphics.Rect;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view's frame in screen pixels: position of its top-left corner and its size.
 */
public final class ViewInfo implements JsonSerializable {
    public static final ViewInfo.Deserializer Companion = new ViewInfo.Deserializer();
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Leaves every field at 0, giving an empty frame at the origin.
     */
    public ViewInfo() {
    }

    public ViewInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public ViewInfo(ViewInfo other) {
        // Copies the four ints, so setters on the copy leave the original unchanged.
        this(other.x, other.y, other.width, other.height);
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

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    // A new Rect on each call, so the caller may move it.
    public final Rect getRectangle() {
        // Converts the size back to edges: x 10, y 20, width 100 and height 50 give left 10, top
        // 20, right 110 and bottom 70.
        return new Rect(x, y, x + width, y + height);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        json.put("width", width);
        json.put("height", height);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<ViewInfo> {
        private Deserializer() {
        }

        @Override
        public ViewInfo fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public ViewInfo fromJson(JSONObject json) throws JSONException {
            return new ViewInfo(json.getInt("x"), json.getInt("y"), json.getInt("width"), json.getInt("height"));
        }
    }
}
