/*
 * Zero-argument function behind FrameProcessor's lazy mask paint; each call builds a Paint in the
 * default fill style with FrameProcessor's current color, so the color in effect at first use is
 * the one it starts with.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SensitivePaintFactory extends Lambda implements Function0 {
    public static final SensitivePaintFactory instance = new SensitivePaintFactory();

    @Override
    public final Object invoke() {
        return createSensitivePaint();
    }

    public final Paint createSensitivePaint() {
        Paint paint = new Paint();
        paint.setColor(FrameProcessor.instance.getColor());
        return paint;
    }

    SensitivePaintFactory() {
        super(0);
    }
}
