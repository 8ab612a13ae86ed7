package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.analytics.event.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the custom events tracked for each session and record.
 */
public final class TrackingHandler {

    /**
     * The custom events of that session and record. Nothing hands this handler any yet, so the
     * list is empty.
     */
    public final List<Event> getCustomEvents(String sessionId, int recordIndex) {
        return new ArrayList<>();
    }
}
