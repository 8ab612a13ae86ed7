package com.cyvazo.sdk.smartlook.analytics.video.handlers;

import com.cyvazo.sdk.smartlook.analytics.interaction.FrameProcessor;

/**
 * Size of the recorded video: the largest size FrameProcessor allows for the current screen.
 */
public final class VideoCaptureHandler {

    public final int getVideoWidth() {
        return FrameProcessor.instance.getMaxVideoSize().getWidth();
    }

    public final int getVideoHeight() {
        return FrameProcessor.instance.getMaxVideoSize().getHeight();
    }
}
