/*
 * Fragment with no view or state; the instance its factory returns holds none of the activity,
 * radio or search passed in.
 */
package com.nordedor.podcast.fragment;

import androidx.fragment.app.Fragment;

import com.nordedor.podcast.MainActivity;
import com.nordedor.podcast.domain.Radio;

public class RadioSongsFragment extends Fragment {

    public static RadioSongsFragment newInstance(MainActivity activity, Radio radio, String search) {
        return new RadioSongsFragment();
    }
}
