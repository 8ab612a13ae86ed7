package com.cyvazo.sdk.smartlook.analytics;

/**
 * Cache handler, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class CacheHandler {
}
