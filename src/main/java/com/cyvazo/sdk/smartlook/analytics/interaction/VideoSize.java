/*
 * Mutable width and height pair for video dimensions that serializes to a JSON object with "width"
 * and "height" keys and is read back through its Companion. Companion.fromJsonObject reads both
 * keys with getInt, so a missing key throws JSONException. String input goes through
 * JsonDeserializer.JsonDeserializerDefaults.fromJson, and the result is cast to VideoSize.
 * fieldDescriptors lists the two fields as JsonField entries for the JSON helpers.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonField;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

public final class VideoSize implements JsonSerializable {
    public static final Companion Companion = new Companion(null);
    private int width;
    private int height;

    public static final List getFieldDescriptors() {
        return fieldDescriptors;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public VideoSize(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("width", this.width);
        json.put("height", this.height);
        return json;
    }

    private static final List fieldDescriptors;

    static {
        // Describes the two fields in the same order that toJson writes them.
        fieldDescriptors = CollectionsKt.listOf(new JsonField[]{new JsonField("width", false), new JsonField("height", false)});
    }

    /**
     * Deserializer entry points; the two fromJson overrides satisfy JsonDeserializer and forward
     * to fromString and fromJsonObject.
     */
    public static final class Companion implements JsonDeserializer {

        public VideoSize fromString(String string) {
            return (VideoSize) JsonDeserializer.JsonDeserializerDefaults.fromJson(this, string);
        }

        @Override
        public Object fromJson(String string) {
            return this.fromString(string);
        }

        public VideoSize fromJsonObject(JSONObject json) throws JSONException {
            Intrinsics.checkParameterIsNotNull(json, "json");
            // Both keys are required, since getInt throws JSONException when either one is
            // missing.
            return new VideoSize(json.getInt("width"), json.getInt("height"));
        }

        public List getFieldDescriptors() {
            return VideoSize.getFieldDescriptors();
        }

        @Override
        public Object fromJson(JSONObject json) throws JSONException {
            return fromJsonObject(json);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
