package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ViewFilter {

    private ViewFilter() {
    }

    /**
     * Only visible views are inspected; a view that is not is skipped with its subtree.
     */
    public static boolean shouldInspect(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * A whitelisted view is never sensitive; a blacklisted view or an instance of a blacklisted
     * class is.
     */
    public static boolean isSensitive(View view, List<? extends WeakReference<View>> blacklistedViews,
                                      List<? extends WeakReference<View>> whitelistedViews, List<? extends Class<?>> blacklistedClasses) {
        for (WeakReference<View> reference : whitelistedViews) {
            if (reference.get() == view) {
                return false;
            }
        }
        for (WeakReference<View> reference : blacklistedViews) {
            if (reference.get() == view) {
                return true;
            }
        }
        for (Class<?> blacklistedClass : blacklistedClasses) {
            if (blacklistedClass.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
