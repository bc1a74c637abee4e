/*
 * Shows a fullscreen portrait splash, then after a fixed delay opens Activity_Main and finishes
 * itself. A delayed task on a Handler links the two, and onDestroy removes that task if the screen
 * goes away first.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;

public class Activity_Splash extends AppCompatActivity
{
    /**
     * Created with the activity on the main thread, so the posted task runs there.
     */
    private final Handler handler = new Handler();

    public void launchMain()
    {
        startActivity(new Intent(Activity_Splash.this, Activity_Main.class));
        // Slide transition for the switch; it is set right after startActivity so it applies to
        // it.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features are requested before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Launches Activity_Main after 1500 ms and finishes this screen, so back does not return
        // here. Leaving or recreating the screen first cancels it in onDestroy.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                launchMain();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy()
    {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
