package com.cyvazo.sdk.smartlook.analytics.interaction;

/**
 * Screenshot handler, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class SSHandler {
}
