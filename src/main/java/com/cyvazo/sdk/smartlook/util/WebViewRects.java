package com.cyvazo.sdk.smartlook.util;

import android.graphics.Rect;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensitive regions inside WebViews.
 */
public final class WebViewRects {
    public static final WebViewRects instance = new WebViewRects();

    private WebViewRects() {
    }

    /**
     * The regions held for webView. Nothing hands this class any yet, so the list is empty.
     */
    public final List<Rect> getSensitiveRects(WebView webView) {
        return new ArrayList<>();
    }
}
