/*
 * Tests the settings screen opened from the launcher's Settings button. The reset helper opens a
 * fresh screen and clicks the last row of the preference list, which must be the Reset preference.
 * It then answers the "Are You Sure?" dialog with the given button. The screen is kept in the
 * settings field so each test can check it afterwards.
 */
package com.lantemex.clockpro;

import static com.lantemex.clockpro.DeskClockActivityTest.open;
import static com.lantemex.clockpro.DeskClockActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{

    private SettingsActivity settings;

    /** Opens the settings from the launcher, taps Reset and answers the dialog. */
    private AlertDialog reset(int answer)
    {
        settings = open(R.id.bSettings, SettingsActivity.class).get();
        ListView list = settings.getListView();
        // Reset is expected as the last row; the key check fails at once if the preference order
        // changes.
        int position = list.getCount() - 1;
        assertEquals("Reset", ((android.preference.Preference) list.getItemAtPosition(position)).getKey());
        // Dispatches the row click through the list's item-click handling, the same path a tap on
        // that row takes.
        list.performItemClick(null, position, position);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are You Sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(answer).performClick();
        // Runs what the answer posted, such as finishing this screen and starting its replacement.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsToolbarAndPreferencesThatTheClockFollows()
    {
        settings = open(R.id.bSettings, SettingsActivity.class).get();

        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        assertEquals(settings.getString(R.string.app_prefs), toolbar.getTitle());
        // Pro is disabled, while Stopwatch can be changed.
        assertFalse(settings.findPreference("Pro").isEnabled());
        assertTrue(settings.findPreference("Stopwatch").isEnabled());
        // Counts every row the list shows, so adding or removing a preference changes this number.
        assertEquals(13, settings.getListView().getCount());

        ((ListPreference) settings.findPreference("ACDC")).setValue("2");
        DeskClockFullscreenActivity clock = open(R.id.bClock, DeskClockFullscreenActivity.class).get();
        assertEquals(View.GONE, clock.findViewById(R.id.llTime).getVisibility());

        // Back starts a new launcher and finishes settings, matching the launcher finishing itself
        // when settings open.
        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeskClockActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void resetAnsweredNoKeepsPreferences()
    {
        prefs().edit().putString("Font", "5").commit();

        AlertDialog dialog = reset(DialogInterface.BUTTON_NEGATIVE);

        assertFalse(dialog.isShowing());
        // "1" is only the fallback for a missing key; reading "5" shows that No changed nothing.
        assertEquals("5", prefs().getString("Font", "1"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void resetAnsweredYesClearsPreferencesAndReopens()
    {
        prefs().edit().putString("Font", "5").commit();

        reset(DialogInterface.BUTTON_POSITIVE);

        // Yes clears the whole store and restarts the settings screen itself.
        assertFalse(prefs().contains("Font"));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

}
