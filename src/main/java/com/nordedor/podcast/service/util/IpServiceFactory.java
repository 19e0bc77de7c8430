package com.nordedor.podcast.service.util;

import com.nordedor.podcast.service.IpService;
import com.nordedor.podcast.service.ServiceFactory;

/**
 * The IP client on Keys' IP service URL, or on the system property ip.service.url when set.
 */
public enum IpServiceFactory {
    IP_SERVICE;

    public IpService create() {
        return ServiceFactory.create(System.getProperty("ip.service.url", Keys.SharedPreferenceKeys.IP_SERVICE_URL), IpService.class);
    }
}
