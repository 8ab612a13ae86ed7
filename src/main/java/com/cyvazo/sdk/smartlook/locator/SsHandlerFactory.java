/*
 * Builds a new SSHandler on every invoke and serves as the initializer of ServiceLocator's lazily
 * created SSHandler.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.interaction.SSHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SsHandlerFactory extends Lambda implements Function0 {
    public static final SsHandlerFactory instance = new SsHandlerFactory();

    public final SSHandler create() {
        return new SSHandler();
    }

    SsHandlerFactory() {
        // Arity 0 for a lambda that takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
