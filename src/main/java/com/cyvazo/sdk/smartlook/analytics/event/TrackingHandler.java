package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.analytics.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the custom events tracked for each session and record.
 */
public final class TrackingHandler {
    private final Map<String, List<Event>> customEvents = new HashMap<>();

    /**
     * A copy of the custom events held for that session and record; empty when there are none.
     */
    public final synchronized List<Event> getCustomEvents(String sessionId, int recordIndex) {
        List<Event> events = customEvents.get(sessionId + "/" + recordIndex);
        return events != null ? new ArrayList<>(events) : new ArrayList<Event>();
    }
}
