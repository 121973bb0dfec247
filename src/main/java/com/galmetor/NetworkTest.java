package com.galmetor;

/**
 * The screen that AudioTest's "Yes" opens, with the apiKey, sessionId and token extras. It shows its
 * title.
 */
public class NetworkTest extends androidx.appcompat.app.AppCompatActivity {
}
