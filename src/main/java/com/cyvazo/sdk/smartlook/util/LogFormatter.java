/*
 * Formats frames, touches, serializable objects and view events as single human-readable strings
 * for logs.
 */
package com.cyvazo.sdk.smartlook.util;

import com.cyvazo.sdk.smartlook.analytics.events.Touch;
import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;
import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;

/**
 * One readable line for each thing the SDK logs.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    public static String format(ViewInfo frame) {
        // A frame with x 10, y 20, width 100 and height 50 prints as [x=10, y=20, width=100,
        // height=50].
        return "[x=" + frame.getX() + ", y=" + frame.getY() + ", width=" + frame.getWidth() + ", height=" + frame.getHeight() + "]";
    }

    public static String format(Touch touch) {
        return "[x=" + touch.getX() + ", y=" + touch.getY() + "]";
    }

    public static String formatJson(JsonSerializable serializable) {
        try {
            return serializable.toJson().toString();
        } catch (JSONException e) {
            // Falls back to the object's toString when serialization fails, so a JSONException
            // from toJson never escapes into the logging call.
            return String.valueOf(serializable);
        }
    }

    public static String formatEvent(String type, ViewEvent event) {
        // Puts the type first, then the activity, the view name, the id and the frame in the
        // bracket form above.
        return type + ": " + event.getActivityName() + " " + event.getViewName() + " id=" + event.getId() + " " + format(event.getViewFrame());
    }
}
