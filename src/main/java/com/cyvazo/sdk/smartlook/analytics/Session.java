package com.cyvazo.sdk.smartlook.analytics;

/**
 * A recording session kept in memory by SessionHandler.
 */
public final class Session {
    // A new session is in the foreground.
    private boolean background;

    public final boolean isBackground() {
        return background;
    }
}
