package com.galmetor;

/**
 * The screen that AudioTest's "No" and its permission Snackbar open, with the apiKey, sessionId and
 * token extras. It shows its title.
 */
public class Troubleshooting extends androidx.appcompat.app.AppCompatActivity {
}
