/*
 * Builds a "custom" event from a caller-given name, duration and reason, with the reason stored as
 * the event value.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class CustomEvent extends Event {

    public CustomEvent(@NotNull String eventName, long duration, JSONObject properties, @NotNull String reason) {
        super(eventName, properties);

        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(reason, "reason");

        super.setType("custom");
        super.setDuration(duration);
        super.setValue(reason);
    }

    public CustomEvent(String eventName, long duration, JSONObject properties, String reason, int mask, DefaultConstructorMarker marker) {
        // Mask bit 8 replaces the reason with an empty string. For example, mask 8 with reason "x"
        // stores "" as the value, while mask 0 keeps "x".
        this(eventName, duration, properties, (mask & 8) != 0 ? "" : reason);
    }
}
