/*
 * Supplies new UploadApiHandler objects through a no-argument Kotlin function; ServiceLocator
 * wraps the static instance in lazy, so the handler it serves is built on first request.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.api.handlers.UploadApiHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UploadApiHandlerFactory extends Lambda implements Function0 {
    public static final UploadApiHandlerFactory instance = new UploadApiHandlerFactory();

    public final UploadApiHandler create() {
        return new UploadApiHandler();
    }

    UploadApiHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
