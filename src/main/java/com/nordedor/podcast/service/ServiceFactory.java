/*
 * Each constant names one service interface. create() reads the base URL on every call, so a
 * property set beforehand redirects it.
 */
package com.nordedor.podcast.service;

import com.nordedor.podcast.service.util.Keys;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients on Keys' domain, or on the system property service.domain when set.
 */
public enum ServiceFactory {
    RADIO_SERVICE(RadioService.class),
    DEVICE_SERVICE(DeviceService.class);

    private final Class<?> service;

    ServiceFactory(Class<?> service) {
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    public <T> T create() {
        // The cast is unchecked, so a caller assigning to the wrong interface gets a
        // ClassCastException there.
        return (T) create(System.getProperty("service.domain", Keys.SharedPreferenceKeys.SERVICE_DOMAIN), service);
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        // Builds a new Retrofit each call. Retrofit rejects a base URL that does not end in a
        // slash.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }
}
