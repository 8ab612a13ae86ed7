/*
 * Supplies ANRTrackingHandler objects as a no-argument Kotlin function; each invoke builds a new
 * one, and ServiceLocator's lazy holder calls it once to create the shared handler.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.error.ANRTrackingHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnrTrackingHandlerFactory extends Lambda implements Function0 {
    public static final AnrTrackingHandlerFactory instance = new AnrTrackingHandlerFactory();

    public final ANRTrackingHandler create() {
        return new ANRTrackingHandler();
    }

    AnrTrackingHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
