/*
 * Checks the splash timing by moving the main looper's clock. At 1900 ms after the test began
 * nothing has started. By 2100 ms, MainActivity has been started and the splash is finishing.
 */
package com.pelvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashHandsOverToMainActivityAfterItsDelayAndFinishes() {
        long start = SystemClock.uptimeMillis();
        // setup() runs the logo's fade-in, which moves the clock on; the delay counts from the start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Subtracts the time setup already used. If setup moved the clock 500 ms, this idles 1400
        // ms, which reaches exactly 1900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 200 ms more reaches 2100 ms, so the handoff must fall between 1900 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
