package com.fendelor.Utils;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context in b for VolleySingleton.init().
 */
public class App extends Application {
    public static Context b;

    @Override
    public void onCreate() {
        super.onCreate();
        b = getApplicationContext();
    }
}
