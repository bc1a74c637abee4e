// Stand-in for the Android support library's ActivityCompat, on the platform's permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat extends android.support.v4.a.a_2
{
    public static int checkSelfPermission(Context context, String permission)
    {
        return a(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
    {
        activity.requestPermissions(permissions, requestCode);
    }
}
