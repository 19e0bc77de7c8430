/*
 * Holds the content reply: two app flags and lists of radios and podcasts. It has only getters, so
 * its fields are filled directly by whatever builds it.
 */
package com.nordedor.podcast.domain;

import java.util.List;

public class AudioContent {

    private App app;
    private Resources resources;

    public App getApp() {
        return app;
    }

    public Resources getResources() {
        return resources;
    }

    public static class App {
        /**
         * Flags are strings, not booleans; the tests send "1", "0" or null.
         */
        private String flag_discover;
        private String flag_radio;

        public String getFlag_discover() {
            return flag_discover;
        }

        public String getFlag_radio() {
            return flag_radio;
        }
    }

    public static class Resources {
        private List<Radio> radios;
        private List<Podcast> podcasts;

        public List<Radio> getRadios() {
            return radios;
        }

        public List<Podcast> getPodcasts() {
            return podcasts;
        }
    }
}
