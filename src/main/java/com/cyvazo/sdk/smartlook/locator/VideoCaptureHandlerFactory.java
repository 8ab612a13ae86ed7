/*
 * Kotlin Function0 that constructs a VideoCaptureHandler each time invoke runs.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.video.handlers.VideoCaptureHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoCaptureHandlerFactory extends Lambda implements Function0 {
    public static final VideoCaptureHandlerFactory instance = new VideoCaptureHandlerFactory();

    public final VideoCaptureHandler create() {
        // Through ServiceLocator, this runs on the first read of its lazy holder, not when the
        // locator class loads.
        return new VideoCaptureHandler();
    }

    VideoCaptureHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
