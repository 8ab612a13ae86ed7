package com.cyvazo.sdk.smartlook.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.view.Display;

import com.cyvazo.sdk.smartlook.analytics.capture.events.orientation.OrientationMapper;
import com.cyvazo.sdk.smartlook.locator.ServiceLocator;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Simple orientation of the current configuration: 0 portrait, 1 landscape, null otherwise.
     */
    public static Integer getOrientation() {
        return OrientationMapper.Companion.toSimpleOrientation(Resources.getSystem().getConfiguration().orientation);
    }

    /**
     * Rotation of the default display in degrees (0, 90, 180 or 270); null when unknown.
     */
    public static Integer getScreenRotation() {
        switch (DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY).getRotation()) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return null;
        }
    }

    /**
     * The larger side of the screen in px.
     */
    public static int getScreenDimension() {
        Point size = ServiceLocator.obtainScreenLifecycleHandler().getScreenSize();
        return Math.max(size.x, size.y);
    }
}
