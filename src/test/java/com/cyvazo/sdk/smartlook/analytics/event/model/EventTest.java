/*
 * Checks that every kind of Event writes the expected name, type, value, pageUrl, duration and
 * props into JSON. The same JSON is then put into one array, read back with fromJsonArray and
 * compared field by field with the originals. A second case removes keys to show which ones may be
 * missing.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;
import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    // Each event type writes its fields, and fromJsonArray reads every one back.
    @Test
    public void eventsCarryTheirFieldsIntoJsonAndBack() throws JSONException {
        JSONObject props = new JSONObject().put("k", "v");
        // The arguments are frame, id, activity, view name, type, time 0, duration 7 and selector
        // name; the selector event below takes its value from the view name and its pageUrl from
        // the activity.
        ViewEvent selector = new ViewEvent(new ViewInfo(1, 2, 3, 4), "btn", "MainActivity", "Button", "click", 0L, 7L, "MainActivity/Button/btn");
        // The events sit in the same order as the rows of expected, and both loops below index the
        // two in step.
        List<Event> events = Arrays.asList(
                new CustomEvent("played", 120L, props, "user"),
                new CrashEvent("trace", props),
                new ApplicationNotRespondingEvent("anr trace", props),
                new RequestEvent(new InterceptedRequest(0L, "http://host/a", 404, 500L, 30L), props),
                new ScreenEvent("s1", "HomeScreen", 9L, ScreenEvent.Companion.viewStateToEventType("start"), props),
                new SelectorEvent("click", selector, props));
        // name, type, value, pageUrl, duration
        String[][] expected = {
                {"played", "custom", "user", null, "120"},
                {"", "error", "trace", null, "-1"},
                {"ApplicationNotResponding", "error", "anr trace", null, "-1"},
                {"request", "request", "404", "http://host/a", "30"},
                {"Screen", "url", null, "HomeScreen", "9"},
                {"Selector", "click", "Button", "MainActivity", "7"},
        };
        // Gathers each event's JSON for the fromJsonArray read-back below.
        JSONArray array = new JSONArray();
        for (int i = 0; i < events.size(); i++) {
            JSONObject json = events.get(i).toJson();
            assertEquals(expected[i][0], json.getString("name"));
            assertEquals(expected[i][1], json.getString("type"));
            // opt gives null for an absent key, so a null row means the key is not written at all.
            // A row of "404" passes only if the status is stored as a String, not a number.
            assertEquals(expected[i][2], json.opt("value"));
            assertEquals(expected[i][3], json.opt("pageUrl"));
            // Durations are kept as strings in the table and parsed here; -1 is what crash and ANR
            // events write.
            assertEquals(Long.parseLong(expected[i][4]), json.getLong("duration"));
            assertEquals("v", json.getJSONObject("props").getString("k"));
            // Every event writes isBackground as false inside internalProps.
            assertFalse(json.getJSONObject("internalProps").getBoolean("isBackground"));
            array.put(json);
        }
        // The request event's time comes from the request's fourth argument (500), not the first
        // (0).
        assertEquals(500L, events.get(3).getTime());
        assertEquals("s1", events.get(4).getId());
        // The elements are id, view name and activity, in that order.
        assertEquals(Arrays.asList("btn", "Button", "MainActivity"), events.get(5).getElements());

        // The loop below compares by index, so it needs fromJsonArray to keep the array's order.
        List<Event> read = Event.Companion.fromJsonArray(array);
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            Event back = read.get(i);
            assertEquals(event.getId(), back.getId());
            assertEquals(event.getName(), back.getName());
            assertEquals(event.getType(), back.getType());
            assertEquals(event.getTime(), back.getTime());
            assertEquals(event.getCreatedAt(), back.getCreatedAt());
            assertEquals(event.getDuration(), back.getDuration());
            assertEquals(event.getElements(), back.getElements());
            // A null value or screen name is left out and reads back as "".
            assertEquals(event.getValue() == null ? "" : event.getValue(), back.getValue());
            assertEquals(event.getScreenName() == null ? "" : event.getScreenName(), back.getScreenName());
            // JSONObject does not compare by content in equals, so the properties are compared
            // through their string form.
            assertEquals(event.getProperties().toString(), back.getProperties().toString());
            assertEquals(event.getInternalProperties().toString(), back.getInternalProperties().toString());
        }
    }

    // pageUrl and value may be missing and read back as "", null props as null; any other missing
    // key fails.
    @Test
    public void fromJsonWithAMissingKey() throws JSONException {
        // A custom event with an empty value and no screen name gives the base JSON for the
        // missing-key cases.
        JSONObject json = new CustomEvent("e", 1L, new JSONObject(), "").toJson();
        json.remove("value");
        Event event = Event.Companion.fromJson(json.toString());
        assertEquals("", event.getValue());
        assertEquals("", event.getScreenName());
        // A crash event built with null properties reads back with null properties rather than an
        // empty object.
        assertNull(Event.Companion.fromJson(new CrashEvent("trace", null).toJson()).getProperties());

        // The JSON still has no value key here; removing type as well is what makes reading fail.
        json.remove("type");
        assertThrows(JSONException.class, () -> Event.Companion.fromJson(json.toString()));
        // Both overloads, from a String and from a JSONObject, throw for the same missing key.
        assertThrows(JSONException.class, () -> Event.Companion.fromJson(json));
    }
}
