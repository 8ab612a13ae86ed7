/*
 * Wraps construction of a CrashTrackingHandler in a zero-arity Kotlin lambda.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.error.CrashTrackingHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CrashTrackingHandlerFactory extends Lambda implements Function0 {
    public static final CrashTrackingHandlerFactory instance = new CrashTrackingHandlerFactory();

    public final CrashTrackingHandler create() {
        return new CrashTrackingHandler();
    }

    CrashTrackingHandlerFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        // Each call builds a new handler; sharing comes from ServiceLocator's lazy holder invoking
        // this once.
        return create();
    }
}
