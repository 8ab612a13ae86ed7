package com.cyvazo.sdk.smartlook.api.handlers;

/**
 * Handler of the recorder API calls, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class RecorderApiHandler {
}
