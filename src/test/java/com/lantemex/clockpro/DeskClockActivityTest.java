/*
 * Checks the launcher through Robolectric: each helper call builds a fresh DeskClockActivity,
 * clicks one button and reads the intent the shadow recorded as started. The static helpers prefs,
 * click and open are imported by the other screen tests. Those screens are therefore opened with
 * the very intent the launcher builds, extras included.
 */
package com.lantemex.clockpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeskClockActivityTest
{

    static SharedPreferences prefs()
    {
        // Returns the same default store the launcher reads in Init, so a value committed here
        // before click decides what the new launcher shows.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks a launcher button and returns the intent it starts. */
    static Intent click(int buttonId)
    {
        // Each call gets a new launcher, so an earlier click, or Settings' finish, cannot affect
        // the next call.
        DeskClockActivity launcher = Robolectric.setupActivity(DeskClockActivity.class);
        launcher.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so a second
        // read on the same launcher would not return it again.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens a screen the way the user does, from the launcher's button. */
    static <T extends Activity> ActivityController<T> open(int buttonId, Class<T> screen)
    {
        return Robolectric.buildActivity(screen, click(buttonId)).setup();
    }

    @Test
    public void eachButtonStartsItsScreen()
    {
        // Stopwatch is committed on so the stopwatch button is shown; commit writes synchronously
        // before the launchers below read it in Init.
        prefs().edit().putBoolean("Stopwatch", true).commit();

        Intent clock = click(R.id.bClock);
        assertEquals(DeskClockFullscreenActivity.class.getName(), clock.getComponent().getClassName());
        // A plain clock click carries no night-mode extra, while the night button adds one; only
        // its presence is checked, not its value.
        assertNull(clock.getStringExtra("com.lantemex.clock.NIGHTMODE"));

        Intent night = click(R.id.bNight);
        assertEquals(DeskClockFullscreenActivity.class.getName(), night.getComponent().getClassName());
        assertTrue(night.hasExtra("com.lantemex.clock.NIGHTMODE"));

        assertEquals(StopwatchActivity.class.getName(), click(R.id.bStopwatch).getComponent().getClassName());

        // Settings is checked on its own launcher rather than through click, because the test also
        // needs that launcher to see it finish itself.
        DeskClockActivity launcher = Robolectric.setupActivity(DeskClockActivity.class);
        launcher.findViewById(R.id.bSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void stopwatchButtonHiddenWhilePreferenceOff()
    {
        // With no Stopwatch value stored, getBoolean's default of false makes Init set the button
        // to GONE.
        DeskClockActivity launcher = Robolectric.setupActivity(DeskClockActivity.class);
        assertEquals(View.GONE, launcher.findViewById(R.id.bStopwatch).getVisibility());
    }

}
