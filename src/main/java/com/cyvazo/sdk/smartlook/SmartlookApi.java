package com.cyvazo.sdk.smartlook;

/**
 * Entry point of the SDK, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class SmartlookApi {
}
