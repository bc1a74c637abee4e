/*
 * Robolectric tests that go from Activity_Main's video and audio buttons through
 * Activity_AvailableFolders to the player or the song list. The media store is filled with rows
 * through insert. Folder order, row text, durations and the extras handed to the next screen are
 * checked, as well as PlaybackStore.resolvePath.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_AudioMusics;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_AvailableFolders;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Main;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_VideoPlayer;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
    /**
     * Public so AudioTest can reuse it. The title is the name up to its first dot, so "beach.mp4"
     * gets "beach", and a name without a dot makes substring throw. Every row is given a size of
     * 2048 bytes and a MIME type chosen by whether the URI mentions video.
     */
    public static Uri insert(Uri uri, String folder, String name, int duration)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, uri.toString().contains("video") ? "video/mp4" : "audio/mpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.MediaColumns.DURATION, duration);
        values.put(MediaStore.MediaColumns.SIZE, 2048);
        values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.indexOf('.')));
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * Each call starts a new main screen; the intent returned is the browse screen's only when
     * storage permission was granted first.
     */
    private static Intent clickButton(int id)
    {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static Activity_AvailableFolders open(Intent intent)
    {
        return Robolectric.buildActivity(Activity_AvailableFolders.class, intent).setup().get();
    }

    /**
     * Builds a fresh row from the adapter, so text can be read without layout having run.
     */
    private static String row(ListView list, int position, int textId)
    {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void videoButtonListsFoldersThenVideosThenPlays()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted so that the button opens the folder screen instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Trips", "beach.mp4", 125000);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Trips", "alps.mp4", 3725000);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "cat.mp4", 5000);

        Intent intent = clickButton(R.id.videoplay);
        assertEquals("video", intent.getStringExtra("MEDIA_TYPE"));
        Activity_AvailableFolders folders = open(intent);
        ListView list = folders.findViewById(R.id.phone_music_list_1);
        // DCIM/Camera sorts before Movies/Trips by full path, so Camera is row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera", row(list, 0, android.R.id.text1));
        assertEquals("1 videos", row(list, 0, android.R.id.text2));
        assertEquals("Trips", row(list, 1, android.R.id.text1));
        assertEquals("2 videos", row(list, 1, android.R.id.text2));

        // Row 1 is Trips; the intent it starts reopens Activity_AvailableFolders in video-list
        // mode.
        shadowOf(list).performItemClick(1);
        Activity_AvailableFolders videos = open(shadowOf(folders).getNextStartedActivity());
        list = videos.findViewById(R.id.phone_music_list_1);
        assertEquals(2, list.getAdapter().getCount());
        // Within a folder the rows are in path order, so alps comes before beach.
        assertEquals("alps", row(list, 0, R.id.txtTitle));
        // 3725000 ms is at least one hour, so the hour field appears.
        assertEquals("01:02:05", row(list, 0, R.id.txtduration));
        assertEquals("beach", row(list, 1, R.id.txtTitle));
        assertEquals("02:05", row(list, 1, R.id.txtduration));

        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Activity_VideoPlayer.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped index together with the whole folder list, so index 1 must be
        // beach.
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        ArrayList<AudioItem> items = (ArrayList<AudioItem>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(2, items.size());
        assertEquals("beach", items.get(1).getTitle());
    }

    @Test
    public void audioButtonReachesTheFolderSongs()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Jazz", "blue.mp3", 200000);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Jazz", "green.mp3", 100000);

        Intent intent = clickButton(R.id.audioplay);
        assertEquals("audio", intent.getStringExtra("MEDIA_TYPE"));
        Activity_AvailableFolders folders = open(intent);
        ListView list = folders.findViewById(R.id.phone_music_list_1);
        assertEquals("Jazz", row(list, 0, android.R.id.text1));
        shadowOf(list).performItemClick(0);
        Intent songs = shadowOf(folders).getNextStartedActivity();
        assertEquals(Activity_AudioMusics.class.getName(), songs.getComponent().getClassName());
        assertEquals(2, ((ArrayList<AudioItem>) songs.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    @Test
    public void emptyStoreShowsNoFolders()
    {
        // No rows are inserted, so the folder screen builds an adapter with zero rows.
        Intent intent = new Intent().putExtra("MEDIA_TYPE", "video");
        ListView list = open(intent).findViewById(R.id.phone_music_list_1);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void resolvePathTurnsAContentUriIntoItsFileAndKeepsAPath()
    {
        Application app = RuntimeEnvironment.getApplication();
        // insert returns a content URI; resolvePath must turn it into an absolute file path under
        // Movies.
        Uri uri = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "clip.mp4", 1000);
        String file = PlaybackStore.resolvePath(app, uri.toString());
        assertTrue(file, file.startsWith("/") && file.contains("/Movies/clip"));
        assertEquals("/sdcard/x.mp4", PlaybackStore.resolvePath(app, "/sdcard/x.mp4"));
    }
}
