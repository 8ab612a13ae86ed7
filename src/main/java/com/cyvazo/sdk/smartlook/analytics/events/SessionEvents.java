/*
 * Collects one recording's touches, selector and keyboard events, view appearances, orientation
 * changes and intercepted requests, adds custom events fetched from the tracker, and turns them
 * all into one JSON object; the nested Deserializer rebuilds an instance from that object with the
 * same keys. The public constructor records the elapsed duration and the video size, then
 * normalize rewrites event times to be relative and scales frame and touch coordinates by a
 * ScreenRatio picked per event from the orientation in effect at that event's time. The private
 * constructor, used by the deserializer, stores values as given and does not normalize them.
 */
package com.cyvazo.sdk.smartlook.analytics.events;

import com.cyvazo.sdk.smartlook.analytics.capture.events.orientation.OrientationMapper;
import com.cyvazo.sdk.smartlook.analytics.interaction.VideoSize;
import com.cyvazo.sdk.smartlook.analytics.event.model.Event;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;
import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;
import com.cyvazo.sdk.smartlook.locator.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.DeviceUtils;
import com.cyvazo.sdk.smartlook.util.JsonUtils;
import com.cyvazo.sdk.smartlook.util.LogFormatter;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.cyvazo.sdk.smartlook.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEvents implements JsonSerializable {
    /**
     * Single shared deserializer; its constructor is private, so this is the only instance created
     * here.
     */
    public static final SessionEvents.Deserializer Companion = new SessionEvents.Deserializer();
    private List<MultiTouchEvent> multiTouches;
    private List<ViewEvent> selectorEvents;
    private List<ViewAppearEvent> activeViews;
    private List<OrientationEvent> orientationEvents;
    private List<KeyboardEvent> keyboardEvents;
    private List<InterceptedRequest> interceptedRequests;
    private long startTimestamp;
    /**
     * Milliseconds from startTimestamp to construction time when built by the public constructor,
     * or the stored value when deserialized.
     */
    private long duration;
    /**
     * Fetched from the tracker for the given session and record index; these events are neither
     * shifted nor scaled.
     */
    private List<? extends Event> customEvents;
    /**
     * Read from MediaUtils at construction and only serialized; coordinate scaling uses the
     * capture handler's dimensions instead.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Screen dimensions that ScreenRatio divides the video dimensions by.
     */
    private double screenX;
    private double screenY;

    /**
     * Leaves every field at its default; both other constructors chain to it before assigning.
     */
    private SessionEvents() {
    }

    public final long getStartTimestamp() {
        return startTimestamp;
    }

    public final void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The passed event objects are changed in place (times and frames), so the same lists must not
     * go through this constructor twice. Selector, touch and keyboard times are reduced by
     * recordStartTimestamp, while view appear, orientation and request times are reduced by
     * startTimestamp.
     */
    public SessionEvents(List<MultiTouchEvent> multiTouches, List<ViewEvent> selectorEvents, List<ViewAppearEvent> activeViews, List<OrientationEvent> orientationEvents, List<KeyboardEvent> keyboardEvents, List<InterceptedRequest> interceptedRequests, long startTimestamp, String sessionId, int recordIndex, long recordStartTimestamp, double screenX, double screenY) {
        this();
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.interceptedRequests = interceptedRequests;
        this.startTimestamp = startTimestamp;
        this.screenX = screenX;
        this.screenY = screenY;
        // Elapsed time from the session start to now, e.g. a start 1500 ms ago gives 1500.
        duration = System.currentTimeMillis() - startTimestamp;
        // Custom events are looked up per session and record index, so they cover only this
        // record.
        customEvents = ServiceLocator.obtainTracker().getCustomEvents(sessionId, recordIndex);
        VideoSize videoSize = MediaUtils.getVideoSize();
        videoWidth = videoSize.getWidth();
        videoHeight = videoSize.getHeight();
        // Runs after every field is assigned, because normalization reads startTimestamp, screenX,
        // screenY and the event lists.
        normalize(recordStartTimestamp);
    }

    /**
     * Rebuilds an already normalized instance; nothing is recomputed or rescaled, so times, sizes
     * and coordinates stay exactly as read.
     */
    private SessionEvents(List<MultiTouchEvent> multiTouches, List<ViewEvent> selectorEvents, List<ViewAppearEvent> activeViews, List<OrientationEvent> orientationEvents, List<KeyboardEvent> keyboardEvents, List<InterceptedRequest> interceptedRequests, long startTimestamp, long duration, List<? extends Event> customEvents, int videoWidth, int videoHeight, double screenX, double screenY) {
        this();
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.interceptedRequests = interceptedRequests;
        this.startTimestamp = startTimestamp;
        this.duration = duration;
        this.customEvents = customEvents;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.screenX = screenX;
        this.screenY = screenY;
    }

    // Makes event times relative and scales screen coordinates to the video size.
    private void normalize(long recordStartTimestamp){
        // A null orientation is treated as 0, which selects the first ScreenRatio branch only when
        // the screen is also taller than wide.
        Integer deviceOrientation = DeviceUtils.getOrientation();

        // Scaling uses the capture handler's video dimensions, not the videoWidth and videoHeight
        // fields.
        ScreenRatio screenRatio = new ScreenRatio(deviceOrientation != null? deviceOrientation:0, screenX, screenY, ServiceLocator.obtainVideoCaptureHandler().getVideoWidth(), ServiceLocator.obtainVideoCaptureHandler().getVideoHeight());
        // View appearances and requests need only startTimestamp; the orientation events are
        // shifted last because the three calls before that compare absolute times against them.
        normalizeActiveViews();
        normalizeSelectors(recordStartTimestamp, screenRatio);
        normalizeMultitouch(recordStartTimestamp, screenRatio);
        normalizeKeyboardEvent(recordStartTimestamp, screenRatio);
        normalizeInterceptedRequests();
        // Must stay last: orientationAtTime compares absolute event times with these, and shifting
        // them first would match events to the wrong orientation.
        normalizeOrientationEvents();
    }

    /**
     * Makes each appearance time relative to the session start, e.g. an appearance 1500 ms after
     * startTimestamp becomes 1500.
     */
    private void normalizeActiveViews() {
        for (ViewAppearEvent activeView : activeViews) {
            activeView.setTime(activeView.getTime() - startTimestamp);
        }
    }

    private void normalizeSelectors(long recordStartTimestamp, SessionEvents.ScreenRatio screenRatio) {
        for (ViewEvent selectorEvent : selectorEvents) {
            // Orientation is looked up before the time is shifted, since orientation events still
            // hold absolute times at this point.
            int orientation = orientationAtTime(selectorEvent.getTime());
            selectorEvent.setTime(selectorEvent.getTime() - recordStartTimestamp);
            // The orientation indexes two-element ratio arrays, so only 0 and 1 are accepted.
            normalizeViewFrame("NormalizeSelector", screenRatio.getRatioX(orientation), screenRatio.getRatioY(orientation), selectorEvent.getViewFrame());
        }
    }

    private void normalizeMultitouch(long recordStartTimestamp, SessionEvents.ScreenRatio screenRatio){
        for (MultiTouchEvent multiTouch : multiTouches) {
            int orientation = orientationAtTime(multiTouch.getTime());
            multiTouch.setTime(multiTouch.getTime() - recordStartTimestamp);
            // Every touch of one event uses the same orientation, taken from the event time.
            for (Touch touch : multiTouch.getTouches()) {
                normalizeTouch("NormalizeTouch", screenRatio.getRatioX(orientation), screenRatio.getRatioY(orientation), touch);
            }
        }
    }

    private void normalizeOrientationEvents() {
        for (OrientationEvent orientationEvent : orientationEvents) {
            orientationEvent.setTime(orientationEvent.getTime() - startTimestamp);
        }
    }

    private void normalizeKeyboardEvent(long recordStartTimestamp, SessionEvents.ScreenRatio screenRatio){
        for (KeyboardEvent keyboardEvent : keyboardEvents) {
            int orientation = orientationAtTime(keyboardEvent.getTime());
            keyboardEvent.setTime(keyboardEvent.getTime() - recordStartTimestamp);
            normalizeViewFrame("NormalizeKeyboardEvent", screenRatio.getRatioX(orientation), screenRatio.getRatioY(orientation), keyboardEvent.getViewFrame());
        }
    }

    /**
     * Scales the frame in place: x and width by ratioX, y and height by ratioY, each truncated
     * toward zero by the int cast; with ratio 0.5, x 540 becomes 270 and width 1080 becomes 540.
     */
    private void normalizeViewFrame(String tag, double ratioX, double ratioY, ViewInfo frame){
        Logger.log(-1, tag, "Before: " + LogFormatter.format(frame));
        double width = (double)((float)frame.getWidth());
        frame.setWidth((int)(width * ratioX));
        double height = (double)((float)frame.getHeight());
        frame.setHeight((int)(height * ratioY));
        double x = (double)((float)frame.getX());
        frame.setX((int)(x * ratioX));
        double y = (double)((float)frame.getY());
        frame.setY((int)(y * ratioY));
        Logger.log(-1, tag, "After: " + LogFormatter.format(frame));
    }

    /**
     * Scales only the touch point in place, using the same truncation as view frames.
     */
    private void normalizeTouch(String tag, double ratioX, double ratioY, Touch touch){
        Logger.log(-1, tag, "Before: " + LogFormatter.format(touch));
        double x = (double)((float)touch.getX());
        touch.setX((int)(x * ratioX));
        double y = (double)((float)touch.getY());
        touch.setY((int)(y * ratioY));
        Logger.log(-1, tag, "After: " + LogFormatter.format(touch));
    }

    private void normalizeInterceptedRequests() {
        for (InterceptedRequest interceptedRequest : interceptedRequests) {
            interceptedRequest.setTime(interceptedRequest.getTime() - startTimestamp);
        }
    }

    // Simple orientation of the last orientation event at or before the given time, 0 if none.
    private int orientationAtTime(long time){
        // Relies on orientationEvents being in ascending time order: the loop stops at the first
        // event later than time and returns the one before it.
        Integer lastSimpleOrientation = null;
        for (OrientationEvent orientationEvent : orientationEvents) {
            if(orientationEvent.getTime() > time) {
                if(lastSimpleOrientation != null) {
                    return lastSimpleOrientation.intValue();
                }

                // An event earlier than the first orientation change falls back to orientation 0.
                return 0;
            }

            lastSimpleOrientation = OrientationMapper.Companion.toSimpleOrientation(orientationEvent.getOrientation());
        }

        if(lastSimpleOrientation != null) {
            return lastSimpleOrientation.intValue();
        } else {
            return 0;
        }
    }

    /**
     * Any failure, such as JSONObject.put rejecting a NaN or infinite screenX, is rethrown
     * unchanged through sneakyThrow without being declared.
     */
    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("multi_touches", JsonUtils.toJsonArray(multiTouches));
            json.put("selector_events", JsonUtils.toJsonArray(selectorEvents));
            json.put("vc_appear_events", JsonUtils.toJsonArray(activeViews));
            json.put("orientation_events", JsonUtils.toJsonArray(orientationEvents));
            json.put("keyboard_events", JsonUtils.toJsonArray(keyboardEvents));
            json.put("requests", JsonUtils.toJsonArray(interceptedRequests));
            json.put("session_start", this.startTimestamp);
            json.put("session_duration", this.duration);
            json.put("custom_events", JsonUtils.toJsonArray(customEvents));
            json.put("videoWidth", this.videoWidth);
            json.put("videoHeight", this.videoHeight);
            json.put("screenX", this.screenX);
            json.put("screenY", this.screenY);
            return json;
        } catch (Throwable thrown) {
            throw SessionEvents.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Per-orientation scale factors from screen to video coordinates, built once per normalize
     * call; as a non-static inner class each instance holds its enclosing SessionEvents.
     */
    public final class ScreenRatio {
        // Index is the simple orientation.
        private final double[] ratioX = new double[2];
        private final double[] ratioY = new double[2];

        public double getRatioX(int orientation){
            return ratioX[orientation];
        }

        public double getRatioY(int orientation){
            return ratioY[orientation];
        }

        public ScreenRatio(int deviceOrientation, double screenX, double screenY, int videoWidth, int videoHeight) {
            // Taller-than-wide screen at orientation 0: index 0 maps screen width to video width
            // and index 1 swaps the ratios; screen 1000x2000 and video 500x1500 give
            // ratioX[0]=0.5, ratioY[0]=0.75, ratioX[1]=0.75, ratioY[1]=0.5.
            if(deviceOrientation == 0 && screenX < screenY) {
                double widthRatio = (double)((float)videoWidth) / screenX;
                ratioX[0] = widthRatio;
                double heightRatio = (double)((float)videoHeight) / screenY;
                ratioY[0] = heightRatio;
                ratioX[1] = heightRatio;
                ratioY[1] = widthRatio;
            } else {
                // Every other case divides videoHeight by screenX and videoWidth by screenY;
                // screen 2000x1000 and video 500x1500 give ratioX[0]=0.75 and ratioY[0]=0.5.
                double widthRatio = (double)((float)videoHeight) / screenX;
                ratioX[0] = widthRatio;
                double heightRatio = (double)((float)videoWidth) / screenY;
                ratioY[0] = heightRatio;
                ratioX[1] = heightRatio;
                ratioY[1] = widthRatio;
            }

        }
    }

    public static final class Deserializer implements JsonDeserializer<SessionEvents> {
        @Override
        public SessionEvents fromJson(String json) {
            // Delegates string input to the interface's shared default implementation.
            return JsonDeserializer.JsonDeserializerDefaults.fromJson(this, json);
        }

        @Override
        public SessionEvents fromJson(JSONObject json) throws JSONException {
            // Each getter throws JSONException when its key is missing or of the wrong type, so
            // every key written by toJson is required.
            JSONArray multiTouchesJson = json.getJSONArray("multi_touches");
            JSONArray selectorEventsJson = json.getJSONArray("selector_events");
            JSONArray activeViewsJson = json.getJSONArray("vc_appear_events");
            JSONArray orientationEventsJson = json.getJSONArray("orientation_events");
            JSONArray keyboardEventsJson = json.getJSONArray("keyboard_events");
            JSONArray interceptedRequestsJson = json.getJSONArray("requests");
            JSONArray customEventsJson = json.getJSONArray("custom_events");

            Iterable<JSONObject> multiTouchObjects = JsonUtils.fromJsonArray(multiTouchesJson);
            // collectionSizeOrDefault presizes the list to the iterable's size when it is a
            // Collection, otherwise to 10.
            List<MultiTouchEvent> multiTouches = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(multiTouchObjects, 10));
            for (JSONObject object : multiTouchObjects) {
                multiTouches.add(MultiTouchEvent.Companion.fromJson(object));
            }

            Iterable<JSONObject> selectorEventObjects = JsonUtils.fromJsonArray(selectorEventsJson);
            List<ViewEvent> selectorEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectorEventObjects, 10));
            for (JSONObject object : selectorEventObjects) {
                selectorEvents.add(ViewEvent.Companion.fromJson(object));
            }

            Iterable<JSONObject> activeViewObjects = JsonUtils.fromJsonArray(activeViewsJson);
            List<ViewAppearEvent> activeViews = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activeViewObjects, 10));
            for (JSONObject object : activeViewObjects) {
                activeViews.add(ViewAppearEvent.Companion.fromJson(object));
            }

            Iterable<JSONObject> orientationEventObjects = JsonUtils.fromJsonArray(orientationEventsJson);
            List<OrientationEvent> orientationEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orientationEventObjects, 10));
            for (JSONObject object : orientationEventObjects) {
                orientationEvents.add(OrientationEvent.Companion.fromJson(object));
            }

            Iterable<JSONObject> keyboardEventObjects = JsonUtils.fromJsonArray(keyboardEventsJson);
            List<KeyboardEvent> keyboardEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keyboardEventObjects, 10));
            for (JSONObject object : keyboardEventObjects) {
                keyboardEvents.add(KeyboardEvent.Companion.fromJson(object));
            }

            Iterable<JSONObject> interceptedRequestObjects = JsonUtils.fromJsonArray(interceptedRequestsJson);
            List<InterceptedRequest> interceptedRequests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(interceptedRequestObjects, 10));
            for (JSONObject object : interceptedRequestObjects) {
                interceptedRequests.add(InterceptedRequest.Companion.fromJson(object));
            }

            long sessionStart = json.getLong("session_start");
            long sessionDuration = json.getLong("session_duration");

            Iterable<JSONObject> customEventObjects = JsonUtils.fromJsonArray(customEventsJson);
            List<Event> customEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(customEventObjects, 10));
            for (JSONObject object : customEventObjects) {
                // Custom events are rebuilt through the base Event deserializer.
                customEvents.add(Event.Companion.fromJson(object));
            }

            int videoWidth = json.getInt("videoWidth");
            int videoHeight = json.getInt("videoHeight");
            double screenX = json.getDouble("screenX");
            double screenY = json.getDouble("screenY");
            // Uses the private constructor so the stored, already normalized values are not
            // shifted or scaled a second time.
            return new SessionEvents(multiTouches, selectorEvents, activeViews, orientationEvents, keyboardEvents, interceptedRequests, sessionStart, sessionDuration, customEvents, videoWidth, videoHeight, screenX, screenY);
        }
        private Deserializer() {
        }
    }
}
