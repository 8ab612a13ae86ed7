/*
 * Zero-arity Kotlin function returning a new TrackingHandler per invoke.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.event.TrackingHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TrackingHandlerFactory extends Lambda implements Function0 {
    public static final TrackingHandlerFactory instance = new TrackingHandlerFactory();

    public final TrackingHandler create() {
        return new TrackingHandler();
    }

    TrackingHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // ServiceLocator's lazy holder invokes this once and caches the handler it returns.
        return create();
    }
}
