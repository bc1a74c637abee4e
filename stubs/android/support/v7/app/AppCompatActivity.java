// Stand-in for the Android support library's AppCompatActivity, built on the platform Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity
{
    public ActionBar getSupportActionBar()
    {
        // Never null, unlike AppCompat, which returns null when there is no action bar.
        return new ActionBar(getActionBar());
    }
}
