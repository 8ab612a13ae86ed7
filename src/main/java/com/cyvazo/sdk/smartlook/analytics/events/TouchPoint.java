package com.cyvazo.sdk.smartlook.analytics.events;

/**
 * A touched point in screen pixels, as handed to TouchTracker.
 */
public final class TouchPoint {
    private final int x;
    private final int y;

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
