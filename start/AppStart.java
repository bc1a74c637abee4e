// The app's start under Robolectric, its host here: `mvn -Pstart test` launches Activity_Splash as
// the launcher does, with the app-list server stand-in serving stubs/applist/sample, lets the
// splash delay pass, and prints the screen then showing: the activity and the texts on it.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import applist.AppListServer;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Splash;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // Serves the sample folder on a free local port; the property set next is what the
        // CipherClient stub reads as the app-list address.
        AppListServer server = new AppListServer(new File("stubs/applist/sample"));
        System.setProperty("applist.url", server.address() + "/applist.json");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Launched with the same MAIN/LAUNCHER intent the home screen sends; setup takes it as far
        // as resumed.
        Activity splash = Robolectric.buildActivity(Activity_Splash.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This is null if the splash has started nothing within the idled time, and the next
        // statement would then fail.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so whichever screen the splash chose is the one that is
        // built and printed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // About 2 s in all: idleFor advances Robolectric's clock for posted work, while the real
        // sleep gives the server's threads and any background loading wall-clock time to answer.
        for (int i = 0; i < 40; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        Activity shown = controller.get();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Prints depth-first in child order every visible TextView that has text, Buttons included
     * since they extend TextView; a view that is not VISIBLE is skipped along with all its
     * children.
     */
    private static void print(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
