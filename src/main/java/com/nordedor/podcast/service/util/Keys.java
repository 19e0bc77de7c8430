/*
 * String constants for the service base addresses and the fixed radio ID; despite the inner class
 * name, none are preference keys.
 */
package com.nordedor.podcast.service.util;

public class Keys {

    public static class SharedPreferenceKeys {
        public static final String SERVICE_DOMAIN = "https://radio-service.example/";
        public static final String SNKAZURACAST_DOMAIN = "https://nowplaying-service.example/api/nowplaying/";
        public static final String IP_SERVICE_URL = "https://radio-service.example/ipAddress/";
        public static final String RADIO_ID = "30";
    }
}
