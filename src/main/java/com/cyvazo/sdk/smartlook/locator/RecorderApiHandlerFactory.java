/*
 * Zero-arity Kotlin function producing a fresh RecorderApiHandler each time it is invoked; its
 * shared instance is passed to ServiceLocator's lazy holder, which caches the first result.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.api.handlers.RecorderApiHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecorderApiHandlerFactory extends Lambda implements Function0 {
    public static final RecorderApiHandlerFactory instance = new RecorderApiHandlerFactory();

    public final RecorderApiHandler create() {
        return new RecorderApiHandler();
    }

    RecorderApiHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
