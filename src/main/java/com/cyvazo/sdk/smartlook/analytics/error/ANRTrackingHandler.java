package com.cyvazo.sdk.smartlook.analytics.error;

/**
 * Tracks application-not-responding states, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class ANRTrackingHandler {
}
