/*
 * Builds a "Selector" event from a ViewEvent by copying its id, activity name, view name and
 * duration. It then appends three elements in a fixed order: the selector's last path segment, the
 * view name and the activity name.
 */
package com.cyvazo.sdk.smartlook.analytics.event.model;

import com.cyvazo.sdk.smartlook.analytics.events.ViewEvent;
import com.cyvazo.sdk.smartlook.locator.ServiceLocator;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SelectorEvent extends Event {

    public SelectorEvent(@NotNull String type, @NotNull ViewEvent selector, JSONObject properties) {
        super("Selector", properties);

        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(selector, "selector");

        super.setType(type);
        super.setId(selector.getId());
        super.setScreenName(selector.getActivityName());
        super.setValue(selector.getViewName());
        super.setDuration(selector.getDuration());

        List<String> elements = super.getElements();
        // Keeps the text after the final slash, so "root/list/Button" gives "Button". A name with
        // no slash is kept whole, and a trailing slash yields "".
        elements.add(CollectionsKt.last(StringsKt.split((CharSequence) selector.getSelectorName(), new String[]{"/"}, false, 0)));

        String value = super.getValue();
        // Nulls become "" so that all three entries are always added. These reads must follow the
        // setters above to see the copied values.
        elements.add(value == null ? "" : value);

        String screenName = super.getScreenName();
        elements.add(screenName == null ? "" : screenName);

        // Overrides the base time with the current time minus the session start, with no check for
        // a zero start.
        super.setTime(System.currentTimeMillis() - ServiceLocator.obtainSessionHandler().getSessionStartTime());
    }
}
