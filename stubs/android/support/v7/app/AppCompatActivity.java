package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
 * framework Activity with the one member the app calls.
 */
public class AppCompatActivity extends Activity
{

    public boolean supportRequestWindowFeature(int featureId)
    {
        return requestWindowFeature(featureId);
    }

}
