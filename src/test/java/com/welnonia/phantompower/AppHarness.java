/*
 * Each test gets a fresh WebApiServer before it runs, and the server is stopped after it. The
 * app's stored baseUrl is pointed at that server, so every request made during the test reaches
 * it. settle steps the main looper in 100 ms slices, polling for a started activity and for
 * started services between slices.
 */
package com.welnonia.phantompower;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.welnonia.phantompower.stub.WebApiServer;
import com.welnonia.phantompower.utility.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the stub web API, with the app's baseUrl pointed at it, and
 * a phone that lets time and background work run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * How long settle waits with nothing new before it gives up; running a service restarts the
     * wait.
     */
    private static final long QUIET_MILLIS = 2000;

    private WebApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new WebApiServer();
        // commit writes synchronously, so the address is in place before any activity reads it; a
        // test may overwrite it afterwards, as LandingActivityTest does.
        Util.getSharedPreferenceEditor(RuntimeEnvironment.getApplication())
                .putString("baseUrl", server.getBaseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Lets the phone's clock and its background work run, running each service that the app
     * starts, until the app starts an activity (its intent is returned) or nothing has happened
     * for a while (null).
     */
    public static Intent settle() throws Exception {
        long quietUntil = System.currentTimeMillis() + QUIET_MILLIS;
        while (System.currentTimeMillis() < quietUntil) {
            // Advances the paused main looper's clock by 100 ms and runs what came due, including
            // results that background work posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric hands each started intent out once, so an activity already returned is
            // not seen again.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Robolectric does not run started services by itself, so the intent's class is
                // built into a service, created and given onStartCommand with flags 0 and start id
                // 1.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
                // A service can begin further network work, so the quiet window starts over.
                quietUntil = System.currentTimeMillis() + QUIET_MILLIS;
            }
            // Real sleep lets background threads progress between slices; the loop ends by wall
            // clock, not by the looper's clock.
            Thread.sleep(20);
        }
        return null;
    }
}
