/*
 * Models one analytics event and its JSON form. The short constructor that subclasses call stamps
 * a fresh id, an empty element list, session-relative timestamps and an isBackground flag read
 * from the session handler. Subclasses then overwrite type, value, time, duration or screen name
 * through the setters. toJson writes every field under fixed keys, and EventParser reads those
 * same keys back through the full constructor, which restores stored values without touching the
 * session handler. toJson and EventParser.fromJson must keep their key names in step.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import com.cyvazo.sdk.smartlook.analytics.Session;
import com.cyvazo.sdk.smartlook.locator.ServiceLocator;
import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;
import com.cyvazo.sdk.smartlook.util.IdGenerator;
import com.cyvazo.sdk.smartlook.util.JsonUtils;
import com.cyvazo.sdk.smartlook.util.ListSerializer;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements JsonSerializable {

    public static final String MOBILE_SOURCE_TYPE = "mobile";
    /**
     * Default of -1, which stays in place when no constructor calls setDuration (for example crash
     * and ANR events) and is serialized as is.
     */
    public static final long UNSET_DURATION = -1;
    /**
     * Shared parser instance; fromJsonArray calls back into it once for each array entry.
     */
    public static final EventParser Companion = new EventParser(null);
    private String name = "";
    private String id = "";
    private String screenName;
    /**
     * Must hold a modifiable list because SelectorEvent appends to what getElements returns. Both
     * public constructors assign one.
     */
    public List<String> elements;
    private String value;
    /**
     * Milliseconds since the session start, unlike createdAt, which holds wall-clock milliseconds.
     */
    private long time;
    private long createdAt;
    private long duration = UNSET_DURATION;
    private JSONObject properties;
    private JSONObject internalProperties;
    /**
     * Compared with "custom" by isCustomEvent. Subclasses replace it with values such as "error",
     * "request", "url" or "url_exit".
     */
    private String type = "custom";
    private String sourceType = MOBILE_SOURCE_TYPE;


    /**
     * Reached only through this() from the public constructors, which then assign elements.
     */
    private Event() {
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final String getScreenName() {
        return screenName;
    }

    public final void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @NotNull
    public final List<String> getElements() {
        // Throws instead of returning null if elements was never assigned or was set to null
        // through the public field.
        List<String> list = elements;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("elements");
        }
        return list;
    }

    public final void setElements(@NotNull List<String> elements) {
        Intrinsics.checkParameterIsNotNull(elements, "<set-?>");
        this.elements = elements;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final JSONObject getProperties() {
        return properties;
    }

    public final void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public final JSONObject getInternalProperties() {
        return internalProperties;
    }

    public final void setInternalProperties(JSONObject internalProperties) {
        this.internalProperties = internalProperties;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    @NotNull
    public final String getSourceType() {
        return sourceType;
    }

    public final void setSourceType(@NotNull String sourceType) {
        Intrinsics.checkParameterIsNotNull(sourceType, "<set-?>");
        this.sourceType = sourceType;
    }

    /**
     * Default constructor for general  event with the given [name].
     *
     * @param name event name
     */
    public Event(@NotNull String name, JSONObject properties) {
        this();
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        // Each new event gets a fresh id, which ScreenEvent and SelectorEvent later replace with
        // the caller's id.
        this.id = IdGenerator.generateId();
        this.elements = new ArrayList();
        this.properties = properties;

        // Timestamps are set here, before any subclass setter runs, so a subclass that calls
        // setTime afterwards overrides them.
        setupTimestamps();
        // If the session lookup fails, the whole construction fails, because the error is
        // rethrown.
        createInternalProperties();
    }

    public Event(String name, String id, String screenName, List elements, String value, long time, long createdAt, long duration, JSONObject properties, JSONObject internalProperties, String type, String sourceType, int mask, DefaultConstructorMarker marker) {
        // Mask bit 16 passes null instead of the given value. For example, mask 16 with value "x"
        // builds an event whose value is null. All other arguments pass through unchanged.
        this(name, id, screenName, elements, (mask & 16) != 0 ? null : value, time, createdAt, duration, properties, internalProperties, type, sourceType);
    }

    /**
     * Restores an event from stored fields without generating an id, reading the clock or querying
     * the session handler, so a parsed event keeps its original identity and timestamps.
     */
    public Event(@NotNull String name, @NotNull String id, @NotNull String screenName, @NotNull List<String> elements, String value, long time, long createdAt,
                 long duration, JSONObject properties, JSONObject internalProperties, @NotNull String type, @NotNull String sourceType) {
        this();

        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(sourceType, "sourceType");

        this.name = name;
        this.id = id;
        this.screenName = screenName;
        // Copies into a new mutable list, so later appends do not reach the caller's list and an
        // immutable input still yields a modifiable field.
        this.elements = CollectionsKt.toMutableList(elements);
        this.value = value;
        this.time = time;
        this.createdAt = createdAt;
        this.duration = duration;
        this.properties = properties;
        this.internalProperties = internalProperties;
        this.type = type;
        this.sourceType = sourceType;
    }

    public final boolean isCustomEvent() {
        // True only when the type is exactly "custom", so error, request and screen events return
        // false.
        return Intrinsics.areEqual(type, "custom");
    }

    private final void setupTimestamps() {
        // store current timestamp
        createdAt = System.currentTimeMillis();

        // A session start of 0 leaves time at 0. Otherwise time is the offset: a start of 1000 and
        // a current time of 4500 give 3500. The clock is read separately from createdAt, so the
        // two can differ slightly.
        long sessionStartedAt = ServiceLocator.obtainSessionHandler().getSessionStartTime();
        time = (sessionStartedAt != 0) ? (System.currentTimeMillis() - sessionStartedAt) : sessionStartedAt;
    }

    private final void createInternalProperties() {
        try {
            JSONObject json = new JSONObject();
            // Records whether the memory-cached session was in the background at the moment the
            // event was built. A null session fails the check below and lands in the catch.
            Session session = ServiceLocator.obtainSessionHandler().getMemoryCachedSession("");
            Intrinsics.checkExpressionValueIsNotNull(session, "DIBusiness.sessionHandle…etMemoryCachedSession(\"\")");
            json.put("isBackground", session.isBackground());
            internalProperties = json;
        } catch (Throwable throwable) {
            // The failure is rethrown unchanged. The throw keyword only satisfies the compiler,
            // because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a json object representation of the event.
     *
     * @return json object
     */
    @Override
    public JSONObject toJson() throws JSONException {
        // Keys differ from field names: screenName is written as pageUrl, properties as props and
        // internalProperties as internalProps. EventParser.fromJson reads exactly these keys.
        JSONObject json = new JSONObject();

        json.put("name", name);
        json.put("id", id);
        json.put("pageUrl", screenName);
        json.put("elements", ListSerializer.INSTANCE.toJsonArray(elements));
        json.put("value", value);
        json.put("time", time);
        json.put("createdAt", createdAt);
        json.put("duration", duration);
        json.put("props", properties);
        json.put("internalProps", internalProperties);
        json.put("type", type);
        json.put("sourceType", sourceType);

        return json;
    }

    @Override
    public String toString() {
        // Leaves out id, screenName, elements, value and sourceType.
        return "Event{" +
                "createdAt=" + createdAt +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", properties=" + properties +
                ", internalProps=" + internalProperties +
                ", type='" + type + '\'' +
                ", duration=" + duration +
                '}';
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates without being wrapped.
        throw (T) thrown;
    }

    /**
     * Rebuilds plain Event objects from the JSON that toJson writes. The subclass is not
     * recovered, only the stored type string.
     */
    public static final class EventParser implements JsonDeserializer<Event> {

        private EventParser() {
        }

        public EventParser(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public final Event fromJson(String json) {
            // Delegates to the JsonDeserializer default helper, passing this parser.
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @NotNull
        public final List<Event> fromJsonArray(@NotNull JSONArray json) throws JSONException {
            Intrinsics.checkParameterIsNotNull(json, "json");
            Iterable<JSONObject> jsonObjects = JsonUtils.fromJsonArray(json);
            // Presizes the list to the iterable's size when it is a collection, and otherwise to
            // 10.
            List<Event> events = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonObjects, 10));
            for (JSONObject jsonObject : jsonObjects) {
                // One malformed entry throws JSONException and discards every entry parsed so far.
                events.add(Event.Companion.fromJson(jsonObject));
            }
            return events;
        }

        @NotNull
        @Override
        public final Event fromJson(@NotNull JSONObject json) throws JSONException {
            Intrinsics.checkParameterIsNotNull(json, "json");

            // A missing name, id, elements, time, createdAt, duration, type or sourceType throws
            // JSONException. pageUrl and value are optional, and optString returns "" when they
            // are absent, so a null value reads back as "". props and internalProps are left out
            // when null, and optJSONObject reads them back as null.
            String name = json.getString("name");
            Intrinsics.checkExpressionValueIsNotNull(name, "json.getString(\"name\")");
            String id = json.getString("id");
            Intrinsics.checkExpressionValueIsNotNull(id, "json.getString(\"id\")");
            String screenName = json.optString("pageUrl");
            Intrinsics.checkExpressionValueIsNotNull(screenName, "json.optString(\"pageUrl\")");
            JSONArray elements = json.getJSONArray("elements");
            Intrinsics.checkExpressionValueIsNotNull(elements, "json.getJSONArray(\"elements\")");
            List<String> elementList = JsonUtils.toStringList(elements);
            String value = json.optString("value");
            long time = json.getLong("time");
            long createdAt = json.getLong("createdAt");
            long duration = json.getLong("duration");
            JSONObject properties = json.optJSONObject("props");
            JSONObject internalProperties = json.optJSONObject("internalProps");
            String type = json.getString("type");
            Intrinsics.checkExpressionValueIsNotNull(type, "json.getString(\"type\")");
            String sourceType = json.getString("sourceType");
            Intrinsics.checkExpressionValueIsNotNull(sourceType, "json.getString(\"sourceType\")");
            // Uses the full constructor, so the stored id and timestamps are kept rather than
            // regenerated.
            return new Event(name, id, screenName, elementList, value, time, createdAt, duration, properties, internalProperties, type, sourceType);
        }
    }
}
