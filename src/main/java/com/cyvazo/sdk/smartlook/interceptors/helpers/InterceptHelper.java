package com.cyvazo.sdk.smartlook.interceptors.helpers;

/**
 * Helper for intercepted network requests, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class InterceptHelper {
}
