/*
 * Detects the on-screen keyboard being shown or hidden by comparing, on each global layout pass,
 * the activity root's visible display frame with the root view height, and reports each change to
 * a KeyboardListener with "show" or "hide" and the keyboard rectangle. Visibility, the last shown
 * frame and a weak reference to the listener are static state shared by every listener created
 * here. register attaches a new layout listener; unregister removes the referenced one from the
 * given activity's root and drops the reference.
 */
package com.cyvazo.sdk.smartlook.analytics.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvazo.sdk.smartlook.analytics.events.ViewInfo;
import com.cyvazo.sdk.smartlook.analytics.interaction.ViewUtils;

import java.lang.ref.WeakReference;

public final class KeyboardObserver {
    public static final KeyboardObserver INSTANCE;
    /**
     * Shared by every layout listener; only a change of this value triggers a callback.
     */
    private static boolean keyboardVisible;
    private static ViewInfo keyboardFrame;
    /**
     * Only the most recent listener is referenced, so unregister can remove just that one.
     */
    private static WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    private KeyboardObserver() {
    }

    // Returns 0 when registered, 1 without an activity and 2 without a root view.
    public static int register(Activity activity, KeyboardListener listener) {
        if (activity == null) {
            return 1;
        } else {
            View activityRoot = ViewUtils.getActivityRoot(activity);
            if (activityRoot == null) {
                return 2;
            } else {
                ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = INSTANCE.createListener(listener, activityRoot);
                activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                listenerRef = new WeakReference<>(globalLayoutListener);
                return 0;
            }
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener createListener(final KeyboardListener listener, final View activityRoot) {

        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowFrame = new Rect();

            @Override
            public final void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(windowFrame);
                View rootView = activityRoot.getRootView();
                int screenHeight = rootView.getHeight();
                // A root 2000 px high with a visible frame of 1200 gives a difference of 800,
                // above 300, so the keyboard counts as shown.
                double heightDiff = (double)(screenHeight - this.windowFrame.height());
                double height = (double)screenHeight;
                // The keyboard counts as shown when it hides more than 15 % of the root view.
                boolean currentVisibility = heightDiff > height * 0.15D;
                // Repeated layouts in the same state produce no callback.
                if(currentVisibility == KeyboardObserver.keyboardVisible) {
                    return;
                }

                KeyboardObserver.keyboardVisible = currentVisibility;
                KeyboardObserver instance = KeyboardObserver.INSTANCE;
                listener.onKeyboardChanged(instance.visibilityName(currentVisibility), instance.computeKeyboardFrame(screenHeight, this.windowFrame, currentVisibility));
            }
        };
    }

    /**
     * Removes the referenced listener when the root and its observer exist, and drops the
     * reference whenever one was set.
     */
    public final void unregister(Activity activity) {
        if(listenerRef == null) {
            return;
        } else {
            WeakReference<ViewTreeObserver.OnGlobalLayoutListener> reference = listenerRef;
            ViewTreeObserver.OnGlobalLayoutListener listener;
            if(reference != null) {
                listener = reference.get();
            } else {
                listener = null;
            }

            View activityRoot = ViewUtils.getActivityRoot(activity);
            if(activityRoot != null) {
                ViewTreeObserver viewTreeObserver = activityRoot.getViewTreeObserver();
                if(viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener);
                }
            }

            listenerRef.clear();
            listenerRef = null;
        }
    }

    private String visibilityName(boolean visibility) {
        String name;
        if(visibility) {
            name = "show";
        } else {
            name = "hide";
        }

        return name;
    }

    /**
     * When shown, the keyboard spans from the visible frame's bottom to the root height; left 0,
     * right 1080, bottom 1200 and height 2000 give (0, 1200, 1080, 800), stored and returned as a
     * copy.
     */
    private ViewInfo computeKeyboardFrame(int screenHeight, Rect windowFrame, boolean currentVisibility){
        ViewInfo frame;
        if(currentVisibility) {
            int x = windowFrame.left;
            int y = windowFrame.bottom;
            int width = windowFrame.right - windowFrame.left;
            int height = screenHeight - windowFrame.bottom;
            keyboardFrame = new ViewInfo(x, y, width, height);
            frame = new ViewInfo(keyboardFrame);
        } else {
            // Hiding reports the stored frame object itself, not a copy, or an empty ViewInfo when
            // none was ever shown.
            frame = keyboardFrame;
            if (keyboardFrame == null) {
                frame = new ViewInfo();
            }
        }

        return frame;
    }

    static {
        INSTANCE = new KeyboardObserver();
    }

    public interface KeyboardListener {
        void onKeyboardChanged(String visibility, ViewInfo frame);
    }
}
