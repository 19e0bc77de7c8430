/*
 * Registration body; Gson writes both fields by name, e.g.
 * {"advertisingId":"ad-1","radioId":"30"}.
 */
package com.nordedor.podcast.service.request;

public class DeviceRequest {

    private String advertisingId;
    private String radioId;

    public DeviceRequest(String advertisingId, String radioId) {
        this.advertisingId = advertisingId;
        this.radioId = radioId;
    }
}
