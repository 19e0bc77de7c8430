/*
 * Fragment with no view or state, built by a plain factory.
 */
package com.nordedor.podcast.fragment;

import androidx.fragment.app.Fragment;

public class DiscoverFragment extends Fragment {

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }
}
