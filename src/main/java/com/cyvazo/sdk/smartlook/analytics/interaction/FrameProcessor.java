/*
 * Prepares captured screen frames for video: it walks a view tree to find rectangles that must be
 * hidden, paints those rectangles over a frame, and rotates, scales and sizes frames to fit the
 * video. collectSensitiveViews produces maps keyed by ViewMapKey, and maskSensitiveViews takes two
 * such maps (named pre-draw and after-draw) and fills their union with one lazily built Paint.
 * getMaxVideoSize derives an upper bound from the screen, and fitVideoSize shrinks it to the
 * frame's aspect ratio and rounds it to multiples of 16 for scaleFrame. The mask color lives in a
 * static field that both setColor and the paint factory use.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvazo.sdk.smartlook.analytics.video.handlers.ScreenLifecycleHandler;
import com.cyvazo.sdk.smartlook.locator.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.DeviceUtils;
import com.cyvazo.sdk.smartlook.util.LogFormatter;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.cyvazo.sdk.smartlook.util.WebViewRects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

public final class FrameProcessor {

    public static final FrameProcessor instance = new FrameProcessor();

    private static final String TAG = VideoSize.class.getSimpleName();

    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FrameProcessor.class), "sensitiveViewPaint", "getSensitiveViewPaint()Landroid/graphics/Paint;"))};
    /**
     * Built by SensitivePaintFactory on first use, taking the color current at that moment; later
     * color changes reach the paint only through setColor.
     */
    private static final Lazy sensitivePaint = LazyKt.lazy(SensitivePaintFactory.instance);
    /**
     * Mask fill color, black until setColor is called; SensitivePaintFactory reads it when it
     * builds the paint.
     */
    private static int color = Color.BLACK;

    private FrameProcessor() { }

    public final int getColor() {
        return color;
    }

    /**
     * Setting the paint first creates it if needed, so both an already built paint and a newly
     * built one end up with v, and getColor then reports the same value.
     */
    public final void setColor(int v) {
        getSensitivePaint().setColor(v);
        color = v;
    }

    /**
     * Paints over the frame in place and returns the same bitmap, so the frame must be mutable for
     * Canvas to accept it. A view present in both maps under an equal key gets one rectangle from
     * ViewUtils.mergeRects of its two rects, and keys found in only one map keep their own rect.
     * For pre {A, B} and after {A, C} it draws merge(A), B and C, in that order.
     */
    public static final Bitmap maskSensitiveViews(Bitmap frame,
                                                  Map<ViewMapKey, Rect> preDrawSensitiveViews,
                                                  Map<ViewMapKey, Rect> afterDrawSensitiveViews) {
        Intrinsics.checkParameterIsNotNull(frame, "frame");
        Intrinsics.checkParameterIsNotNull(preDrawSensitiveViews, "preDrawSensitiveViews");
        Intrinsics.checkParameterIsNotNull(afterDrawSensitiveViews, "afterDrawSensitiveViews");
        Canvas canvas = new Canvas(frame);
        List rectsToDraw = new ArrayList();
        List toExclude = new ArrayList();
        for (Map.Entry e : preDrawSensitiveViews.entrySet()) {
            // Compares every pre-draw key with every after-draw key, so the cost grows with the
            // product of the two map sizes.
            for (Map.Entry<ViewMapKey, Rect> afterDraw : afterDrawSensitiveViews.entrySet()) {
                if (Intrinsics.areEqual(e.getKey(), afterDraw.getKey())) {
                    rectsToDraw.add(ViewUtils.mergeRects((Rect) e.getValue(), afterDraw.getValue()));
                    toExclude.add(e.getKey());
                }
            }
        }

        // Adds rects whose key was not merged. toExclude holds pre-draw keys, and because merged
        // keys are equal in both maps, the same list also filters the after-draw map in the next
        // loop.
        for (Map.Entry e : preDrawSensitiveViews.entrySet()) {
            boolean contains;
            if (toExclude.isEmpty()) {
                contains = false;
            } else {
                boolean any = false;
                for (Object element : toExclude) {
                    if (Intrinsics.areEqual(e.getKey(), element)) {
                        any = true;
                        break;
                    }
                }
                contains = any;
            }

            if (!contains) {
                rectsToDraw.add(e.getValue());
            }
        }

        for (Map.Entry e : afterDrawSensitiveViews.entrySet()) {
            boolean contains;
            if (toExclude.isEmpty()) {
                contains = false;
            } else {
                boolean any = false;
                for (Object element : toExclude) {
                    if (Intrinsics.areEqual(e.getKey(), element)) {
                        any = true;
                        break;
                    }
                }
                contains = any;
            }

            if (!contains) {
                rectsToDraw.add(e.getValue());
            }
        }

        for (Object rect : rectsToDraw) {
            canvas.drawRect((Rect) rect, instance.getSensitivePaint());
        }

        return frame;
    }

    /**
     * Starts a depth-first walk from rootView's children; rootView itself is never tested. The
     * LinkedHashMap keeps entries in walk order.
     */
    public static final Map<ViewMapKey, Rect> collectSensitiveViews
            (ViewGroup rootView,
             List<? extends WeakReference<View>> blacklistedViews,
             List<? extends WeakReference<View>> whitelistedViews,
             List<? extends Class<?>> blacklistedClasses) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(blacklistedViews, "blacklistedViews");
        Intrinsics.checkParameterIsNotNull(whitelistedViews, "whitelistedViews");
        Intrinsics.checkParameterIsNotNull(blacklistedClasses, "blacklistedClasses");
        Map<ViewMapKey, Rect> output = new LinkedHashMap<>();

        instance.collectChildViews(rootView, blacklistedViews, whitelistedViews, blacklistedClasses, output);
        return MapsKt.toMap(output);
    }

    /**
     * Recursive step of the walk, with every level writing into the same output map. A child
     * rejected by ViewFilter.shouldInspect is dropped along with its whole subtree. A sensitive
     * child is stored under a key with a null index, and a non-sensitive WebView adds each rect
     * from WebViewRects under keys indexed 0, 1, 2 and so on. Any inspected ViewGroup is then
     * descended into, except in the clipping case below.
     */
    private final void collectChildViews(ViewGroup rootView,
                                         List<? extends WeakReference<View>> blacklistedViews,
                                         List<? extends WeakReference<View>> whitelistedViews,
                                         List<? extends Class<?>> blacklistedClasses,
                                         Map<ViewMapKey, Rect> output) {
        // Copies the children into a list before any are examined, so the loop runs over this
        // snapshot of the child order.
        Iterable iterable = RangesKt.until(0, rootView.getChildCount());
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            int childIndex = ((IntIterator) iterator).nextInt();
            destination.add(rootView.getChildAt(childIndex));
        }

        for (Object each : destination) {
            View child = (View) each;

            Intrinsics.checkExpressionValueIsNotNull(child, "child");
            if (ViewFilter.shouldInspect(child)) {
                if (ViewFilter.isSensitive(child, blacklistedViews, whitelistedViews, blacklistedClasses)) {
                    ViewMapKey key = new ViewMapKey(child, null);
                    output.put(key, ViewUtils.getViewRect(child));
                    // On API 18 and up, a sensitive ViewGroup that clips its children draws them
                    // inside its own bounds, so the rect already recorded covers them and the
                    // subtree is skipped. Below API 18 getClipChildren is not available, so such
                    // groups are always descended into.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && child instanceof ViewGroup && ((ViewGroup) child).getClipChildren()) {
                        continue;
                    }
                } else {
                    if (child instanceof WebView) {
                        int index = 0;

                        for (Rect rect : WebViewRects.instance.getSensitiveRects((WebView) child)) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }

                            ViewMapKey key = new ViewMapKey(child, Integer.valueOf(index));
                            output.put(key, rect);
                            index = nextIndex;
                        }
                    }
                }

                if (child instanceof ViewGroup) {
                    this.collectChildViews((ViewGroup) child, blacklistedViews, whitelistedViews, blacklistedClasses, output);
                }
            }
        }

    }

    /**
     * Only 90 and 270 produce a new bitmap, with width and height swapped; 0, 180 and any other
     * value return the input unchanged. For a 1080x1920 frame and 90, the result is 1920x1080.
     */
    public final Bitmap rotateFrame(Bitmap frame, int rotation) {
        Intrinsics.checkParameterIsNotNull(frame, "frame");
        if (!(rotation == 90 || rotation == 270)) {
            return frame;
        }

        Matrix matrix = new Matrix();

        matrix.postRotate((float) rotation);

        Bitmap rotatedFrame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);

        Intrinsics.checkExpressionValueIsNotNull(rotatedFrame, "Bitmap.createBitmap(fram\u2026ame.height, matrix, true)");
        return rotatedFrame;
    }

    public final Bitmap scaleFrame(Bitmap frame, VideoSize videoSize) {
        Intrinsics.checkParameterIsNotNull(frame, "frame");
        Intrinsics.checkParameterIsNotNull(videoSize, "videoSize");

        return Bitmap.createScaledBitmap(frame, videoSize.getWidth(), videoSize.getHeight(), true);
    }

    /**
     * Half of the screen dimension, capped at 720 px.
     *
     * @return calculated video dimension
     */
    private int getMaxVideoDimension() {
        // For example, a dimension of 1080 gives 540, while 2160 gives 1080, which is capped at
        // 720.
        return (Math.min(DeviceUtils.getScreenDimension() / 2, 720));
    }

    /**
     * Finds the maximum size of the video based on current screen
     * dimensions and maximum dimensions for the video.
     *
     * @return calculated video size
     */
    public final VideoSize getMaxVideoSize() {
        ScreenLifecycleHandler screen = ServiceLocator.instance.getScreenLifecycleHandler();
        Integer screenRotationAngle = DeviceUtils.getScreenRotation();

        float width;

        // The capped dimension becomes the height, and the width is derived from it by ratio: y/x
        // when the rotation is unknown or not 0, otherwise x/y. For a 1080x1920 screen at rotation
        // 0 with a capped dimension of 540, width is 1080/1920 × 540 = 303.75, truncated to 303.
        if (screenRotationAngle == null || screenRotationAngle != 0) {
            width = ((float) screen.getScreenSize().y / screen.getScreenSize().x) * getMaxVideoDimension();
        } else {
            width = ((float) screen.getScreenSize().x / screen.getScreenSize().y) * getMaxVideoDimension();
        }

        VideoSize maxVideoSize = new VideoSize((int) width, getMaxVideoDimension());
        Logger.info(-1, TAG, "Max video size: " + LogFormatter.formatJson(maxVideoSize));
        return maxVideoSize;
    }

    /**
     * Keeps one side of maxVideoSize and shrinks the other so the result has the frame's aspect
     * ratio, then aligns it. For a max of 304x540 (ratio 0.563) and a 1080x2340 frame (ratio
     * 0.4615), the max is wider, so the width becomes 540 × 0.4615 = 249 and alignment yields
     * 240x528.
     */
    public final VideoSize fitVideoSize(VideoSize maxVideoSize, Bitmap frame) {
        Intrinsics.checkParameterIsNotNull(maxVideoSize, "maxVideoSize");
        Intrinsics.checkParameterIsNotNull(frame, "frame");

        // Float division, so a zero height gives an infinite or NaN ratio rather than an
        // exception.
        float frameRatio = (float) frame.getWidth() / (float) frame.getHeight();
        float maxVideoRatio = (float) maxVideoSize.getWidth() / (float) maxVideoSize.getHeight();

        int videoWidth = maxVideoSize.getWidth();
        int videoHeight = maxVideoSize.getHeight();

        if (maxVideoRatio > frameRatio) {
            videoWidth = (int) ((float) maxVideoSize.getHeight() * frameRatio);
        } else {
            videoHeight = (int) ((float) maxVideoSize.getWidth() / frameRatio);
        }
        return alignVideoSize(videoWidth, videoHeight);
    }

    /**
     * The result is always a multiple of 16, and small sides can collapse. For example, 249
     * becomes 250 and then 240, 540 is already even and drops to 528, and 7 becomes 8 and then 0.
     */
    private VideoSize alignVideoSize(int videoWidth, int videoHeight) {
        int alignedWidth = videoWidth;
        int alignedHeight = videoHeight;

        // Round odd width and height up to even numbers
        if (alignedWidth % 2 == 1) {
            alignedWidth++;
        }
        if (alignedHeight % 2 == 1) {
            alignedHeight++;
        }

        // Round down to a multiple of 16 px
        alignedWidth -= alignedWidth % 16;
        alignedHeight -= alignedHeight % 16;
        return new VideoSize(alignedWidth, alignedHeight);
    }

    private final Paint getSensitivePaint() {
        return (Paint) sensitivePaint.getValue();
    }

    /**
     * Identifies one masked region: the view alone (null index) for a whole-view rect, or the view
     * plus a position for one of a WebView's rects, so a single WebView can hold several map
     * entries.
     */
    public static final class ViewMapKey {
        private final View view;
        private final Integer index;

        public ViewMapKey(View view, Integer index) {
            super();
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
            this.index = index;
        }

        public final View getView() {
            return this.view;
        }

        // Default-argument constructor: mask bit 2 leaves the index at null
        public ViewMapKey(View view, Integer index, int mask, DefaultConstructorMarker marker) {
            this(view, (mask & 2) != 0 ? null : index);
        }

        public final Integer getIndex() {
            return this.index;
        }

        /**
         * Equality needs an equal view and an equal index, with null matching only null;
         * maskSensitiveViews relies on this to pair entries across its two maps.
         */
        @Override
        public final boolean equals(Object other) {
            if (other != null && other instanceof ViewMapKey) {
                View thisView = this.view;
                FrameProcessor.ViewMapKey otherKey = (FrameProcessor.ViewMapKey) other;

                if (Intrinsics.areEqual(thisView, otherKey.view) && Intrinsics.areEqual(this.index, otherKey.index)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // A null index hashes as 0, so (v, null) and (v, 0) share a hash but equals still
            // tells them apart.
            int result = this.view.hashCode() * 31;
            Integer currentIndex = this.index;
            return result + (currentIndex != null ? currentIndex.intValue() : 0);
        }

        /**
         * Mask bit 1 keeps the key's view and bit 2 keeps its index, in place of the passed
         * values.
         */
        public static ViewMapKey copy$default(ViewMapKey key, View view, Integer index, int mask, Object marker) {
            return key.copy((mask & 1) != 0 ? key.view : view, (mask & 2) != 0 ? key.index : index);
        }

        public final ViewMapKey copy(View view, Integer index) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            return new ViewMapKey(view, index);
        }

        public final View component1() {
            return this.view;
        }

        public final Integer component2() {
            return this.index;
        }

        @Override
        public final String toString() {
            return "ViewMapKey(view=" + this.view + ", index=" + this.index + ")";
        }
    }
}
