/*
 * Kotlin Function0 whose invoke constructs a new SessionHandler; ServiceLocator passes the static
 * instance to lazy so construction happens once, on first access.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.SessionHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SessionHandlerFactory extends Lambda implements Function0 {
    public static final SessionHandlerFactory instance = new SessionHandlerFactory();

    public final SessionHandler create() {
        return new SessionHandler();
    }

    SessionHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
