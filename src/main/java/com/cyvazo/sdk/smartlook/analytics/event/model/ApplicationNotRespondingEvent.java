/*
 * Builds an error event named ApplicationNotResponding whose value is the start trace passed in.
 * The base constructor first assigns the id, timestamps and background flag, and then the type is
 * set to "error" and the value is filled in.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ApplicationNotRespondingEvent extends Event {

    public static final Companion Companion = new Companion(null);

    private static final String ANR_EVENT_NAME = "ApplicationNotResponding";

    /**
     * The null check runs after super, so the base constructor's session lookup happens before a
     * null startTrace is rejected.
     */
    public ApplicationNotRespondingEvent(@NotNull String startTrace, JSONObject properties) {
        super(ANR_EVENT_NAME, properties);
        Intrinsics.checkParameterIsNotNull(startTrace, "startTrace");

        super.setType("error");
        super.setValue(startTrace);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
