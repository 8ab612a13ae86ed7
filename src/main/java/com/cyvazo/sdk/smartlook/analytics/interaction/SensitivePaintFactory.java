package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.graphics.Paint;

import kotlin.d.b.h;

/**
 * Builds the masking paint using the FrameProcessor color read when the paint is created.
 */
final class SensitivePaintFactory extends h implements kotlin.d.a.a {
    public static final SensitivePaintFactory instance = new SensitivePaintFactory();

    @Override
    public final Object invoke() {
        return createSensitivePaint();
    }

    /**
     * Paint's default fill style makes each masked rect a solid block.
     */
    public final Paint createSensitivePaint() {
        Paint paint = new Paint();
        paint.setColor(FrameProcessor.instance.getColor());
        return (Paint) paint;
    }

    SensitivePaintFactory() {
        super(0);
    }
}
