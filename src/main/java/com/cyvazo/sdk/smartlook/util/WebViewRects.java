package com.cyvazo.sdk.smartlook.util;

import android.graphics.Rect;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sensitive regions inside WebViews, kept per WebView without keeping the WebView alive.
 */
public final class WebViewRects {
    public static final WebViewRects instance = new WebViewRects();
    private final Map<WebView, List<Rect>> sensitiveRects = new WeakHashMap<>();

    private WebViewRects() {
    }

    /**
     * A copy of the regions held for webView, in their order; empty when it has none.
     */
    public final synchronized List<Rect> getSensitiveRects(WebView webView) {
        List<Rect> rects = sensitiveRects.get(webView);
        return rects != null ? new ArrayList<>(rects) : new ArrayList<Rect>();
    }
}
