package com.galmetor;

import android.app.Application;

/**
 * The application class that the manifest names.
 */
public class MainApplication extends Application {
}
