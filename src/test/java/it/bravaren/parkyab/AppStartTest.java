/*
 * Launches the app the way the launcher does and drives the splash delay on Robolectric's paused
 * main looper, checking that the map opens only once the delay has passed, and not at all after
 * the splash is backed out of.
 */
package it.bravaren.parkyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its launcher entry: the splash, then the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheMapAfterFourSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1000, FontSettings.check());
        // The launcher intent comes from the package manager, so the manifest's launcher entry is
        // exercised too.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(App.boldFont, ((TextView) splash.findViewById(R.id.txtSplash)).getTypeface());

        // Idling 3.9 s and then 0.2 s more brackets the four-second delay: nothing has started at
        // 3900 ms, and MainActivity has started by 4100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent is replayed to start the map screen, as the system would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.mapView);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // Tearing the splash down before idling past the delay checks that the pending start is
        // dropped with it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());
    }
}
