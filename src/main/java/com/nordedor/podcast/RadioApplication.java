/*
 * Keeps process-wide static state: the application Context captured in onCreate, and an
 * advertising ID and enabled flag that other code sets.
 */
package com.nordedor.podcast;

import android.app.Application;
import android.content.Context;

public class RadioApplication extends Application {

    private static Context appContext;
    private static boolean advertisingIdEnable;
    private static String advertisingId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getAppContext returns null.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAdvertisingIdEnable(boolean advertisingIdEnable) {
        RadioApplication.advertisingIdEnable = advertisingIdEnable;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static void setAdvertisingId(String advertisingId) {
        RadioApplication.advertisingId = advertisingId;
    }
}
