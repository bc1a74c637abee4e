/*
 * Tests the song list and the audio player through the same intents the app builds. Three songs go
 * into one folder, which is opened from the audio folder screen. Each path is registered with
 * ShadowMediaPlayer so the player can load it with the right duration. The tests cover row text,
 * tap to play, pause, skipping with wrap-around, moving on after completion, seeking with the seek
 * bar, and an empty folder closing the list.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.BrowseTest;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest
{
    /** Opens the audio folder of three songs as the folder screen does, and returns its song list. */
    private static Activity_AudioMusics openSongs()
    {
        // c is long enough to need the hour field; a and b are about a minute each.
        BrowseTest.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Jazz", "a.mp3", 61000);
        BrowseTest.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Jazz", "b.mp3", 62000);
        BrowseTest.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Jazz", "c.mp3", 3725000);
        Activity_AvailableFolders folders = Robolectric.buildActivity(Activity_AvailableFolders.class,
                new Intent().putExtra("MEDIA_TYPE", "audio")).setup().get();
        // Jazz is the only folder, so row 0 is the one tapped.
        shadowOf((ListView) folders.findViewById(R.id.phone_music_list_1)).performItemClick(0);
        Intent intent = shadowOf(folders).getNextStartedActivity();
        for (AudioItem song : (ArrayList<AudioItem>) intent.getSerializableExtra("FOLDER_ITEMS"))
        {
            // Each path gets its duration and zero preparation delay, so the shadow player can
            // prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
                    new ShadowMediaPlayer.MediaInfo(song.getDuration(), 0));
        }
        return Robolectric.buildActivity(Activity_AudioMusics.class, intent).setup().get();
    }

    private static Activity_AudioMusicPlayer play(Activity_AudioMusics songs, int position)
    {
        // Taps the row, builds the player from the intent it starts, and idles the looper so any
        // posted start work runs before the checks.
        shadowOf(songs.songList).performItemClick(position);
        Intent intent = shadowOf(songs).getNextStartedActivity();
        Activity_AudioMusicPlayer player = Robolectric.buildActivity(Activity_AudioMusicPlayer.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String text(Activity_AudioMusicPlayer player, int id)
    {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSongsAndATapPlaysThatSong()
    {
        Activity_AudioMusics songs = openSongs();
        assertEquals("Audio Songs", songs.getActionBar().getTitle());
        View row = songs.songList.getAdapter().getView(2, null, songs.songList);
        assertEquals("c", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("01:02:05", ((TextView) row.findViewById(R.id.txtduration)).getText().toString());
        assertEquals("Jazz", ((TextView) row.findViewById(R.id.txt_music_info)).getText().toString());

        Activity_AudioMusicPlayer player = play(songs, 1);
        assertEquals("Audio Player", player.getActionBar().getTitle());
        assertEquals("b", text(player, R.id.songtitle));
        // b lasts 62000 ms, shown as "01:02".
        assertEquals("01:02", text(player, R.id.final_timing));
        assertTrue(player.mediaPlayer.isPlaying());
        // While playing, the pause button is visible; the pause click below swaps it with the play
        // button.
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(View.INVISIBLE, player.pauseButton.getVisibility());
    }

    @Test
    public void skippingWrapsAndCompletionMovesOn()
    {
        // Starts on the last song, index 2; forward wraps to a at index 0, and rewind from there
        // wraps back to c.
        Activity_AudioMusicPlayer player = play(openSongs(), 2);
        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", text(player, R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());

        player.rewindButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", text(player, R.id.songtitle));
        assertEquals("01:02:05", text(player, R.id.final_timing));

        // When the last song completes, playback moves on to index 0 and starts a again.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.currentIndex);
        assertEquals("a", text(player, R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeksThere()
    {
        Activity_AudioMusicPlayer player = play(openSongs(), 0);
        SeekBar seekBar = player.seekBar;
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        // The listener is called by hand with fromUser true, between start and stop tracking, as a
        // drag would do. The player must then be at 30000 ms, shown as "00:30".
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.mediaPlayer.getCurrentPosition());
        assertEquals("00:30", text(player, R.id.starttime));
    }

    @Test
    public void anEmptyFolderClosesTheSongList()
    {
        // A song list opened with an empty folder list finishes right away.
        Activity_AudioMusics songs = Robolectric.buildActivity(Activity_AudioMusics.class,
                new Intent().putExtra("FOLDER_ITEMS", new ArrayList<AudioItem>())).setup().get();
        assertTrue(songs.isFinishing());
    }
}
