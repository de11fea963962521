/*
 * Tests the full-screen clock opened through the launcher's buttons. The screen is driven by
 * sticky battery broadcasts, the system next-alarm setting, the 24-hour flag and preferences
 * committed before opening. openClock stores the controller and activity in fields, then waits for
 * the screen's background ticking thread to post its first time. That way each assertion reads
 * filled-in text. A test that opens the clock twice replaces both fields, and the helpers text and
 * visibility then read the newest activity.
 */
package com.lantemex.clockpro;

import static com.lantemex.clockpro.DeskClockActivityTest.open;
import static com.lantemex.clockpro.DeskClockActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DeskClockFullscreenActivityTest
{

    private ActivityController<DeskClockFullscreenActivity> controller;

    private DeskClockFullscreenActivity clock;

    private void openClock(int buttonId) throws InterruptedException
    {
        controller = open(buttonId, DeskClockFullscreenActivity.class);
        clock = controller.get();
        // The ticking thread sleeps 50 ms, then posts to the main looper; wait for its first tick.
        for (int i = 0; i < 100 && text(R.id.tvTime).isEmpty(); i++)
        {
            Thread.sleep(50);
            // The thread's post lands on the paused main looper, which runs it only when idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id)
    {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }

    private int visibility(int id)
    {
        return clock.findViewById(id).getVisibility();
    }

    private void battery(int level, int scale, int status)
    {
        // The broadcast is sticky, so a receiver registered after it is sent still gets the last
        // one; level over scale gives the percent shown.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale).putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivers the broadcast to a receiver that is already registered, as in the charging
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTimeDateAlarmAndBattery() throws Exception
    {
        // Sent before opening, so the clock receives it when it registers: 45 of 50 is 90%, and a
        // discharging status gives "Battery: 90%" below.
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "next_alarm_formatted", "Mon 07:00");
        ShadowSettings.set24HourTimeFormat(true);
        // The minute can roll over while openClock waits, so the time may match either the minute
        // before opening or the one after.
        long before = System.currentTimeMillis();

        openClock(R.id.bClock);

        String time = text(R.id.tvTime);
        assertTrue(time, time.equals(DateFormat.format("kk:mm", before).toString())
                || time.equals(DateFormat.format("kk:mm", new Date()).toString()));
        // With the 24-hour format on, the AM/PM view stays empty.
        assertEquals("", text(R.id.tvAmPm));
        assertEquals(DateFormat.format("dd MMMM yyyy", new Date()).toString(), text(R.id.tvDate));
        assertEquals("Mon 07:00", text(R.id.tvAlarm));
        assertEquals("Battery: 90%", text(R.id.tvBat));
        assertEquals(View.VISIBLE, visibility(R.id.ac));
        assertEquals(View.VISIBLE, visibility(R.id.llTime));
        // The screen must keep itself on while shown.
        assertTrue((clock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void twelveHourClockShowsMarkerAndChosenDateFormat() throws Exception
    {
        ShadowSettings.set24HourTimeFormat(false);
        // DateF "6" selects the weekday-first pattern checked below.
        prefs().edit().putString("DateF", "6").commit();

        openClock(R.id.bClock);

        // In 12-hour form the hour runs 01 to 12, hence the pattern.
        assertTrue(text(R.id.tvTime).matches("(0[1-9]|1[0-2]):[0-5][0-9]"));
        assertTrue(text(R.id.tvAmPm).matches("AM|PM"));
        assertEquals(DateFormat.format("EEEE MMMM dd yyyy", new Date()).toString(), text(R.id.tvDate));
    }

    @Test
    public void layoutChoiceShowsOneOrBothClocks() throws Exception
    {
        // ACDC "2" leaves only view ac shown, and "3" only llTime, which is then centred in its
        // RelativeLayout.
        prefs().edit().putString("ACDC", "2").commit();
        openClock(R.id.bClock);
        assertEquals(View.VISIBLE, visibility(R.id.ac));
        assertEquals(View.GONE, visibility(R.id.llTime));

        prefs().edit().putString("ACDC", "3").commit();
        // The second open replaces the controller and clock fields; the first activity is never
        // destroyed here.
        openClock(R.id.bClock);
        assertEquals(View.GONE, visibility(R.id.ac));
        assertEquals(View.VISIBLE, visibility(R.id.llTime));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clock.findViewById(R.id.llTime).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void visibilityPreferencesHideTheirViews() throws Exception
    {
        // Each Fs-prefixed key turned off hides one view.
        prefs().edit().putBoolean("FsAmPm", false).putBoolean("FsDate", false)
                .putBoolean("FsBattery", false).putBoolean("FsNextAlarm", false).commit();
        openClock(R.id.bClock);
        assertEquals(View.GONE, visibility(R.id.tvAmPm));
        assertEquals(View.GONE, visibility(R.id.tvDate));
        assertEquals(View.GONE, visibility(R.id.tvBat));
        assertEquals(View.GONE, visibility(R.id.tvAlarm));

        // clear drops the Fs keys, so here HideDate and AmPm at false hide the date and AM/PM,
        // while battery and alarm fall back to visible.
        prefs().edit().clear().putBoolean("HideDate", false).putBoolean("AmPm", false).commit();
        openClock(R.id.bClock);
        assertEquals(View.GONE, visibility(R.id.tvDate));
        assertEquals(View.GONE, visibility(R.id.tvAmPm));
        assertEquals(View.VISIBLE, visibility(R.id.tvBat));
        assertEquals(View.VISIBLE, visibility(R.id.tvAlarm));
    }

    @Test
    public void batteryTextsFollowChargingState() throws Exception
    {
        openClock(R.id.bClock);

        // Charging at 30 of 50 shows "Charging: 60%"; at 100 of 100 while charging, the text
        // becomes "Battery Full" with no percent.
        battery(30, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Charging: 60%", text(R.id.tvBat));

        battery(100, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Battery Full", text(R.id.tvBat));
    }

    @Test
    public void tapTogglesNightModeAndLongPressCloses() throws Exception
    {
        // The night button opens the clock at screen brightness 0 on a black background.
        openClock(R.id.bNight);
        View ll = clock.findViewById(R.id.ll);
        assertEquals(0.0f, clock.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(0xFF000000, ((ColorDrawable) ll.getBackground()).getColor());

        // A tap leaves night mode: brightness -1 hands control back to the system setting, and the
        // background returns to the colour resource.
        ll.performClick();
        assertEquals(-1.0f, clock.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(clock.getResources().getColor(R.color.background), ((ColorDrawable) ll.getBackground()).getColor());

        ll.performLongClick();
        assertTrue(clock.isFinishing());

        // Once destroyed, the ticking thread stops and sets the time no more.
        controller.pause().stop().destroy();
        // The first pause lets any tick already in flight post, and idle runs it before the text
        // is blanked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) clock.findViewById(R.id.tvTime)).setText("");
        // After four more tick periods, an empty text shows that no tick wrote the time again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.tvTime));
    }

}
