/*
 * No-argument Kotlin function that builds a new SmartlookApi per call, serving as the lazy
 * initializer behind ServiceLocator's shared SmartlookApi.
 */
package com.cyvazo.sdk.smartlook.locator;

import com.cyvazo.sdk.smartlook.SmartlookApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SmartlookApiFactory extends Lambda implements Function0 {
    public static final SmartlookApiFactory instance = new SmartlookApiFactory();

    public final SmartlookApi create() {
        return new SmartlookApi();
    }

    SmartlookApiFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
