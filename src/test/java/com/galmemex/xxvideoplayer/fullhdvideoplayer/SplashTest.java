/*
 * Checks that Activity_Splash opens Activity_Main only after 1400 to 1500 ms of looper time and
 * then finishes, and that leaving before then opens nothing.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Main;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
    @Test
    public void opensMainAfterTheDelayAndFinishes()
    {
        Activity_Splash splash = Robolectric.setupActivity(Activity_Splash.class);
        // At 1400 ms nothing has started yet and the splash is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // A further 100 ms, 1500 in all, reaches the delay; main is started and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Activity_Main.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayOpensNothing()
    {
        ActivityController<Activity_Splash> controller = Robolectric.buildActivity(Activity_Splash.class).setup();
        // The splash is destroyed before the delay ends; idling past 1500 ms must still start
        // nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
