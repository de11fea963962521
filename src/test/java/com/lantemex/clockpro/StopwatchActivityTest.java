package com.lantemex.clockpro;

import static com.lantemex.clockpro.DeskClockActivityTest.open;
import static com.lantemex.clockpro.DeskClockActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The app's package is instrumented so that its System.currentTimeMillis reads the fake clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lantemex.clockpro")
public class StopwatchActivityTest
{

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private TextView time;

    /** Steps the main looper until the stopwatch shows the expected time (at most 20 tasks). */
    private void shows(String expected)
    {
        for (int i = 0; i < 20 && !time.getText().toString().equals(expected); i++)
        {
            looper.runOneTask();
        }
        assertEquals(expected, time.getText().toString());
    }

    @Test
    public void timesLapsCopiesAndRestarts()
    {
        prefs().edit().putBoolean("Stopwatch", true).commit();
        ActivityController<StopwatchActivity> controller = open(R.id.bStopwatch, StopwatchActivity.class);
        StopwatchActivity stopwatch = controller.get();
        // Startup work drains before timing begins. The clock moves 2 s here, but the stopwatch is
        // still off.
        looper.idleFor(Duration.ofSeconds(2));
        // Frames come at once, so that redraws between ticks don't move the fake clock.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        time = (TextView) stopwatch.findViewById(R.id.tvChronometer);
        TextView laps = (TextView) stopwatch.findViewById(R.id.tvLap);

        // The updater reposts itself with no delay, so the looper is stepped one task at a time.
        stopwatch.findViewById(R.id.tbOnOff).performClick();
        // 61234 ms is 1 min, 1 s and 23 hundredths, so the display reads 01:01:23.
        ShadowSystemClock.advanceBy(Duration.ofMillis(61234));
        shows("01:01:23");
        stopwatch.findViewById(R.id.bLap).performClick();

        // 61234 + 1111 = 62345 ms, which shows as 01:02:34.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1111));
        shows("01:02:34");
        stopwatch.findViewById(R.id.bLap).performClick();
        // Laps store the running total rather than splits, are numbered from 1, and each ends with
        // a newline.
        assertEquals("Lap 1: 01:01:23\nLap 2: 01:02:34\n", laps.getText().toString());

        stopwatch.findViewById(R.id.llChronometer).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) stopwatch.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press copies the text as displayed.
        assertEquals("01:02:34", clipboard.getText().toString());
        assertEquals("Time Copied To Clipboard", ShadowToast.getTextOfLatestToast());

        // Off stops the count; on again starts from zero with no laps.
        stopwatch.findViewById(R.id.tbOnOff).performClick();
        looper.idle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        looper.idle();
        // After off, 5000 ms more on the fake clock leaves the shown time unchanged.
        assertEquals("01:02:34", time.getText().toString());

        stopwatch.findViewById(R.id.tbOnOff).performClick();
        // Turning it on clears the laps at once, before any tick.
        assertEquals("", laps.getText().toString());
        // The count starts at the click, and the fake clock has not moved since, so it shows zero.
        shows("00:00:00");
        stopwatch.findViewById(R.id.bLap).performClick();
        assertEquals("Lap 1: 00:00:00\n", laps.getText().toString());

        // Leaving while it runs stops the updater.
        controller.pause().stop().destroy();
        // After destroy, 20 tasks and 1000 ms later the text must still be unchanged.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        for (int i = 0; i < 20; i++)
        {
            looper.runOneTask();
        }
        assertEquals("00:00:00", time.getText().toString());
    }

}
