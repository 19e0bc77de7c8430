/*
 * Fragment with no view or state; the instance its factory returns holds none of the activity,
 * podcast, search or category passed in.
 */
package com.nordedor.podcast.fragment;

import androidx.fragment.app.Fragment;

import com.nordedor.podcast.MainActivity;
import com.nordedor.podcast.domain.Podcast;

public class PodcastEpisodesFragment extends Fragment {

    public static PodcastEpisodesFragment newInstance(MainActivity activity, Podcast podcast, String search, String category) {
        return new PodcastEpisodesFragment();
    }
}
