/*
 * Builds one custom event and one short session and prints the JSON each produces, so the output
 * format can be read. The session's constructor works on the event objects it is given; the
 * printed JSON shows the times and coordinates after that processing.
 */
package com.cyvazo.sdk.smartlook;

import android.content.res.Configuration;

import com.cyvazo.sdk.smartlook.analytics.event.model.CustomEvent;
import com.cyvazo.sdk.smartlook.analytics.events.KeyboardEvent;
import com.cyvazo.sdk.smartlook.analytics.events.MultiTouchEvent;
import com.cyvazo.sdk.smartlook.analytics.events.OrientationEvent;
import com.cyvazo.sdk.smartlook.analytics.events.SessionEvents;
import com.cyvazo.sdk.smartlook.analytics.events.Touch;
import com.cyvazo.sdk.smartlook.analytics.events.ViewAppearEvent;
import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK's example: a custom event and a small session (two touches, one orientation change),
 * printed as the JSON the SDK writes.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void printJson() throws Exception {
        // The arguments are name, duration, properties and value, matching the order EventTest
        // checks: name video_opened, duration 1200, value tap.
        CustomEvent event = new CustomEvent("video_opened", 1200, new JSONObject().put("folder", "Movies"), "tap");
        System.out.println(event.toJson().toString(2));

        // Recorded a second ago: the session makes the times relative to its start.
        long start = System.currentTimeMillis() - 1000;
        // The argument order is touches, selectors, view appears, orientations, keyboard,
        // requests, start, name, 0, record start, then the screen width and height. With both
        // starts equal, the touches fall at 100 and 300 and the orientation change at 200. The
        // first touch is therefore scaled as portrait and the second as landscape.
        SessionEvents session = new SessionEvents(
                Arrays.asList(new MultiTouchEvent(start + 100, Collections.singletonList(new Touch(100, 200))),
                        new MultiTouchEvent(start + 300, Collections.singletonList(new Touch(300, 400)))),
                new ArrayList<ViewEvent>(), new ArrayList<ViewAppearEvent>(),
                Collections.singletonList(new OrientationEvent(start + 200, Configuration.ORIENTATION_LANDSCAPE)),
                new ArrayList<KeyboardEvent>(), new ArrayList<InterceptedRequest>(),
                start, "example", 0, start, 1080, 1920);
        // toString(2) pretty-prints with two-space indentation.
        System.out.println(session.toJson().toString(2));
    }
}
