/*
 * Builds a "request" event from an intercepted network request. The status code becomes the value
 * (404 becomes "404"), the URL is stored as the screen name and so serialized as pageUrl, and
 * timing comes from the request.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import com.cyvazo.sdk.smartlook.locator.ServiceLocator;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class RequestEvent extends Event {

    public RequestEvent(@NotNull InterceptedRequest interceptedRequest, JSONObject properties) {

        super("request", properties);

        Intrinsics.checkParameterIsNotNull(interceptedRequest, "interceptedRequest");

        super.setType("request");
        super.setValue(String.valueOf(interceptedRequest.getStatusCode()));
        // Replaces the base time with the request start minus the session start, with no special
        // case for a session start of 0. For example, a start of 5000 and a session start of 2000
        // give 3000.
        super.setTime(interceptedRequest.getStartTime() - ServiceLocator.obtainSessionHandler().getSessionStartTime());
        super.setDuration(interceptedRequest.getDuration());
        super.setScreenName(interceptedRequest.getUrl());
    }
}
