/*
 * Robolectric tests for the app list on Activity_Main and Activity_ExitDialog. Each test writes a
 * JSON list into a temporary folder, serves it through AppListServer, and points the "applist.url"
 * system property at it before starting the activity. The main looper is then stepped while the
 * activity loads in the background. The tests cover: the app's own package is filtered out; the
 * raw body is cached Base64-encoded under "avxdt"; a cached list shows at once and later fetches
 * only refresh the cache; and a missing thumb or an unreachable server leaves the grid hidden
 * without breaking the screen.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import applist.AppListServer;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_ExitDialog;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Main;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsTest
{
    /**
     * The middle entry's bundle is this app's own package, which the screens are expected to drop,
     * so three entries give two rows. "{server}" is a placeholder filled in by serve.
     */
    private static final String THREE_APPS = "{\"app\":["
            + "{\"id\":1,\"title\":\"Notes\",\"bundle\":\"com.example.notes\",\"thumb\":\"{server}/t.png\"},"
            + "{\"id\":2,\"title\":\"Self\",\"bundle\":\"com.galmemex.xxvideoplayer.fullhdvideoplayer\",\"thumb\":\"{server}/t.png\"},"
            + "{\"id\":3,\"title\":\"Weather\",\"bundle\":\"com.example.weather\",\"thumb\":\"{server}/t.png\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppListServer server;

    /**
     * Returns the JSON with "{server}" replaced by the live server address; tests compare this
     * against the decoded cache.
     */
    private String serve(String json) throws Exception
    {
        Files.writeString(new File(folder.getRoot(), "list.json").toPath(), json);
        server = new AppListServer(folder.getRoot());
        // The property must be set before the activity is created so that it fetches from this
        // server.
        System.setProperty("applist.url", server.address() + "/list.json");
        return json.replace("{server}", server.address());
    }

    @After
    public void stop()
    {
        // Null when a test has already stopped the server itself, as the no-server test does.
        if (server != null)
        {
            server.stop();
        }
    }

    private static SharedPreferences prefs()
    {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 60 times, each time advancing the looper and sleeping 50 ms, so it waits about 3
     * seconds at most. A timeout returns quietly and leaves the failure to the next assertion;
     * with a condition that is never true, it always waits the full time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static String title(View row)
    {
        return ((TextView) row.findViewById(R.id.singleapname)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter instead of reading on-screen children, which may not
     * have been laid out.
     */
    private static String gridTitle(GridView grid, int position)
    {
        return title(grid.getAdapter().getView(position, null, grid));
    }

    @Test
    public void firstStartFillsTheGridAndCachesTheListEncoded() throws Exception
    {
        String body = serve(THREE_APPS);
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        GridView grid = main.findViewById(R.id.recyclerapps);
        await(() -> grid.getVisibility() == View.VISIBLE);

        // Two, not three, because the entry with this app's own package is filtered out.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Notes", gridTitle(grid, 0));
        assertEquals("Weather", gridTitle(grid, 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trendingapps).getVisibility());
        String cached = prefs().getString("avxdt", "default");
        // The cache must not hold readable titles; the next check shows it decodes to exactly the
        // served body.
        assertFalse(cached.contains("Notes"));
        assertEquals(body, StringCodec.decode(cached));

        shadowOf(main).clearNextStartedActivities();
        // Row 1 is Weather; the click must start an ACTION_VIEW whose data is the R.string.mar
        // prefix followed by that bundle.
        shadowOf(grid).performItemClick(1);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(main.getString(R.string.mar) + "com.example.weather", store.getDataString());
    }

    @Test
    public void aLaterStartShowsTheCacheAtOnceAndOnlyRefreshesIt() throws Exception
    {
        // commit writes at once, so the cached list is in place before the activity reads it
        // during setup.
        prefs().edit().putString("avxdt", StringCodec.encode(
                "{\"app\":[{\"id\":9,\"title\":\"Cached\",\"bundle\":\"com.example.c\",\"thumb\":\"http://127.0.0.1:1/c.png\"}]}"))
                .commit();
        String body = serve(THREE_APPS);
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        GridView grid = main.findViewById(R.id.recyclerapps);
        // Checked without waiting, which shows the grid is filled from the cache during setup,
        // before any fetch finishes.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Cached", gridTitle(grid, 0));

        // Waits until the fresh body has replaced the cache; the grid still shows the single
        // cached row, so a refresh only updates the stored copy.
        await(() -> prefs().getString("avxdt", "").equals(StringCodec.encode(body)));
        assertEquals(body, StringCodec.decode(prefs().getString("avxdt", "")));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void exitScreenListsTheAppsAndItsButtonsCloseTheRightScreens() throws Exception
    {
        // Seeding the cache with the served list lets the exit screen show the apps without
        // waiting for a fetch.
        prefs().edit().putString("avxdt", StringCodec.encode(serve(THREE_APPS))).commit();
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        shadowOf(main).clearNextStartedActivities();
        // Back on the main screen opens the exit screen instead of finishing.
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ExitDialog.class.getName(), exitIntent.getComponent().getClassName());
        assertFalse(main.isFinishing());

        Activity_ExitDialog exit = Robolectric.buildActivity(Activity_ExitDialog.class, exitIntent).setup().get();
        ViewGroup list = exit.findViewById(R.id.popuprecycelr);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Compared as sets because the test does not fix the order of the two rows.
        assertEquals(new HashSet<>(Arrays.asList("Notes", "Weather")),
                new HashSet<>(Arrays.asList(title(list.getChildAt(0)), title(list.getChildAt(1)))));
        list.getChildAt(0).performClick();
        assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().startsWith(exit.getString(R.string.mar)));

        // Back is ignored on the exit screen; "nopopup" closes only that screen, while "yespopup"
        // below closes both it and the main screen.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.nopopup).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        exit = Robolectric.buildActivity(Activity_ExitDialog.class, exitIntent).setup().get();
        exit.findViewById(R.id.yespopup).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEntryWithoutThumbLeavesTheGridHidden() throws Exception
    {
        // The pattern matches only the end of the last entry, so only Weather loses its thumb.
        // Even one entry without a thumb must keep the grid hidden.
        serve(THREE_APPS.replace(",\"thumb\":\"{server}/t.png\"}]}", "}]}"));
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        // Waits until the body is cached, then idles the looper so any posted UI update has run
        // before the visibility check.
        await(() -> !prefs().getString("avxdt", "default").equals("default"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.recyclerapps).getVisibility());
    }

    @Test
    public void noServerLeavesTheGridHiddenAndTheScreenWorking() throws Exception
    {
        serve(THREE_APPS);
        // The URL now points at a closed server; clearing the field stops the @After method from
        // stopping it again.
        server.stop();
        server = null;
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        await(() -> false);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerapps).getVisibility());
        // A failed fetch must leave the cache unwritten.
        assertEquals("default", prefs().getString("avxdt", "default"));
        main.onBackPressed();
        assertEquals(Activity_ExitDialog.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
