/*
 * Shows the web app in a JavaScript-enabled WebView and loads it from onResume rather than
 * onCreate, so the first resume after creation performs the initial load. Later resumes reload
 * only while AppWebViewClient's static flag says no page has finished, and suppressResumeCheck can
 * skip the check for one resume.
 */
package com.galmetor;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The app's start: the web app in a WebView driven by AppWebViewClient.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    static final String WEB_APP_URL = "https://www.videoapp.example/";

    /**
     * Set by ZoomVideoRoom. When set, the next onResume skips its check and clears the flag.
     */
    public static boolean suppressResumeCheck = false;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new AppWebViewClient());
        setContentView(this.webView);
    }

    /**
     * The check loads the page again while it has not finished loading.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared here, so setting it once skips exactly one resume and the next
        // resume checks again.
        if (suppressResumeCheck) {
            suppressResumeCheck = false;
        }
        else if (!AppWebViewClient.isPageLoaded()) {
            this.webView.loadUrl(WEB_APP_URL);
        }
    }
}
