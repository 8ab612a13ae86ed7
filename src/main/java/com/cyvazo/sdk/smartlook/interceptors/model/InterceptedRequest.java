/*
 * Models one observed network request and converts it to and from a flat JSON object with the keys
 * "time", "url", "statusCode", "startTime" and "duration". Only time can change after
 * construction; the other four fields are fixed. The Companion deserializer reads every key as
 * required, so an object missing any of them throws JSONException.
 */
package com.cyvazo.sdk.smartlook.interceptors.model;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network request seen by the SDK: its URL and status code, when it started and how long it
 * took (ms). time is when it was recorded.
 */
public final class InterceptedRequest implements JsonSerializable {
    public static final InterceptedRequest.Deserializer Companion = new InterceptedRequest.Deserializer();
    private long time;
    private final String url;
    private final int statusCode;
    private final long startTime;
    private final long duration;

    /**
     * time, startTime and duration are all longs, so swapped arguments still compile and silently
     * mix them up; keep this order in step with the deserializer call below.
     */
    public InterceptedRequest(long time, String url, int statusCode, long startTime, long duration) {
        this.time = time;
        this.url = url;
        this.statusCode = statusCode;
        this.startTime = startTime;
        this.duration = duration;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getUrl() {
        return url;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getDuration() {
        return duration;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        // url must be non-null: org.json drops a key put with null, and the deserializer's
        // getString would then throw.
        json.put("url", url);
        json.put("statusCode", statusCode);
        json.put("startTime", startTime);
        json.put("duration", duration);
        return json;
    }

    public static final class Deserializer implements JsonDeserializer<InterceptedRequest> {
        private Deserializer() {
        }

        @Override
        public InterceptedRequest fromJson(String json) {
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public InterceptedRequest fromJson(JSONObject json) throws JSONException {
            return new InterceptedRequest(json.getLong("time"), json.getString("url"), json.getInt("statusCode"),
                    json.getLong("startTime"), json.getLong("duration"));
        }
    }
}
