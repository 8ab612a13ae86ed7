package com.cyvazo.sdk.smartlook.util;

import com.cyvazo.sdk.smartlook.analytics.interaction.FrameProcessor;
import com.cyvazo.sdk.smartlook.analytics.interaction.VideoSize;

public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The size the video is recorded at: FrameProcessor's largest size for the current screen.
     */
    public static VideoSize getVideoSize() {
        return FrameProcessor.instance.getMaxVideoSize();
    }
}
