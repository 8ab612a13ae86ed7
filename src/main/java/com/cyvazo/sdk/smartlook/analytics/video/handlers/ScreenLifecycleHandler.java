package com.cyvazo.sdk.smartlook.analytics.video.handlers;

import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.view.Display;

/**
 * Follows the screen the recording is taken from.
 */
public final class ScreenLifecycleHandler {

    /**
     * The full size of the default display in px, in its current rotation.
     */
    public final Point getScreenSize() {
        Point size = new Point();
        DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY).getRealSize(size);
        return size;
    }
}
