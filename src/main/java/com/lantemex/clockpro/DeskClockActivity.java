package com.lantemex.clockpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher with a button for each screen. The stopwatch button shows only while the pro-gated
 * Stopwatch preference is on.
 */
public class DeskClockActivity extends AppCompatActivity implements View.OnClickListener
{

    // onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_desk_clock);

        // Call Init

        Init();
    }

    // Init

    private void Init()
    {

        // This is the same default store the settings screen writes, so the Stopwatch switch set
        // there applies the next time a launcher is created.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Declare Views

        Button bStopwatch = (Button) findViewById(R.id.bStopwatch);

        findViewById(R.id.bClock).setOnClickListener(this);
        findViewById(R.id.bNight).setOnClickListener(this);
        findViewById(R.id.bSettings).setOnClickListener(this);
        bStopwatch.setOnClickListener(this);

        // Show Stopwatch Only When Enabled In Settings

        if (!sharedPreferences.getBoolean("Stopwatch", false))
        {
            // A missing key counts as off, so the button stays hidden until the switch is turned
            // on. The check runs only in onCreate, which is why Settings replaces this launcher
            // rather than returning to it.
            bStopwatch.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.bClock:
                startActivity(new Intent(this, DeskClockFullscreenActivity.class));
                break;

            case R.id.bNight:
                // Only the night button adds this extra, and the plain clock button sends none.
                // The key must match the one the fullscreen screen reads.
                startActivity(new Intent(this, DeskClockFullscreenActivity.class)
                        .putExtra("com.lantemex.clock.NIGHTMODE", "Night Mode"));
                break;

            case R.id.bStopwatch:
                startActivity(new Intent(this, StopwatchActivity.class));
                break;

            case R.id.bSettings:
                // Settings' Back starts a new launcher, so this one closes.
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                break;
        }

    }

}
