package com.cyvazo.sdk.smartlook.api.handlers;

/**
 * Handler of the upload API calls, handed out by ServiceLocator. Nothing reads it yet.
 */
public final class UploadApiHandler {
}
