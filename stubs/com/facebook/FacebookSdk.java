package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): keeps the application context.
 */
public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
