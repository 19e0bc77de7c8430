/*
 * Performs one launch and prints the opened fragment, the stored IP and the advertising ID. No
 * server is started here, so requests use whatever service properties the JVM holds, else the Keys
 * defaults.
 */
package com.nordedor.podcast;

import com.nordedor.podcast.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        MainActivity activity = LaunchTest.launch();
        System.out.println("Screen opened: " + LaunchTest.screen(activity).getClass().getSimpleName());
        System.out.println("IP kept: " + new Preferences(activity).getString(Preferences.DEVICE_IP));
        // Quoting shows an empty ID as "".
        System.out.println("Advertising ID sent: \"" + RadioApplication.getAdvertisingId() + "\"");
    }
}
