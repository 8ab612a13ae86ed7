/*
 * Checks the JSON body of a check request: the given fields appear under their short keys, null
 * fields and an unset http.agent system property leave their keys out, and the source is always
 * mobile.
 */
package com.cyvazo.sdk.smartlook.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckRequestTest {

    /**
     * Runs after each test so that a user agent set here does not leak into other tests in the
     * same JVM.
     */
    @After
    public void clearAgent() {
        System.clearProperty("http.agent");
    }

    // toJson carries the request's fields and the system user agent, leaving out nulls.
    @Test
    public void toJsonCarriesFieldsLeavingOutNulls() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0");
        JSONObject json = new CheckRequest("api-key", "visitor", null, "{\"plan\":\"free\"}").toJson();

        assertEquals("api-key", json.getString("key"));
        assertEquals("visitor", json.getString("vid"));
        assertFalse(json.has("uid"));
        assertEquals("{\"plan\":\"free\"}", json.getString("user_props"));
        // props is present as an empty object even though no properties were given.
        assertEquals(0, json.getJSONObject("props").length());
        assertEquals("Dalvik/2.1.0", json.getString("userAgent"));
        assertEquals("mobile", json.getString("source"));

        System.clearProperty("http.agent");
        JSONObject noAgent = new CheckRequest("api-key", null, "user", null).toJson();
        assertFalse(noAgent.has("userAgent"));
        assertFalse(noAgent.has("vid"));
        assertFalse(noAgent.has("user_props"));
        assertEquals("user", noAgent.getString("uid"));
    }
}
