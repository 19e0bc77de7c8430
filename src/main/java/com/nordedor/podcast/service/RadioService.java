/*
 * Retrofit endpoint that loads the audio content of app 30.
 */
package com.nordedor.podcast.service;

import com.nordedor.podcast.domain.AudioContent;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RadioService {

    @GET("apps/30")
    Call<AudioContent> getAudioContent();
}
