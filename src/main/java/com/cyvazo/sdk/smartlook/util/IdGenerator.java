package com.cyvazo.sdk.smartlook.util;

import java.util.UUID;

public final class IdGenerator {

    private IdGenerator() {
    }

    /**
     * A new random id on each call.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
