/*
 * Exercises FrameProcessor's handling of frames. It finds sensitive views in a laid-out tree,
 * paints their rects in the masking colour, rotates and scales frames, and sizes the video to the
 * screen. A further case shows how a view's rects from before and after drawing are combined. The
 * colour lives on the shared FrameProcessor.instance, so a test that changes it relies on
 * resetColor to restore black for the others.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A 1080x1920 portrait screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FrameProcessorTest {

    @After
    public void resetColor() {
        // FrameProcessor.instance is one shared object, so the red set in one test would otherwise
        // carry over into the black checks of another.
        FrameProcessor.instance.setColor(Color.BLACK);
    }

    /**
     * An all-white frame makes any masked pixel stand out.
     */
    private static Bitmap whiteFrame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        return frame;
    }

    /**
     * The map lookups below use fresh keys, so ViewMapKey must compare by content rather than by
     * identity.
     */
    private static FrameProcessor.ViewMapKey key(View view) {
        return new FrameProcessor.ViewMapKey(view, null);
    }

    // Blacklisted views and classes are found (whitelisted and hidden ones are not) and
    // painted in the masking colour; frames rotate and scale; the video size follows the screen.
    @Test
    public void findsAndMasksSensitiveViewsAndSizesFrames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText password = new EditText(activity);
        EditText allowed = new EditText(activity);
        EditText hidden = new EditText(activity);
        hidden.setVisibility(View.INVISIBLE);
        TextView label = new TextView(activity);
        TextView plain = new TextView(activity);
        // Each view is 200x100 and the layout is vertical, so the rects do not overlap and each
        // sample point hits one view.
        for (View view : new View[]{password, allowed, hidden, label, plain}) {
            root.addView(view, new ViewGroup.LayoutParams(200, 100));
        }
        activity.setContentView(root);
        // Running the main looper lets layout happen, so the view rects are real before they are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();

        // The arguments are root, extra views to mask (label), views to leave alone (allowed), and
        // classes to mask (EditText).
        Map<FrameProcessor.ViewMapKey, Rect> found = FrameProcessor.collectSensitiveViews(root,
                Collections.singletonList(new WeakReference<View>(label)),
                Collections.singletonList(new WeakReference<View>(allowed)),
                Collections.<Class<?>>singletonList(EditText.class));
        // password is found by its class, and label by the list; allowed is an EditText but
        // excluded, and hidden is not visible. The keys come out in tree order, password before
        // label.
        assertEquals(Arrays.asList(key(password), key(label)), Arrays.asList(found.keySet().toArray()));
        Rect passwordRect = ViewUtils.getViewRect(password);
        assertEquals(passwordRect, found.get(key(password)));

        FrameProcessor.instance.setColor(Color.RED);
        Bitmap frame = whiteFrame(1080, 1920);
        // An empty after-draw map means only the collected rects are painted. The frame is painted
        // in place and the same bitmap is returned.
        assertSame(frame, FrameProcessor.maskSensitiveViews(frame, found, new HashMap<FrameProcessor.ViewMapKey, Rect>()));
        // Sampling 5 pixels inside each corner keeps the check off the rect's edges.
        assertEquals(Color.RED, frame.getPixel(passwordRect.left + 5, passwordRect.top + 5));
        Rect labelRect = ViewUtils.getViewRect(label);
        assertEquals(Color.RED, frame.getPixel(labelRect.left + 5, labelRect.top + 5));
        Rect allowedRect = ViewUtils.getViewRect(allowed);
        assertEquals(Color.WHITE, frame.getPixel(allowedRect.left + 5, allowedRect.top + 5));
        Rect plainRect = ViewUtils.getViewRect(plain);
        assertEquals(Color.WHITE, frame.getPixel(plainRect.left + 5, plainRect.top + 5));

        Bitmap source = whiteFrame(100, 50);
        Bitmap rotated = FrameProcessor.instance.rotateFrame(source, 90);
        assertEquals(Arrays.asList(50, 100), Arrays.asList(rotated.getWidth(), rotated.getHeight()));
        // A 180 rotation hands back the very same bitmap, while 90 swaps the sides.
        assertSame(source, FrameProcessor.instance.rotateFrame(source, 180));
        // Scaling hits the exact requested size, 100x50 to 30x40, without keeping the aspect.
        Bitmap scaled = FrameProcessor.instance.scaleFrame(source, new VideoSize(30, 40));
        assertEquals(Arrays.asList(30, 40), Arrays.asList(scaled.getWidth(), scaled.getHeight()));

        VideoSize max = FrameProcessor.instance.getMaxVideoSize();
        // 405x720 has the 9:16 shape of the 1080x1920 screen.
        assertEquals(Arrays.asList(405, 720), Arrays.asList(max.getWidth(), max.getHeight()));
        VideoSize fit = FrameProcessor.instance.fitVideoSize(new VideoSize(720, 720), whiteFrame(1080, 1920));
        // A 9:16 frame 720 high is 405 wide; 405 is odd, so it goes to 406, and 406 aligns down to
        // the multiple of 16, 400.
        assertEquals(Arrays.asList(400, 720), Arrays.asList(fit.getWidth(), fit.getHeight()));
    }

    // Sides become multiples of 16: odd ones are rounded up to even first, even ones under 16 become 0.
    @Test
    public void fitVideoSizeAlignsSides() {
        Bitmap square = whiteFrame(64, 64);
        int[][] cases = {{15, 16}, {14, 0}, {719, 720}};
        for (int[] sides : cases) {
            // With a square frame and a height of 2000, the requested width bounds both sides;
            // e.g. 719 goes up to 720, which is already a multiple of 16.
            VideoSize fit = FrameProcessor.instance.fitVideoSize(new VideoSize(sides[0], 2000), square);
            assertEquals(sides[1], fit.getWidth());
            assertEquals(sides[1], fit.getHeight());
        }
    }

    // A view seen before and after drawing is covered by one rect spanning both places; a view
    // seen only once is covered where it was seen.
    @Test
    public void maskMergesAViewSeenBeforeAndAfterDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View moved = new View(activity);
        View before = new View(activity);
        View after = new View(activity);
        Map<FrameProcessor.ViewMapKey, Rect> preDraw = new HashMap<>();
        preDraw.put(key(moved), new Rect(0, 0, 10, 10));
        preDraw.put(key(before), new Rect(50, 0, 60, 10));
        Map<FrameProcessor.ViewMapKey, Rect> afterDraw = new HashMap<>();
        afterDraw.put(key(moved), new Rect(20, 20, 30, 30));
        afterDraw.put(key(after), new Rect(50, 50, 60, 60));

        // With no setColor call, the mask here is black, as resetColor leaves it.
        Bitmap frame = FrameProcessor.maskSensitiveViews(whiteFrame(100, 100), preDraw, afterDraw);

        // moved spans (0,0)-(10,10) before drawing and (20,20)-(30,30) after, giving one rect
        // (0,0)-(30,30) that covers (15,15) but not (35,35).
        assertEquals(Color.BLACK, frame.getPixel(15, 15));
        assertEquals(Color.BLACK, frame.getPixel(55, 5));
        assertEquals(Color.BLACK, frame.getPixel(55, 55));
        assertEquals(Color.WHITE, frame.getPixel(35, 35));
        // (55,30) lies between the before-only and after-only rects, so rects of different views
        // are not merged.
        assertEquals(Color.WHITE, frame.getPixel(55, 30));
    }
}
