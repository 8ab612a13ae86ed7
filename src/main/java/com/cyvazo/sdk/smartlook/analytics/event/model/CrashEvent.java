/*
 * Builds an error event with an empty name whose value is the crash stack trace, on top of the id,
 * timestamps and flags set by the base constructor.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class CrashEvent extends Event {

    public CrashEvent(@NotNull String crashStackTrace, JSONObject properties) {
        super("", properties);
        Intrinsics.checkParameterIsNotNull(crashStackTrace, "crashStackTrace");
        super.setType("error");
        super.setValue(crashStackTrace);
    }
}
