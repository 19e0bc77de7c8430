/*
 * Robolectric tests that launch MainActivity against a MockWebServer. Setup points service.domain
 * and ip.service.url at the server and sets advertising.id. Each test then adjusts per-path
 * answers and checks which fragment replaces LounchFragment, the bottom bar, the exact request log
 * and Preferences. waitUntil idles the main looper between short sleeps so queued UI work can run
 * while the server replies.
 */
package com.nordedor.podcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.nordedor.podcast.fragment.*;
import com.nordedor.podcast.util.Preferences;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String IP = "{\"ip\":\"203.0.113.7\"}";
    /**
     * Closes the connection before any response, so the client sees an I/O failure rather than an
     * HTTP status.
     */
    private static final MockResponse DISCONNECT = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path only, with no method or query. It is concurrent because server threads read it
     * while tests write it.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Each entry is the path, a space and the body, e.g. "/apps/30 " when the body is empty.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                return answers.get(request.getPath());
            }
        });
        server.start();
        // Must be set before any launch, since ServiceFactory reads it on each create.
        // server.url("/") ends in the slash Retrofit needs.
        System.setProperty("service.domain", server.url("/").toString());
        // The IP client's base URL is the lookup path itself, so its "." request arrives at
        // /ipAddress/.
        System.setProperty("ip.service.url", server.url("/ipAddress/").toString());
        System.setProperty("advertising.id", "ad-1");
        // Default: discover "1", with two radios and two podcasts, which should open
        // DiscoverFragment.
        answer("/apps/30", content("\"1\"", "\"1\"", 2, 2));
        answer("/ipAddress/", IP);
        answer("/devices", "");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // System properties outlive a test, so the ID is cleared here; the server properties are
        // set again in the next setup.
        System.clearProperty("advertising.id");
    }

    @Test
    public void launchRunsChainToFirstScreenAndShowsBottomBar() {
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof DiscoverFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_app_bar).getVisibility());
        // The order must be exact: content, then IP, then registration. The radioId 30 matches
        // /apps/30, and advertisingId comes from the property.
        assertEquals(List.of("/apps/30 ", "/ipAddress/ ", "/devices {\"advertisingId\":\"ad-1\",\"radioId\":\"30\"}"), requests);
    }

    @Test
    public void firstScreenFollowsFlagsAndCounts() {
        // As the rows expect: discover "1" opens Discover. Otherwise radio "1" opens the radio
        // list, or one radio's songs when exactly one radio exists. Otherwise the podcast list
        // opens, or episodes when exactly one podcast exists. A null flag counts as not "1".
        Object[][] cases = {
                {content("\"0\"", "\"1\"", 2, 2), RadiosFragment.class},
                {content("null", "\"1\"", 1, 2), RadioSongsFragment.class},
                {content("\"0\"", "\"0\"", 2, 2), PodcastFragment.class},
                {content("\"0\"", "null", 2, 1), PodcastEpisodesFragment.class},
        };
        for (Object[] c : cases) {
            answer("/apps/30", (String) c[0]);
            assertEquals(c[1], screen(launch()).getClass());
        }
    }

    @Test
    public void launchFinishesAfterRotationInBackground() {
        // The 300 ms delay keeps the launch waiting on the IP lookup while the activity is
        // recreated.
        answers.put("/ipAddress/", new MockResponse().setBody(IP).setBodyDelay(300, TimeUnit.MILLISECONDS));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two logged requests mean content has arrived and the IP lookup is pending.
        waitUntil(() -> requests.size() == 2);
        // Recreating as on rotation, then stopping, requires the pending chain to still reach the
        // new activity while it is in the background.
        controller.recreate().pause().stop();
        waitUntil(() -> screen(controller.get()) instanceof DiscoverFragment);
    }

    @Test
    public void missingContentShowsNoDataUntilRetry() {
        // A 204 with no body and a dropped connection must both count as missing content.
        for (MockResponse failure : List.of(new MockResponse().setResponseCode(204), DISCONNECT)) {
            answers.put("/apps/30", failure);
            requests.clear();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
            // Failed content must stop the chain before the IP lookup.
            assertFalse(requests.contains("/ipAddress/ "));

            answer("/apps/30", content("\"1\"", "\"0\"", 2, 2));
            activity.findViewById(R.id.retry).performClick();
            // Checked right after the click, before the looper runs, so loading must show at once.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
            waitUntil(() -> screen(activity) instanceof DiscoverFragment);
        }
    }

    @Test
    public void limitedTrackingSendsEmptyIdAndRegistrationResultIsIgnored() {
        // With no property the advertising stub reports limited tracking, and the body must then
        // carry "" rather than leave the field out.
        System.clearProperty("advertising.id");
        // A 500 on registration must not keep the first screen from opening.
        answers.put("/devices", new MockResponse().setResponseCode(500));
        assertTrue(screen(launch()) instanceof DiscoverFragment);
        // Index 2 is the third request: registration after content and IP.
        assertEquals("/devices {\"advertisingId\":\"\",\"radioId\":\"30\"}", requests.get(2));
    }

    @Test
    public void publicIpIsKeptAndFailedLookupStillRegisters() {
        answers.put("/ipAddress/", DISCONNECT);
        Preferences preferences = new Preferences(launch());
        assertTrue(requests.get(requests.size() - 1).startsWith("/devices"));
        // A failed lookup stores nothing.
        assertNull(preferences.getString(Preferences.DEVICE_IP));

        answer("/ipAddress/", IP);
        // A second activity stores the IP, and the Preferences made on the first must see it, so
        // storage is shared across activities.
        launch();
        assertEquals("203.0.113.7", preferences.getString(Preferences.DEVICE_IP));
    }

    @Test
    public void preferencesKeepValuesAndReadDefaultsForMissingKeys() {
        // Missing keys must read as null, 1 and false respectively.
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertNull(preferences.getString(Preferences.HOME_VIEW));
        assertEquals(1, preferences.getInt(Preferences.HOME_VIEW));
        assertFalse(preferences.getBool(Preferences.HOME_VIEW));

        preferences.setString(Preferences.DEVICE_IP, "ip");
        preferences.setInt(Preferences.ITEM_PLAYING, 3);
        preferences.setBool(Preferences.NOTIFICATION_CANCELLED, true);
        // A fresh Preferences must read the values back, so they persist beyond the object.
        preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertEquals("ip", preferences.getString(Preferences.DEVICE_IP));
        assertEquals(3, preferences.getInt(Preferences.ITEM_PLAYING));
        assertTrue(preferences.getBool(Preferences.NOTIFICATION_CANCELLED));
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty container (null) also ends the wait, since null is not an instance of
        // LounchFragment.
        waitUntil(() -> !(screen(activity) instanceof LounchFragment));
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private static void waitUntil(BooleanSupplier done) {
        // Up to 500 rounds of about 20 ms each, roughly 10 s, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private void answer(String path, String body) {
        answers.put(path, new MockResponse().setBody(body));
    }

    private static String content(String discover, String radio, int radios, int podcasts) {
        // Flags are inserted raw, so callers pass quoted "\"1\"" or a bare null. Counts become
        // arrays of empty objects, e.g. 2 gives [{},{}].
        return String.format("{\"app\":{\"flag_discover\":%s,\"flag_radio\":%s},\"resources\":{\"radios\":[%s],\"podcasts\":[%s]}}",
                discover, radio, String.join(",", Collections.nCopies(radios, "{}")), String.join(",", Collections.nCopies(podcasts, "{}")));
    }
}
