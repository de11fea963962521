/*
 * Shows a full-screen desk clock that keeps the screen on. onCreate sets the window flags, then
 * Init binds the views, applies the display preferences and starts a background thread. Every 50
 * ms that thread posts an update of the time, AM/PM, date and next-alarm text to the UI thread.
 * Font sets the typeface and date pattern from preferences, HourFormat sets the time patterns on
 * each tick, and a battery broadcast receiver rewrites the battery line. The booNight flag is
 * shared by Init, the tap listener and Brightness, which turns it into window brightness and
 * background colour; a tap toggles it, a long press closes the screen, and onDestroy stops the
 * receiver and the thread.
 */
package com.lantemex.clockpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DeskClockFullscreenActivity extends AppCompatActivity
{
    // Declare Views

    private TextView tvTime;

    /**
     * AM/PM marker view; in 24-hour mode HourFormat makes its pattern empty, so it then shows no
     * text.
     */
    private TextView tvAmPm;

    private TextView tvDate;

    private TextView tvAlarm;

    private TextView tvBattery;

    private LinearLayout ll;

    // Declare Strings

    private String date;

    /**
     * Time pattern, rewritten by HourFormat on every tick just before it is used, whereas the date
     * pattern above is set only once, in Font.
     */
    private String time;

    private String ampm;

    /**
     * Only null-checked in Init after reading the intent extra; Brightness then replaces it with a
     * mode label.
     */
    private String sNight;

    // Declare Booleans

    private boolean booNight;

    // Declare stuff

    private SharedPreferences sharedPreferences;

    /**
     * Ticker thread, started at the end of Init and interrupted in onDestroy.
     */
    private Thread t;

    // onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // On KitKat and later, immersive sticky mode hides the status and navigation bars; a swipe
        // shows them briefly and they hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                       View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_FULLSCREEN );

            // A window flag, so it is set on the window and not as system UI visibility.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        else
        {
            // Older versions get a plain fullscreen window; the no-title feature must be requested
            // before setContentView adds content, which is why this runs first.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Keep Screen On

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // The layout must be set before the calls below, since they look up views from it. Init
        // must also run before Font, because Font reads sharedPreferences and the TextView fields
        // that Init assigns.
        setContentView(R.layout.activity_desk_clock_fs);

        // Call Init

        Init();

        // Call Font

        Font();

        // Call BatteryLevel

        BatteryLevel();
    }

    // Init

    private void Init()
    {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Declare Views

        ll = (LinearLayout) findViewById(R.id.ll);

        // Set Initial Night Mode On Or Off

        sNight = "Standard Mode";

        booNight = false;

        // Any non-null value of this extra starts in night mode; its content is never examined.
        sNight =   getIntent().getStringExtra("com.lantemex.clock.NIGHTMODE");

        if (sNight != null)
        {
            booNight = true;
            // Brightness uses ll, which is why ll is looked up before this check.
            Brightness();
        }

        else
        {
            booNight = false;
            Brightness();
        }

        // Declare Views

        LinearLayout llTime  = (LinearLayout)  findViewById(R.id.llTime);

        AnalogClock ac = (AnalogClock) findViewById(R.id.ac);

        tvTime  = (TextView) findViewById(R.id.tvTime);

        tvAmPm  = (TextView) findViewById(R.id.tvAmPm);

        tvDate  = (TextView) findViewById(R.id.tvDate);

        tvAlarm = (TextView) findViewById(R.id.tvAlarm);

        tvBattery = (TextView) findViewById(R.id.tvBat);

        // Show Or Hide Analog Clock

        String acdc = sharedPreferences.getString("ACDC", "1");

        // ACDC chooses the layout: 1 shows analog and digital, 2 analog only, and 3 digital only.
        // Any other value leaves the visibility from the layout file untouched.
        if (acdc.contentEquals("1"))
        {
            ac.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);

        }

        else if (acdc.contentEquals("2"))
        {
            ac.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
        }

        else if (acdc.contentEquals("3"))
        {

            ac.setVisibility(View.GONE);

            llTime.setVisibility(View.VISIBLE);

            // Digital-only mode centres the time block in its parent and enlarges the text;
            // setTextSize takes scaled pixels, so 100 means 100 sp.
            RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams (
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            llTime.setLayoutParams(params);

            tvTime.setTextSize(100);
            tvDate.setTextSize(25);
            tvAmPm.setTextSize(30);
        }

        // Show Or Hide AM/PM

        boolean showAmPm = sharedPreferences.getBoolean("FsAmPm", true);

        // These Fs* keys hide parts of this screen; Font later also applies the HideDate and AmPm
        // keys, so either key can hide the date or the AM/PM view.
        if (!showAmPm)
        {
            tvAmPm.setVisibility(View.GONE);
        }

        // Show Or Hide Date

        boolean showDate = sharedPreferences.getBoolean("FsDate", true);

        if (!showDate)
        {
            tvDate.setVisibility(View.GONE);
        }

        // Show Or Hide Battery

        boolean showBattery = sharedPreferences.getBoolean("FsBattery", true);

        if (!showBattery)
        {
            tvBattery.setVisibility(View.GONE);
        }

        // Show Or Hide Alarm

        boolean showAlarm = sharedPreferences.getBoolean("FsNextAlarm", true);

        if (!showAlarm)
        {
            tvAlarm.setVisibility(View.GONE);
        }

        // Thread

        t = new Thread() {

            @Override

            public void run() {

                try {

                    // Polls every 50 ms until interrupted in onDestroy.
                    while (!isInterrupted()) {

                        // The sleep comes first, so the first update appears about 50 ms after
                        // start; an interrupt during the sleep throws and ends the loop through
                        // the catch.
                        Thread.sleep(50);

                        // Views may only be changed on the UI thread, so each tick posts a
                        // Runnable instead of updating the views here.
                        runOnUiThread(new Runnable() {

                            @Override

                            public void run() {

                                final Date now = Calendar.getInstance().getTime();

                                // Because the patterns are recomputed on every tick, a change to
                                // the system 24-hour setting shows within one tick.
                                HourFormat();

                                tvTime.setText(DateFormat.format(time, now));
                                tvAmPm.setText(DateFormat.format(ampm, now));
                                tvDate.setText(DateFormat.format(date, now));

                                // The system's formatted next-alarm text is read fresh on every
                                // tick, so a newly set alarm appears without restarting the
                                // screen.
                                String nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
                                tvAlarm.setText(nextAlarm);

                            }

                        });

                    }

                }

                catch (InterruptedException e) {

                    // Either path ends run and therefore the thread: the loop exits on the
                    // interrupt flag, or the sleep throws and lands here.
                    Log.e("InterruptedException", "InterruptedException: " + e);

                }

            }

        };

        t.start();

        ll.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view) {

                // A long press closes the screen, and onDestroy then stops the ticker and the
                // receiver.
                finish();

                return false;

            }

        });

        ll.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Each tap flips booNight, and Brightness applies the new value at once.
                if (!booNight)
                {
                    booNight = true;
                }

                else if (booNight)
                {
                    booNight = false;
                }

                Brightness();

            }

        });

    }

    /**
     * Chooses 12-hour patterns with an AM/PM marker, or 24-hour patterns with an empty marker,
     * from the system setting.
     */
    private void HourFormat()
    {

        if (!DateFormat.is24HourFormat(this))
        {
            time = "hh:mm";
            ampm = "a";
        }

        else
        {
            time = "kk:mm";
            ampm = "";
        }

    }

    /**
     * Applies the saved font to every text view and sets the date pattern. Font keys outside 1 to
     * 7 keep the light typeface set first, which is also what the default key 1 selects.
     */
    private void Font()
    {

        // Add Fonts

        final Typeface thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        final Typeface light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        final Typeface condensed = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
        final Typeface regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        final Typeface medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        final Typeface electrolize = Typeface.createFromAsset(getAssets(), "Electrolize-Regular.ttf");
        final Typeface uRegular = Typeface.createFromAsset(getAssets(), "Ubuntu-Regular.ttf");

        // Set TextView Font

        tvTime.setTypeface(light);
        tvAmPm.setTypeface(light);
        tvDate.setTypeface(light);
        tvAlarm.setTypeface(light);
        tvBattery.setTypeface(light);

        // Set Saved Font

        final String font = sharedPreferences.getString("Font", "1");

        if (font.contentEquals("1"))
        {
            tvTime.setTypeface(light);
            tvAmPm.setTypeface(light);
            tvDate.setTypeface(light);
            tvAlarm.setTypeface(light);
            tvBattery.setTypeface(light);
        }

        else if (font.contentEquals("2"))
        {
            tvTime.setTypeface(thin);
            tvAmPm.setTypeface(thin);
            tvDate.setTypeface(thin);
            tvAlarm.setTypeface(thin);
            tvBattery.setTypeface(thin);
        }

        else if (font.contentEquals("3"))
        {
            tvTime.setTypeface(condensed);
            tvAmPm.setTypeface(condensed);
            tvDate.setTypeface(condensed);
            tvAlarm.setTypeface(condensed);
            tvBattery.setTypeface(condensed);
        }

        else if (font.contentEquals("4"))
        {
            tvTime.setTypeface(regular);
            tvAmPm.setTypeface(regular);
            tvDate.setTypeface(regular);
            tvAlarm.setTypeface(regular);
            tvBattery.setTypeface(regular);
        }

        else if (font.contentEquals("5"))
        {
            tvTime.setTypeface(medium);
            tvAmPm.setTypeface(medium);
            tvDate.setTypeface(medium);
            tvAlarm.setTypeface(medium);
            tvBattery.setTypeface(medium);
        }

        else if (font.contentEquals("6"))
        {
            tvTime.setTypeface(electrolize);
            tvAmPm.setTypeface(electrolize);
            tvDate.setTypeface(electrolize);
            tvAlarm.setTypeface(electrolize);
            tvBattery.setTypeface(electrolize);
        }

        else if (font.contentEquals("7"))
        {
            tvTime.setTypeface(uRegular);
            tvAmPm.setTypeface(uRegular);
            tvDate.setTypeface(uRegular);
            tvAlarm.setTypeface(uRegular);
            tvBattery.setTypeface(uRegular);
        }

        // Set Saved Date Format

        final String datef = sharedPreferences.getString("DateF", "1");

        // DateF chooses day-first or month-first order, optionally with a short (E) or full (EEEE)
        // weekday; for example, 5 gives the full weekday, then day, month name and year.
        if (datef.contentEquals("1"))
        {
            date = "dd MMMM yyyy";
        }

        else if (datef.contentEquals("2"))
        {
            date = "MMMM dd yyyy";
        }

        else if (datef.contentEquals("3"))
        {
            date = "E dd MMMM yyyy";
        }

        else if (datef.contentEquals("4"))
        {
            date = "E MMMM dd yyyy";
        }

        else if (datef.contentEquals("5"))
        {
            date = "EEEE dd MMMM yyyy";
        }

        else if (datef.contentEquals("6"))
        {
            date = "EEEE MMMM dd yyyy";
        }

        // Show Or Hide Screen Items

        final boolean showDate  = sharedPreferences.getBoolean("HideDate", true);

        // HideDate and AmPm default to true, meaning shown; false hides the view whatever the Fs*
        // keys in Init say.
        if (!showDate)
        {
            tvDate.setVisibility(View.GONE);
            tvDate.setPadding(0, 0, 0, 500);
        }

        final boolean showAmPm = sharedPreferences.getBoolean("AmPm", true);

        if (!showAmPm)
        {
            tvAmPm.setVisibility(View.GONE);
        }

    }

    /**
     * Applies booNight to the window. Night mode forces the backlight override off and sets a
     * black background, while standard mode hands brightness back to the system and restores the
     * themed background colour. The two checks are exclusive, so exactly one branch runs.
     */
    private void Brightness()
    {

        Window myWindow;

        myWindow = getWindow();

        WindowManager.LayoutParams winParams;

        winParams = myWindow.getAttributes();

        if (!booNight)
        {
            sNight = "Standard Mode";
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            myWindow.setAttributes(winParams);
            ll.setBackgroundColor(getResources().getColor(R.color.background));
        }

        if (booNight)
        {
            sNight = "Night Mode";
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
            myWindow.setAttributes(winParams);
            ll.setBackgroundColor(Color.BLACK);
        }

    }

    /**
     * Receives battery broadcasts while it is registered, from onCreate until onDestroy.
     */
    private final BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {

            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = -1;

            // level stays -1 if either extra is missing or scale is not positive, which avoids
            // dividing by zero and shows -1%. Otherwise it is an integer-division percentage: a
            // raw level of 37 with a scale of 50 gives 74.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;

            }

            // Are we charging
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            if (isCharging) {

                tvBattery.setText("Charging: " + level + "%");

                // While charging at 100 percent, the percentage text is replaced by the full
                // message.
                if (level == 100)
                {
                    tvBattery.setText("Battery Full");
                }

            }

            else {

                tvBattery.setText("Battery: " + level + "%");

            }

        }

    };

    private void BatteryLevel()
    {
        final IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // at once and the battery line fills without waiting for a change.
        registerReceiver(mBatteryLevelReceiver, batteryLevelFilter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The receiver and the thread are both started from onCreate, so both are stopped here;
        // the receiver must be unregistered so it does not outlive the activity.
        unregisterReceiver(mBatteryLevelReceiver);

        t.interrupt();

    }

}
