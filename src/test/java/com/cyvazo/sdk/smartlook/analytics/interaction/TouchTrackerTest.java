/*
 * Checks TouchTracker's event building: a touch point is hit-tested from the decor view to the
 * view under it, and that view becomes a ViewEvent. Focus and named events are built the same way
 * from a given view. A cleared activity reference or a point off every view yields null.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyvazo.sdk.smartlook.analytics.events.TouchPoint;
import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackerTest {

    // A touch on a laid-out button gives its click event; focus and named events are typed;
    // a gone activity or an empty point gives null.
    @Test
    public void tracksTheViewUnderATouchAndTypedEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button button = new Button(activity);
        // A framework id, so the event's id is its entry name, button1.
        button.setId(android.R.id.button1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.leftMargin = 20;
        // The margins place the 100x50 button away from the root's corner, leaving root area
        // beside it.
        params.topMargin = 30;
        root.addView(button, params);
        activity.setContentView(root);
        // Layout must run first, or the button's rect and the hit test would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        WeakReference<Activity> reference = new WeakReference<>(activity);
        View decor = activity.getWindow().getDecorView();
        Rect rect = ViewUtils.getViewRect(button);

        // The point is 10 pixels inside the button's top-left corner.
        ViewEvent click = TouchTracker.instance.trackClick(reference, decor, new TouchPoint(rect.left + 10, rect.top + 10));
        assertEquals("click", click.getType());
        assertEquals("button1", click.getId());
        assertEquals("Button", click.getViewName());
        assertEquals("Activity", click.getActivityName());
        // The selector name joins the activity, the view class and the id with slashes.
        assertEquals("Activity/Button/button1", click.getSelectorName());
        // A click carries no duration, written as -1.
        assertEquals(Long.valueOf(-1L), click.getDuration());
        assertEquals(rect, click.getViewFrame().getRectangle());
        assertEquals(100, click.getViewFrame().getWidth());

        // Beside the button only the root lies under the point.
        Rect rootRect = ViewUtils.getViewRect(root);
        // One pixel inside the root's bottom-right corner lies outside the button, so the hit
        // lands on the root.
        assertEquals(root.getClass().getSimpleName(),
                TouchTracker.instance.trackClick(reference, decor, new TouchPoint(rootRect.right - 1, rootRect.bottom - 1)).getViewName());

        assertEquals("focus_start", TouchTracker.instance.trackFocusStart(button, reference).getType());
        assertEquals("focus_exit", TouchTracker.instance.trackFocusExit(button, reference).getType());
        // A named event takes its type and its duration straight from the arguments.
        ViewEvent custom = TouchTracker.instance.trackEvent(reference, button, "long_press", 40L);
        assertEquals("long_press", custom.getType());
        assertEquals(Long.valueOf(40L), custom.getDuration());

        // A point left of and above the screen hits no view.
        assertNull(TouchTracker.instance.trackClick(reference, decor, new TouchPoint(-5, -5)));
        WeakReference<Activity> gone = new WeakReference<>(null);
        // A cleared reference yields null even at a point on the button.
        assertNull(TouchTracker.instance.trackClick(gone, decor, new TouchPoint(rect.left + 10, rect.top + 10)));
        assertNull(TouchTracker.instance.trackFocusStart(button, gone));
    }
}
