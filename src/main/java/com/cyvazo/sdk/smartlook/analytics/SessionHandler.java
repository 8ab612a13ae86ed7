package com.cyvazo.sdk.smartlook.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the session start time and the sessions held in memory.
 */
public final class SessionHandler {
    // Wall-clock start of the session; 0 while no start is recorded.
    private long sessionStartTime;
    private final Map<String, Session> memoryCachedSessions = new HashMap<>();

    public final long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Returns the session kept under key, creating it on first request.
     */
    public final synchronized Session getMemoryCachedSession(String key) {
        Session session = memoryCachedSessions.get(key);
        if (session == null) {
            session = new Session();
            memoryCachedSessions.put(key, session);
        }
        return session;
    }
}
