/*
 * Checks that VideoSize writes width and height to JSON and reads them back from a string or an
 * object. Reading fails if height is missing.
 */
package com.cyvazo.sdk.smartlook.analytics.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSizeTest {

    // toJson writes width and height; fromString and fromJsonObject read them back.
    @Test
    public void writesAndReadsWidthAndHeight() throws JSONException {
        JSONObject json = new VideoSize(400, 720).toJson();
        // The string comparison also fixes the key order, width before height.
        assertEquals("{\"width\":400,\"height\":720}", json.toString());

        VideoSize fromString = VideoSize.Companion.fromString(json.toString());
        assertEquals(400, fromString.getWidth());
        assertEquals(720, fromString.getHeight());
        VideoSize fromObject = VideoSize.Companion.fromJsonObject(json);
        assertEquals(400, fromObject.getWidth());
        assertEquals(720, fromObject.getHeight());

        // A missing height raises JSONException instead of defaulting.
        assertThrows(JSONException.class, () -> VideoSize.Companion.fromString("{\"width\":400}"));
    }
}
