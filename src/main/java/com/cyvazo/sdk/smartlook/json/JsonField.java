package com.cyvazo.sdk.smartlook.json;

/**
 * Describes one JSON key of a serializable class: its name and whether it may be left out.
 */
public final class JsonField {
    private final String name;
    private final boolean optional;

    public JsonField(String name, boolean optional) {
        this.name = name;
        this.optional = optional;
    }
}
