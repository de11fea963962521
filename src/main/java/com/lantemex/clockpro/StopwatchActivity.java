/*
 * Runs a stopwatch that shows minutes, seconds and hundredths, with lap times and a
 * copy-to-clipboard long press. Turning the toggle on records the start time, clears the laps and
 * posts updater on the main-thread Handler. updater recomputes the elapsed text and reposts itself
 * with no delay while the toggle stays checked, so unchecking ends the loop and freezes the last
 * value. The shown text is kept in chronometer, which both the lap button and the copy read, and
 * onDestroy removes any pending updater posts.
 */
package com.lantemex.clockpro;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

public class StopwatchActivity extends AppCompatActivity
{

    /**
     * Start times in ms, all set to the same instant when the toggle turns on; each elapsed unit
     * is measured from its own copy.
     */
    private long initMin;
    private long now;
    private long timeMin;
    private long timeSec;
    private long initMil;
    private long timeMil;
    private long timeMins;
    private long timeSecs;
    private long initSec;

    /**
     * Elapsed hundredths, always 0 to 99 after the modulo.
     */
    private long timeHundredths;

    private TextView tvTime;

    private TextView tvLap;

    private Button lap;
    private ToggleButton onOff;

    /**
     * Next lap number, reset to 1 whenever the stopwatch restarts.
     */
    private int lapNo;

    private Handler handler;

    /**
     * Last displayed time text, shared by the lap listener and the clipboard copy; it is null
     * until the first tick.
     */
    private CharSequence chronometer;

    private String laps;

    // onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Font looks up its views itself, so it needs only this layout and not the fields assigned
        // below.
        setContentView(R.layout.activity_stopwatch);

        // Keep Screen On

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set Orientation Portrait

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Declare Views

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        LinearLayout llChronometer = (LinearLayout) findViewById(R.id.llChronometer);

        // Fade In Animation

        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);

        ll.startAnimation(animFadeIn);

        // Call Font

        Font();

        // Declare Views

        tvTime = (TextView) findViewById(R.id.tvChronometer);

        tvLap = (TextView) findViewById(R.id.tvLap);

        onOff = (ToggleButton) findViewById(R.id.tbOnOff);

        lap = (Button) findViewById(R.id.bLap);

        lapNo = 1;

        // Copy Time To Clipboard

        llChronometer.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("NewApi")
            public boolean onLongClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies whatever time was last shown, so a stopped stopwatch copies its final
                // time.
                clipboard.setText(chronometer);

                Toast.makeText(getApplicationContext(), "Time Copied To Clipboard", Toast.LENGTH_SHORT).show();

                return false;
            }
        });

        // Run Methods

        handler = new Handler();

        final Runnable updater = new Runnable() {

            @Override
            public void run() {

                // Only a checked toggle updates and reposts; once the toggle is unchecked, this
                // run returns without reposting and the loop stops.
                if (onOff.isChecked())
                {

                    now = System.currentTimeMillis();

                    timeMin = now - initMin;

                    timeSec = now - initSec;

                    timeMil = now - initMil;

                    // Minutes wrap at 60 and hours are not shown. For 3 725 000 ms, 62 minutes
                    // shows as 02 and 3 725 seconds % 60 gives 05, so the display reads 02:05:00.
                    timeMins = TimeUnit.MILLISECONDS.toMinutes(timeMin) % 60;

                    timeSecs = TimeUnit.MILLISECONDS.toSeconds(timeSec) % 60;

                    // Hundredths of a second. For example, 12 345 ms gives 34.
                    timeHundredths = timeMil / 10 % 100;

                    // %02d pads each part to two digits, so 5 seconds shows as 05.
                    String sMins = String.format("%02d", timeMins);
                    String sSecs = String.format("%02d", timeSecs);
                    String sHundredths = String.format("%02d", timeHundredths);

                    tvTime.setText(sMins + ":" + sSecs + ":" + sHundredths);

                    chronometer = tvTime.getText();

                    // The lap listener reads chronometer when it is clicked, so a lap records the
                    // time shown at that moment, including a frozen time after stopping.
                    lap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            laps = "Lap " + lapNo + ": " + chronometer + "\n";

                            tvLap.append(laps);

                            lapNo++;

                        }
                    });

                    // A zero delay reposts as soon as the main looper is free, so the display
                    // refreshes as fast as the UI thread allows.
                    handler.postDelayed(this, 0);

                }

            }
        };

        onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only turning the toggle on acts here; turning it off needs no code, because
                // updater stops itself on its next run.
                if (onOff.isChecked()) {

                    initMil = System.currentTimeMillis();

                    initSec = System.currentTimeMillis();

                    initMin = System.currentTimeMillis();

                    tvLap.setText("");

                    lapNo = 1;

                    // Starts the loop; every later tick is posted by updater itself.
                    handler.post(updater);

                }

            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Stops the updater, which otherwise keeps reposting itself.
        handler.removeCallbacksAndMessages(null);

    }

    // Font

    private void Font()
    {

        // Load Font

        final Typeface thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        final Typeface light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        final Typeface condensed = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
        final Typeface regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        final Typeface medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        final Typeface electrolize = Typeface.createFromAsset(getAssets(), "Electrolize-Regular.ttf");
        final Typeface uRegular = Typeface.createFromAsset(getAssets(), "Ubuntu-Regular.ttf");

        // Declare Views

        TextView tvChronometer = (TextView) findViewById(R.id.tvChronometer);
        ToggleButton tbOnOff = (ToggleButton) findViewById(R.id.tbOnOff);
        Button bLap = (Button) findViewById(R.id.bLap);
        TextView tvLap = (TextView) findViewById(R.id.tvLap);

        // Set Views

        tvChronometer.setTypeface(light);
        tbOnOff.setTypeface(light);
        bLap.setTypeface(light);
        tvLap.setTypeface(light);

        // Set Saved Font

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Font keys 1 to 7 each pick one of the asset typefaces; any other value keeps the light
        // typeface set just above, the same as the default 1.
        String font = sharedPreferences.getString("Font", "1");

        if (font.contentEquals("1"))
        {
            tvChronometer.setTypeface(light);
            tbOnOff.setTypeface(light);
            bLap.setTypeface(light);
            tvLap.setTypeface(light);
        }

        else if (font.contentEquals("2"))
        {
            tvChronometer.setTypeface(thin);
            tbOnOff.setTypeface(thin);
            bLap.setTypeface(thin);
            tvLap.setTypeface(thin);
        }

        else if (font.contentEquals("3"))
        {
            tvChronometer.setTypeface(condensed);
            tbOnOff.setTypeface(condensed);
            bLap.setTypeface(condensed);
            tvLap.setTypeface(condensed);
        }

        else if (font.contentEquals("4"))
        {
            tvChronometer.setTypeface(regular);
            tbOnOff.setTypeface(regular);
            bLap.setTypeface(regular);
            tvLap.setTypeface(regular);
        }

        else if (font.contentEquals("5"))
        {
            tvChronometer.setTypeface(medium);
            tbOnOff.setTypeface(medium);
            bLap.setTypeface(medium);
            tvLap.setTypeface(medium);
        }

        else if (font.contentEquals("6"))
        {
            tvChronometer.setTypeface(electrolize);
            tbOnOff.setTypeface(electrolize);
            bLap.setTypeface(electrolize);
            tvLap.setTypeface(electrolize);
        }

        else if (font.contentEquals("7"))
        {
            tvChronometer.setTypeface(uRegular);
            tbOnOff.setTypeface(uRegular);
            bLap.setTypeface(uRegular);
            tvLap.setTypeface(uRegular);
        }

    }

}
