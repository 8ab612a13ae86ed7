package com.cyvazo.sdk.smartlook.analytics.interaction;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The deepest view under root whose screen rect holds the point (screen px); the topmost
     * child wins where siblings overlap. Views that ViewFilter skips are passed over with their
     * subtree. Null when the point is outside root.
     */
    public static View findViewAt(View root, int x, int y) {
        if (root == null || !ViewFilter.shouldInspect(root) || !getViewRect(root).contains(x, y)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return root;
    }

    public static ViewInfo getViewInfo(View view) {
        Rect rect = getViewRect(view);
        return new ViewInfo(rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * The resource name of the view's id; for a view without one, its class and identity hash.
     */
    public static String getViewId(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return String.valueOf(view.getId());
            }
        }
        return view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }

    /**
     * The view's frame in screen px.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The smallest rect holding both.
     */
    public static Rect mergeRects(Rect first, Rect second) {
        Rect merged = new Rect(first);
        merged.union(second);
        return merged;
    }

    /**
     * The root of the activity's own layout, or null before a content view is set.
     */
    public static View getActivityRoot(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null ? content.getChildAt(0) : null;
    }
}
