/*
 * Zero-argument function behind SelectorOverlay's lazy touch paint; each call returns a new
 * magenta Paint with a 5 px stroke, which onDraw uses to ring the touch point.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TouchPaintFactory extends Lambda implements Function0 {
    public static final TouchPaintFactory instance = new TouchPaintFactory();

    @Override
    public final Object invoke() {
        return createPaint();
    }

    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.MAGENTA);
        return paint;
    }

    TouchPaintFactory() {
        super(0);
    }
}
