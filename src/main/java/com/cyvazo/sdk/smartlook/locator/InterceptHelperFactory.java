/*
 * No-argument Kotlin function that constructs a new InterceptHelper per invoke, used as the
 * initializer for ServiceLocator's lazily built intercept helper.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.interceptors.helpers.InterceptHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InterceptHelperFactory extends Lambda implements Function0 {
    public static final InterceptHelperFactory instance = new InterceptHelperFactory();

    public final InterceptHelper create() {
        return new InterceptHelper();
    }

    InterceptHelperFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // The typed create result is returned as Object to satisfy the raw Function0 signature.
        return create();
    }
}
