/*
 * Stores the application Context in a static field during onCreate, so code that holds no Context
 * can reach it; the field is null before that runs.
 */
package com.elmerio.diva;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
