/*
 * Describes one interaction with a view: the view's screen frame, its id, activity and view names,
 * an event type string, the time, an optional duration and a selector path. toJson writes these
 * under the keys "viewFrame", "id", "activity", "viewName", "type", "time", "duration" and
 * "selector". The Companion deserializer reads the same keys back and turns a missing "duration"
 * into null. The second constructor fills in the selector when the caller leaves it to the
 * default.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interaction with one view (click, focus): the view's frame, who it is and when it happened.
 */
public final class ViewEvent implements JsonSerializable {
    public static final ViewEvent.Deserializer Companion = new ViewEvent.Deserializer();
    private final ViewInfo viewFrame;
    private final String id;
    private final String activityName;
    private final String viewName;
    private final String type;
    private long time;
    /**
     * Boxed so that an event without a measured duration can be held as null.
     */
    private final Long duration;
    private final String selectorName;

    public ViewEvent(ViewInfo viewFrame, String id, String activityName, String viewName, String type, long time, Long duration, String selectorName) {
        this.viewFrame = viewFrame;
        this.id = id;
        this.activityName = activityName;
        this.viewName = viewName;
        this.type = type;
        this.time = time;
        this.duration = duration;
        this.selectorName = selectorName;
    }

    /**
     * Default-argument constructor: mask bit 128 replaces selectorName with the default path
     * "activityName/viewName/id", whose last part is the view id.
     */
    public ViewEvent(ViewInfo viewFrame, String id, String activityName, String viewName, String type, long time, Long duration, String selectorName, int mask, DefaultConstructorMarker marker) {
        // Only bit 128 is checked, and every other argument is passed through as given. For
        // example, activityName "Main", viewName "Button" and id "login" give the selector
        // "Main/Button/login".
        this(viewFrame, id, activityName, viewName, type, time, duration, (mask & 128) != 0 ? activityName + "/" + viewName + "/" + id : selectorName);
    }

    public final ViewInfo getViewFrame() {
        return viewFrame;
    }

    public final String getId() {
        return id;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final String getViewName() {
        return viewName;
    }

    public final String getType() {
        return type;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final Long getDuration() {
        return duration;
    }

    public final String getSelectorName() {
        return selectorName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null duration leaves the key out, and reads back as null.
        JSONObject json = new JSONObject();
        json.put("viewFrame", viewFrame.toJson());
        json.put("id", id);
        // The activity name goes under "activity", not "activityName", and the deserializer reads
        // the same short key.
        json.put("activity", activityName);
        json.put("viewName", viewName);
        json.put("type", type);
        json.put("time", time);
        json.put("duration", duration);
        json.put("selector", selectorName);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<ViewEvent> {
        private Deserializer() {
        }

        @Override
        public ViewEvent fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public ViewEvent fromJson(JSONObject json) throws JSONException {
            // has checks only this key. The other fields are read with getString or getLong, which
            // throw JSONException when a key is absent, so id, activity, viewName, type and
            // selector must be non-null when written.
            Long duration = json.has("duration") ? Long.valueOf(json.getLong("duration")) : null;
            return new ViewEvent(ViewInfo.Companion.fromJson(json.getJSONObject("viewFrame")), json.getString("id"), json.getString("activity"),
                    json.getString("viewName"), json.getString("type"), json.getLong("time"), duration, json.getString("selector"));
        }
    }
}
