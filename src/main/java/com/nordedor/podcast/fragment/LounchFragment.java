/*
 * Runs the app's startup chain and then swaps itself for the first real screen. It reads the
 * advertising ID off the main thread and stores it in RadioApplication, then fetches the audio
 * content into MainActivity, then the public IP, then registers the device. Each step starts the
 * next one from its callback, so the order is fixed and later steps can read what earlier ones
 * stored. A failed content fetch ends the chain on the no-data view, where the retry button
 * restarts it from the advertising ID step. A failed IP lookup or device registration does not
 * stop the chain.
 */
package com.nordedor.podcast.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nordedor.podcast.MainActivity;
import com.nordedor.podcast.R;
import com.nordedor.podcast.RadioApplication;
import com.nordedor.podcast.domain.AudioContent;
import com.nordedor.podcast.domain.Ip;
import com.nordedor.podcast.domain.Podcast;
import com.nordedor.podcast.domain.Radio;
import com.nordedor.podcast.service.DeviceService;
import com.nordedor.podcast.service.IpService;
import com.nordedor.podcast.service.RadioService;
import com.nordedor.podcast.service.ServiceFactory;
import com.nordedor.podcast.service.request.DeviceRequest;
import com.nordedor.podcast.service.util.IpServiceFactory;
import com.nordedor.podcast.service.util.Keys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LounchFragment extends Fragment {

    /**
     * content is hidden and noData shown whenever the content fetch returns no body, throws or
     * fails.
     */
    private ConstraintLayout content, noData;
    private RelativeLayout loading;
    private Button retry;

    public LounchFragment() {
    }

    public static LounchFragment newInstance() {
        LounchFragment fragment = new LounchFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.content = view.findViewById(R.id.content);
        this.noData = view.findViewById(R.id.no_data);
        this.loading = view.findViewById(R.id.loading);

        retry = view.findViewById(R.id.retry);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the loading spinner is shown again before the whole chain reruns from the
                // first step.
                loading.setVisibility(View.VISIBLE);
                getAdvertisingId();
            }
        });

        getAdvertisingId();
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main thread,
     * so it runs in doInBackground and the result is handled in onPostExecute on the main thread.
     */
    private void getAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Stays null if the lookup throws, which onPostExecute treats the same as limited
                // ad tracking.
                String advertId = null;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(RadioApplication.getAppContext());

                    // When the user limits ad tracking, the marker "NOT ENABLE" is returned
                    // instead of the real ID.
                    if (adInfo.isLimitAdTrackingEnabled()) {
                        advertId = "NOT ENABLE";
                    } else {
                        advertId = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // Both null and the marker become disabled with an empty ID, so the device request
                // later sends "" rather than null.
                if (advertisingId == null || advertisingId.equals("NOT ENABLE")) {
                    RadioApplication.setAdvertisingIdEnable(false);
                    RadioApplication.setAdvertisingId("");
                } else {
                    RadioApplication.setAdvertisingIdEnable(true);
                    RadioApplication.setAdvertisingId(advertisingId);
                }
                // The content fetch starts only after the ID is stored, which lets
                // launchDeviceService read it.
                getAudioContent();
            }
        }.execute();
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so the views can be changed
     * directly here.
     */
    private void getAudioContent(){
        RadioService radioService = ServiceFactory.RADIO_SERVICE.create();
        radioService.getAudioContent().enqueue(new Callback<AudioContent>() {
            @Override
            public void onResponse(Call<AudioContent> call, Response<AudioContent> response) {
                try {
                    // A non-success HTTP response gives a null body and ends the chain on the
                    // no-data view.
                    if (response.body() != null) {
                        ((MainActivity) getActivity()).setAudioContent(response.body());

                        getCurrentIP();
                    } else {
                        content.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e){
                    content.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

                // The spinner is hidden on both branches, even while the IP and device steps are
                // still running.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AudioContent> call, Throwable t) {
                content.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The IP is optional: a null body or a failure still goes on to device registration, and setIp
     * is skipped when the fragment is detached.
     */
    private void getCurrentIP() {
        IpService ipService = IpServiceFactory.IP_SERVICE.create();
        ipService.getPublicIp().enqueue(new Callback<Ip>() {
            @Override
            public void onResponse(Call<Ip> call, Response<Ip> response) {
                if (response.body() != null && isAdded()) {
                    ((MainActivity) getActivity()).setIp(response.body().getIp());
                }

                launchDeviceService();
            }

            @Override
            public void onFailure(Call<Ip> call, Throwable t) {
                launchDeviceService();
            }
        });
    }

    /**
     * Sends the advertising ID stored earlier with the fixed radio ID. The outcome is ignored, and
     * both callbacks open the main screen.
     */
    public void launchDeviceService() {
        DeviceService deviceService = ServiceFactory.DEVICE_SERVICE.create();
        deviceService.storeDevice(new DeviceRequest(RadioApplication.getAdvertisingId(), Keys.SharedPreferenceKeys.RADIO_ID)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                openMainApp();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                openMainApp();
            }
        });
    }

    private void openMainApp() {
        // This runs after several asynchronous calls, so the fragment may already be detached, and
        // getActivity would then be null.
        if (!isAdded()) {
            return;
        }

        // Chooses the first screen. A flag_discover of exactly "1" opens Discover. Otherwise, a
        // flag_radio of "1" opens the radio list when there is more than one radio, and the single
        // radio's songs when there is not. Anything else does the same for podcasts. For example,
        // flag_discover null, flag_radio "1" and one radio opens RadioSongsFragment for radio 0.
        if (((MainActivity) getActivity()).getAudioContent().getApp().getFlag_discover() != null && ((MainActivity) getActivity()).getAudioContent().getApp().getFlag_discover().equals("1")) {
            // commitAllowingStateLoss lets the replace go through even if the callback arrives
            // after the activity saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, DiscoverFragment.newInstance(), "DiscoverFragment").commitAllowingStateLoss();
        } else {
            if (((MainActivity) getActivity()).getAudioContent().getApp().getFlag_radio() != null && ((MainActivity) getActivity()).getAudioContent().getApp().getFlag_radio().equals("1")) {
                if (((MainActivity) getActivity()).getAudioContent().getResources().getRadios().size() > 1) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, RadiosFragment.newInstance(), "RadiosFragment").commitAllowingStateLoss();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, RadioSongsFragment.newInstance((MainActivity) getActivity(), ((MainActivity) getActivity()).getAudioContent().getResources().getRadios().get(0), ""), "RadioSongsFragment").commitAllowingStateLoss();
                }
            } else {
                if (((MainActivity) getActivity()).getAudioContent().getResources().getPodcasts().size() > 1) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, PodcastFragment.newInstance(), "PodcastFragment").commitAllowingStateLoss();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, PodcastEpisodesFragment.newInstance((MainActivity) getActivity(), ((MainActivity) getActivity()).getAudioContent().getResources().getPodcasts().get(0), null, null), "PodcastEpisodesFragment").commitAllowingStateLoss();
                }
            }
        }

        ((MainActivity) getActivity()).showBottomAppBar();
    }
}
