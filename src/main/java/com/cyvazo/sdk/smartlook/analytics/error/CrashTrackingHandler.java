package com.cyvazo.sdk.smartlook.analytics.error;

/**
 * Tracks crashes, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class CrashTrackingHandler {
}
