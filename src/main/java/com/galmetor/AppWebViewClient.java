/*
 * Records in one static flag, shared by every instance, that some page has finished loading;
 * MainActivity reads it to decide whether to reload, and the shown main code never clears it.
 */
package com.galmetor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Drives MainActivity's WebView and remembers whether a page has finished loading.
 */
public class AppWebViewClient extends WebViewClient {
    private static boolean pageLoaded = false;

    static boolean isPageLoaded() {
        return pageLoaded;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageLoaded = true;
    }
}
