/*
 * Supplies CacheHandler objects as a no-argument Kotlin function for ServiceLocator; each invoke
 * makes a new handler, but the locator's lazy holder calls it only on first access.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.analytics.CacheHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheHandlerFactory extends Lambda implements Function0 {
    public static final CacheHandlerFactory instance = new CacheHandlerFactory();

    public final CacheHandler create() {
        return new CacheHandler();
    }

    CacheHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
