/*
 * Checks how SessionEvents normalises the event lists handed to it: times become relative to a
 * start, and frames and touches are scaled from screen to video size using the orientation in
 * force at each event. The constructor changes the given event objects, so the assertions read the
 * results back from the tests' own lists. A last case checks the ScreenRatio pairing of sides
 * directly.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A 1080x1920 portrait screen: the recorded video is 405x720.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SessionEventsTest {
    private static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    private static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

    // Screen 810x2880 against video 405x720: x * 0.5, y * 0.25 in portrait; x * 0.25, y * 0.5 in landscape.
    private static SessionEvents session(List<MultiTouchEvent> touches, List<ViewEvent> selectors, List<KeyboardEvent> keyboard,
                                         List<ViewAppearEvent> appears, List<InterceptedRequest> requests, List<OrientationEvent> orientations,
                                         long start, long recordStart) {
        // The helper's parameter order differs from the constructor's: the constructor takes view
        // appears and orientations before keyboard.
        return new SessionEvents(touches, selectors, appears, orientations, keyboard, requests, start, "session", 0, recordStart, 810, 2880);
    }

    /**
     * Each touch is a single point at (100, 200), so only the scale applied differs between times.
     */
    private static List<MultiTouchEvent> touchesAt(long... times) {
        List<MultiTouchEvent> touches = new ArrayList<>();
        for (long time : times) {
            touches.add(new MultiTouchEvent(time, Collections.singletonList(new Touch(100, 200))));
        }
        return touches;
    }

    // Times become relative, frames and touches are scaled by the orientation at their time,
    // and the JSON reads back unchanged.
    @Test
    public void normalizesEventsAndReadsBackUnchanged() throws Exception {
        // Raw times in this test are 1050 to 1400 against a start of 1000 and a record start of
        // 900.
        List<ViewEvent> selectors = Collections.singletonList(new ViewEvent(new ViewInfo(100, 200, 400, 800), "id", "A", "V", "click", 1050L, -1L, "A/V/id"));
        List<MultiTouchEvent> touches = touchesAt(1150);
        List<KeyboardEvent> keyboard = Collections.singletonList(new KeyboardEvent(1200, new ViewInfo(0, 1000, 800, 400)));
        List<ViewAppearEvent> appears = Collections.singletonList(new ViewAppearEvent(1300));
        List<InterceptedRequest> requests = Collections.singletonList(new InterceptedRequest(1400, "http://host", 200, 1400, 20));
        List<OrientationEvent> orientations = Collections.singletonList(new OrientationEvent(1100, LANDSCAPE));

        // Selectors, touches and keyboard come out relative to the record start: 1050 - 900 = 150.
        // Appears, requests and orientations come out relative to the start: 1300 - 1000 = 300.
        SessionEvents events = session(touches, selectors, keyboard, appears, requests, orientations, 1000, 900);

        ViewInfo frame = selectors.get(0).getViewFrame();
        // The selector at 1050 comes before the landscape change at 1100, so it is scaled as
        // portrait: 100 * 0.5 = 50, 200 * 0.25 = 50, 400 * 0.5 = 200, 800 * 0.25 = 200.
        assertEquals(Arrays.asList(150L, 50, 50, 200, 200), Arrays.asList(selectors.get(0).getTime(), frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()));
        Touch touch = touches.get(0).getTouches().get(0);
        // The touch at 1150 comes after the landscape change, so 100 * 0.25 = 25 and 200 * 0.5 =
        // 100.
        assertEquals(Arrays.asList(250L, 25, 100), Arrays.asList(touches.get(0).getTime(), touch.getX(), touch.getY()));
        frame = keyboard.get(0).getViewFrame();
        // The keyboard at 1200 is in landscape: y 1000 * 0.5 = 500, width 800 * 0.25 = 200, height
        // 400 * 0.5 = 200.
        assertEquals(Arrays.asList(300L, 0, 500, 200, 200), Arrays.asList(keyboard.get(0).getTime(), frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()));
        assertEquals(300L, appears.get(0).getTime());
        assertEquals(400L, requests.get(0).getTime());
        assertEquals(100L, orientations.get(0).getTime());

        JSONObject json = events.toJson();
        // The video size follows the configured 1080x1920 screen, not the 810x2880 given to the
        // session.
        assertEquals(405, json.getInt("videoWidth"));
        assertEquals(720, json.getInt("videoHeight"));
        // No custom events were passed, so the array is written but empty.
        assertEquals(0, json.getJSONArray("custom_events").length());
        // Comparing the serialized strings checks the whole round trip, key order included.
        assertEquals(json.toString(), SessionEvents.Companion.fromJson(json.toString()).toJson().toString());
    }

    // The orientation in force is the last one at or before the time; portrait before any.
    @Test
    public void orientationAtTimeBeforeBetweenAndAfterOrientationEvents() {
        // A start of 0 leaves the times unchanged, so the touches are looked up at 50, 100 and 250
        // exactly.
        List<MultiTouchEvent> touches = touchesAt(50, 100, 250);
        List<OrientationEvent> orientations = Arrays.asList(new OrientationEvent(100, LANDSCAPE), new OrientationEvent(200, PORTRAIT));
        session(touches, new ArrayList<ViewEvent>(), new ArrayList<KeyboardEvent>(), new ArrayList<ViewAppearEvent>(),
                new ArrayList<InterceptedRequest>(), orientations, 0, 0);

        // Touch at 50, before any change: portrait gives (50, 50). Touch at 100, landing on the
        // landscape change: (25, 100). Touch at 250, after the return to portrait at 200: (50,
        // 50).
        int[][] expected = {{50, 50}, {25, 100}, {50, 50}};
        for (int i = 0; i < expected.length; i++) {
            Touch touch = touches.get(i).getTouches().get(0);
            assertEquals(expected[i][0], touch.getX());
            assertEquals(expected[i][1], touch.getY());
        }
    }

    // Portrait pairs video width with screen width; landscape (or a wide screen) pairs it with
    // the screen height. Index 1 swaps the index 0 ratios.
    @Test
    public void screenRatioInPortraitAndLandscape() {
        SessionEvents events = session(new ArrayList<MultiTouchEvent>(), new ArrayList<ViewEvent>(), new ArrayList<KeyboardEvent>(),
                new ArrayList<ViewAppearEvent>(), new ArrayList<InterceptedRequest>(), new ArrayList<OrientationEvent>(), 0, 0);

        // ScreenRatio is an inner class, so it needs a SessionEvents instance. Its arguments are
        // orientation, screen width and height, and video width and height. Portrait: 360 / 1080 =
        // 1/3 and 720 / 1920 = 0.375.
        SessionEvents.ScreenRatio portrait = events.new ScreenRatio(0, 1080, 1920, 360, 720);
        assertRatios(portrait, 1 / 3.0, 0.375);

        SessionEvents.ScreenRatio landscape = events.new ScreenRatio(1, 1920, 1080, 360, 720);
        assertRatios(landscape, 0.375, 1 / 3.0);
        // Orientation 0 with a screen wider than tall gives the landscape pairing: 720 / 1920 =
        // 0.375 for x.
        SessionEvents.ScreenRatio wideInPortrait = events.new ScreenRatio(0, 1920, 1080, 360, 720);
        assertRatios(wideInPortrait, 0.375, 1 / 3.0);
    }

    /**
     * The 1e-9 tolerance is needed because 1/3 has no exact double.
     */
    private static void assertRatios(SessionEvents.ScreenRatio ratio, double x, double y) {
        assertEquals(x, ratio.getRatioX(0), 1e-9);
        assertEquals(y, ratio.getRatioY(0), 1e-9);
        assertEquals(y, ratio.getRatioX(1), 1e-9);
        assertEquals(x, ratio.getRatioY(1), 1e-9);
    }
}
