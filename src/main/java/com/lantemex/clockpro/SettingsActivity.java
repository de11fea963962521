/*
 * Shows the preference screen from the settings XML, with a toolbar, a confirmed reset of all
 * saved preferences and some options enabled only by the running package name. onCreate loads the
 * preferences and wires their listeners in Init. onPostCreate then swaps in the layout that holds
 * the toolbar and binds it. Back always opens DeskClockActivity and closes this screen.
 */
package com.lantemex.clockpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

@SuppressWarnings("ALL")
public class SettingsActivity extends PreferenceActivity
{

    /**
     * Filled by ButterKnife.inject in onPostCreate, and null until then.
     */
    @InjectView(R.id.toolbar)

    Toolbar toolbar;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Init looks preferences up by key, so they must be loaded from the XML before it runs.
        addPreferencesFromResource(R.xml.settings);

        // Call Init

        Init();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // The toolbar exists only in activity_settings, so the content view is set here, before
        // injection and the toolbar styling.
        super.onPostCreate(savedInstanceState);

        // Set Layout

        setContentView(R.layout.activity_settings);

        // Inject ButterKnife

        ButterKnife.inject(this);

        // Set Toolbar

        toolbar.setTitle(getString(R.string.app_prefs));
        toolbar.setTitleTextColor(getResources().getColor(R.color.foreground));

    }

    // Init

    private void Init()
    {

        // Set Initial Shared Preferences State

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Get Package Name

        final String sPro = getApplicationContext().getPackageName();

        // Declare Views

        final Preference prefPro = findPreference("Pro");

        final Preference prefReset = findPreference("Reset");

        final CheckBoxPreference prefWatch = (CheckBoxPreference) findPreference("Stopwatch");

        final CheckBoxPreference prefShort = (CheckBoxPreference) findPreference("Shortcuts");

        final ListPreference prefAcDc = (ListPreference) findPreference("ACDC");

        // Open Google Play

        prefPro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // Opens this app's store listing through a market URI; returning false lets the
            // default click handling continue.
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lantemex.clockpro"));
                startActivity(intent);
                return false;
            }
        });

        // Pro options are enabled only when the running package name equals this exact id. Any
        // other package disables them, makes them unselectable and labels them as a pro feature.
        if (sPro.equals("com.lantemex.clockpro"))
        {
            prefPro.setEnabled(false);
            prefPro.setSelectable(false);
            prefPro.setTitle("Lantemex Clock Pro");
            prefPro.setSummary("You Are Running Lantemex Clock Pro. Thank You For The Support.");
            prefWatch.setEnabled(true);
            prefShort.setEnabled(true);
            prefAcDc.setEnabled(true);
        }

        else {

            prefPro.setEnabled(true);
            prefWatch.setEnabled(false);
            prefShort.setEnabled(false);
            prefAcDc.setEnabled(false);

            prefPro.setSelectable(true);
            prefWatch.setSelectable(false);
            prefShort.setSelectable(false);
            prefAcDc.setSelectable(false);

            // setSummaryOn text shows only while the checkbox is checked, whereas the list
            // preference gets a plain summary.
            prefWatch.setSummaryOn("Pro Feature");
            prefShort.setSummaryOn("Pro Feature");
            prefAcDc.setSummary("Pro Feature");

        }

        // Set Preferences To Defaults

        prefReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // Dialog To Prevent From Accidentally Setting Defaults

                AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this).create();
                alertDialog.setTitle("Set Defaults");
                alertDialog.setMessage("Are You Sure?");

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Clear All Shared Preferences

                        sharedPreferences.edit().clear().apply();

                        // Restart Activity

                        finish();
                        // apply updates the in-memory preferences at once and writes them in the
                        // background. The activity then restarts with its own intent, so every
                        // preference reloads with its default.
                        startActivity(getIntent());

                    }
                });

                alertDialog.show();

                return false;

            }

        });

    }

    @Override
    public void onBackPressed() {

        // Back starts the main clock screen as a new activity and finishes this one, instead of
        // returning to whatever opened settings.
        Intent i = new Intent(this, DeskClockActivity.class);
        startActivity(i);

        finish();

    }

}
