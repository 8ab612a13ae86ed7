package com.cyvazo.sdk.smartlook.analytics.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardObserverTest {

    /**
     * The activity's root, whose visible window frame the test sets: the host draws no keyboard.
     */
    static final class Root extends FrameLayout {
        final Rect visibleFrame = new Rect();

        Root(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(visibleFrame);
        }
    }

    private final List<String> reports = new ArrayList<>();
    private Root root;
    private int width;
    private int height;

    private Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new Root(activity);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        width = root.getRootView().getWidth();
        height = root.getRootView().getHeight();
        root.visibleFrame.set(0, 0, width, height);
        return activity;
    }

    // Lays the window out with the visible frame ending at bottom.
    private void layoutWithBottom(int bottom) {
        root.visibleFrame.bottom = bottom;
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listen(String visibility, ViewInfo frame) {
        reports.add(visibility + " " + frame.getX() + "," + frame.getY() + "," + frame.getWidth() + "," + frame.getHeight());
    }

    // A visible frame shrunk by over 15 % reports "show" with the keyboard's frame, growing
    // back reports "hide"; after unregister nothing is reported; no activity gives 1.
    @Test
    public void reportsKeyboardShowAndHideUntilUnregistered() {
        Activity activity = start();
        assertEquals(0, KeyboardObserver.register(activity, this::listen));

        int bottom = height * 6 / 10;
        layoutWithBottom(bottom);
        layoutWithBottom(height);
        KeyboardObserver.INSTANCE.unregister(activity);
        layoutWithBottom(bottom);

        String keyboard = "0," + bottom + "," + width + "," + (height - bottom);
        assertEquals(List.of("show " + keyboard, "hide " + keyboard), reports);
        assertEquals(1, KeyboardObserver.register(null, this::listen));
    }

    // Up to 15 % hidden is no keyboard, a pixel more is; only a change of state is reported.
    @Test
    public void thresholdAndOnlyChangesReported() {
        Activity activity = start();
        KeyboardObserver.register(activity, this::listen);
        int limit = (int) Math.floor(height * 0.15);

        layoutWithBottom(height - limit);
        assertEquals(0, reports.size());
        layoutWithBottom(height - limit - 1);
        layoutWithBottom(height - limit - 2);
        assertEquals(1, reports.size());
        assertEquals("show", reports.get(0).split(" ")[0]);

        layoutWithBottom(height);
        layoutWithBottom(height);
        assertEquals(2, reports.size());
        KeyboardObserver.INSTANCE.unregister(activity);
    }
}
