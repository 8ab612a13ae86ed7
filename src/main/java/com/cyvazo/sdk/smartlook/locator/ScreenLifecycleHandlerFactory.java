/*
 * Creates ScreenLifecycleHandler objects through a no-argument Kotlin function.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.video.handlers.ScreenLifecycleHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenLifecycleHandlerFactory extends Lambda implements Function0 {
    public static final ScreenLifecycleHandlerFactory instance = new ScreenLifecycleHandlerFactory();

    public final ScreenLifecycleHandler create() {
        // No caching here: each call returns a new handler, so callers needing the shared one go
        // through ServiceLocator.
        return new ScreenLifecycleHandler();
    }

    ScreenLifecycleHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
