/*
 * Stand-in for the ad service's advertising ID client: the ID is the system property
 * advertising.id, and ad tracking counts as limited when it is not set.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(System.getProperty("advertising.id"));
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return id == null;
        }
    }
}
