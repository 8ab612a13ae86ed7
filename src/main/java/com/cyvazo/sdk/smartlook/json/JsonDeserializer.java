package com.cyvazo.sdk.smartlook.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads back an object written by JsonSerializable.toJson.
 */
public interface JsonDeserializer<T> {

    T fromJson(String json);

    T fromJson(JSONObject json) throws JSONException;

    /**
     * The shared fromJson(String): parses the text and hands the object to fromJson(JSONObject).
     */
    final class JsonDeserializerDefaults {

        private JsonDeserializerDefaults() {
        }

        public static <T> T fromJson(JsonDeserializer<T> deserializer, String json) {
            try {
                return deserializer.fromJson(new JSONObject(json));
            } catch (Throwable thrown) {
                // Malformed text or a missing key reaches the caller unchanged, as a JSONException.
                throw JsonDeserializerDefaults.<RuntimeException>sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
