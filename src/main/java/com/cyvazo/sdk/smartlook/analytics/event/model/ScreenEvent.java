/*
 * Builds a screen event named "Screen" whose type, id and screen name come from the caller,
 * replacing the generated id and the base time. ScreenEventHelper maps a view state to one of two
 * type strings and builds a one-key JSON object holding a view type.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import com.cyvazo.sdk.smartlook.locator.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenEvent extends Event {

    public static final ScreenEventHelper Companion = new ScreenEventHelper(null);

    public ScreenEvent(@NotNull String id, @NotNull String screenName, long duration, @NotNull String type, JSONObject properties) {
        super("Screen", properties);

        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        Intrinsics.checkParameterIsNotNull(type, "type");

        super.setType(type);
        // Overwrites the id generated by the base constructor with the caller's id.
        super.setId(id);
        super.setScreenName(screenName);

        // Recomputes time as the current time minus the session start, without the zero check the
        // base constructor applies.
        super.setTime(System.currentTimeMillis() - ServiceLocator.obtainSessionHandler().getSessionStartTime());
        super.setDuration(duration);
    }

    public static final class ScreenEventHelper {

        private ScreenEventHelper() {
        }

        public ScreenEventHelper(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull

        public final String viewStateToEventType(@NotNull String viewState) {
            Intrinsics.checkParameterIsNotNull(viewState, "viewState");
            // Only the exact string "start" maps to "url". Every other state, including different
            // casing, maps to "url_exit".
            return Intrinsics.areEqual(viewState, "start") ? "url" : "url_exit";
        }

        public final JSONObject generateViewTypeJson(@NotNull String viewType) {
            Intrinsics.checkParameterIsNotNull(viewType, "viewType");
            JSONObject json = new JSONObject();
            // If put throws, the exception is swallowed and the object is returned without the
            // type key.
            try {
                json.put("type", viewType);
            } catch (JSONException unused) {
            }
            return json;
        }
    }
}
