package com.nordedor.podcast.service;

import com.nordedor.podcast.domain.Ip;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IpService {

    /**
     * The IP service URL is the whole address, so the call asks for the base URL itself.
     */
    @GET(".")
    Call<Ip> getPublicIp();
}
