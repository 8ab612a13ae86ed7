/*
 * Zero-argument function that SelectorOverlay's lazy property uses to build its outline paint;
 * each invoke returns a new green Paint with a 5 px stroke, and the lazy holder keeps a single
 * instance per overlay.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SelectorPaintFactory extends Lambda implements Function0 {
    public static final SelectorPaintFactory instance = new SelectorPaintFactory();

    @Override
    public final Object invoke() {
        return createPaint();
    }

    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.GREEN);
        return paint;
    }

    SelectorPaintFactory() {
        super(0);
    }
}
