/*
 * Turns touches and focus changes into ViewEvent records and logs them at debug level, and can
 * draw an overlay marking the chosen view and touch. trackClick finds the view under a touch,
 * while the focus methods and trackEvent use a view they are given. Each of them resolves the
 * activity from a weak reference, returns null when it is gone, and builds the event in
 * buildViewEvent. showSelector places a SelectorOverlay in a full-screen popup, replacing the
 * previous one held in the static currentPopup, and feeds it coordinates once the popup has been
 * laid out.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvazo.sdk.smartlook.analytics.events.TouchPoint;
import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;
import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;
import com.cyvazo.sdk.smartlook.util.LogFormatter;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Captures touches and view interaction on screen and logs it.
 */
public final class TouchTracker {

    public static final TouchTracker instance = new TouchTracker();

    private static final String TAG = TouchTracker.class.getSimpleName();

    private TouchTracker() { }

    /**
     * Last popup shown by showPopup, kept across calls so that the next call can dismiss it first.
     */
    private static PopupWindow currentPopup;

    /**
     * Returns null when the activity has been collected or when ViewUtils.findViewAt finds no view
     * at the touch coordinates; otherwise returns the click event for the view it found.
     */
    public final ViewEvent trackClick(WeakReference<Activity> weakActivity, View rootView, TouchPoint touch) {
        final Activity activity = weakActivity != null ? weakActivity.get() : null;
        if (activity == null) return null;

        final View view = ViewUtils.findViewAt(rootView, touch.getX(), touch.getY());
        if (view == null) return null;

        // Clicks and focus events pass -1 as duration, a fixed value rather than a measured one.
        ViewEvent event = buildViewEvent(activity, view, "click", -1L);
        Logger.debug(7, TAG, LogFormatter.formatEvent("click", event));

        return event;
    }

    public final ViewEvent trackFocusStart(View focusedView, WeakReference<Activity> weakActivity) {
        Intrinsics.checkParameterIsNotNull(focusedView, "focusedView");
        return trackEvent(weakActivity, focusedView, "focus_start", -1L);
    }

    public final ViewEvent trackFocusExit(View focusedView, WeakReference<Activity> weakActivity) {
        Intrinsics.checkParameterIsNotNull(focusedView, "focusedView");
        return trackEvent(weakActivity, focusedView, "focus_exit", -1L);
    }


    /**
     * Shared path for the focus events and for callers that supply their own type and duration.
     * Unlike trackClick it does not search for a view, and it returns null only when the activity
     * is gone.
     */
    public final ViewEvent trackEvent(WeakReference<Activity> weakActivity, View focusedView, String type, Long duration) {
        Intrinsics.checkParameterIsNotNull(focusedView, "focusedView");
        Intrinsics.checkParameterIsNotNull(type, "type");
        final Activity activity = weakActivity != null ? weakActivity.get() : null;
        if (activity == null) return null;
        ViewEvent event = buildViewEvent(activity, focusedView, type, duration);
        Logger.debug(7, TAG, LogFormatter.formatEvent(type, event));

        return event;
    }

    /**
     * Gathers view details, the activity and view class names and the current wall-clock time into
     * one event. A null duration throws a NullPointerException through Intrinsics.throwNpe before
     * the event is built.
     */
    private ViewEvent buildViewEvent(Activity activity,
                                     View view,
                                     String type,
                                     Long duration) {
        ViewInfo info = ViewUtils.getViewInfo(view);
        String viewId = ViewUtils.getViewId(view);
        String activityName = activity.getClass().getSimpleName();
        String viewName = view.getClass().getSimpleName();
        long timestamp = System.currentTimeMillis();
        if (duration == null) {
            Intrinsics.throwNpe();
        }

        // Default-argument constructor: mask 128 leaves the eighth argument at its default value
        return new ViewEvent(info, viewId, activityName, viewName, type, timestamp, duration, null, 128, null);
    }

    /**
     * Shows the overlay over the activity root, then posts the coordinate setup so that it runs
     * after the popup's content view has been attached and laid out, when its on-screen rect is
     * known.
     */
    private void showSelector(final Activity activity, final ViewEvent viewEvent, final TouchPoint touch) {
        final SelectorOverlay overlay = new SelectorOverlay(activity);
        final View anchorView = ViewUtils.getActivityRoot(activity);

        final PopupWindow window = showPopup(overlay, anchorView);

        window.getContentView().post(new Runnable() {
            @Override
            public final void run() {
                View contentView = window.getContentView();
                Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
                Rect windowFrame = ViewUtils.getViewRect(contentView);

                // Both the view frame and the touch are shifted up by the popup's top to convert
                // them into the overlay's own coordinates. setSelector invalidates, and the redraw
                // it schedules runs after this runnable, so the touch set on the next line is
                // drawn too.
                overlay.setSelector(viewEvent, windowFrame.top);
                overlay.setTouch(touch, windowFrame.top);
            }
        });
    }

    /**
     * Dismisses any previous popup first; a failed dismiss only drops the reference. The new popup
     * fills its parent and ignores touches and focus, so input still goes to the app underneath,
     * and it is placed at 0,0 of the anchor's window.
     */
    private PopupWindow showPopup(SelectorOverlay overlay, View anchorView) {
        if (currentPopup != null) {
            try {
                currentPopup.dismiss();
            } catch (Exception e) {
                currentPopup = null;
            }
        }

        PopupWindow window = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        window.setTouchable(false);
        window.setFocusable(false);
        window.setOutsideTouchable(true);

        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        currentPopup = window;
        return window;
    }

    /**
     * Transparent view that draws an outline around the selected view and a circle of 30 px radius
     * at the touch, skipping either one while it is still null. Both paints are built lazily on
     * first draw.
     */
    static final class SelectorOverlay extends View {
        private final Lazy selectorPaint = LazyKt.lazy(SelectorPaintFactory.instance);

        private final Lazy touchPaint = LazyKt.lazy(TouchPaintFactory.instance);

        private Point touchPoint;
        private Rect selectorRect;

        public SelectorOverlay(Context context) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");

        }

        public SelectorOverlay(Context context, AttributeSet attrs) {
            super(context, attrs);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        }

        public SelectorOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            super.onDraw(canvas);

            if (selectorRect != null) {
                canvas.drawRect(selectorRect, getSelectorPaint());
            }

            if (touchPoint != null) {
                canvas.drawCircle(touchPoint.x, touchPoint.y, 30.0f, getTouchPaint());
            }

        }

        /**
         * Shifts the view frame up by topOffset to match the overlay. For example, a top of 300
         * with an offset of 75 is drawn at 225.
         */
        public final void setSelector(ViewEvent selector, int topOffset) {
            Intrinsics.checkParameterIsNotNull(selector, "selector");

            Rect rect = selector.getViewFrame().getRectangle();
            rect.offset(0, -topOffset);
            selectorRect = rect;
            invalidate();
        }

        public final void setTouch(TouchPoint touch, int topOffset) {
            Intrinsics.checkParameterIsNotNull(touch, "touch");
            // Stores the point without invalidating, so it appears only on the next redraw, such
            // as the one setSelector requests.
            touchPoint = new Point(touch.getX(), touch.getY() - topOffset);
        }

        private final Paint getSelectorPaint() {
            return (Paint) selectorPaint.getValue();
        }

        private final Paint getTouchPaint() {
            return (Paint) touchPaint.getValue();
        }

        static final KProperty[] propertyDelegates = {
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectorOverlay.class), "selectorPaint", "getSelectorPaint()Landroid/graphics/Paint;")),
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectorOverlay.class), "touchPaint", "getTouchPaint()Landroid/graphics/Paint;"))};
    }

}
