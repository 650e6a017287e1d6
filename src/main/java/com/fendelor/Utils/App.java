/*
 * onCreate runs before any activity starts, so appContext is set before any screen can use it. The
 * application context it holds lives as long as the process.
 */
package com.fendelor.Utils;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context in appContext for VolleySingleton.init().
 */
public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
