/*
 * Robolectric tests that drive the video player screen the way a user reaches it: through the
 * video folder list, then the file list, then the player. Each test starts from the same three
 * one-minute videos in Movies and opens one with open. It then acts through button clicks, through
 * raw touch sequences from swipe and tap, or by calling the listeners that the VideoView's shadow
 * holds. The main looper is advanced wherever the player's effect is posted for later. The
 * player's fields are read and set directly, so the tests depend on them being reachable from this
 * package.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.BrowseTest;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class VideoTest
{
    /**
     * Runs before every test, so each one starts from the same three rows; the last argument
     * matches the seek bar max of 60000 that playsTheChosenVideoAndTogglesPause checks.
     */
    @Before
    public void fillStore()
    {
        // Inserted out of name order; the assertions expect the list sorted by name as one, three,
        // two, so position 0 is one and position 2, two, is the last.
        BrowseTest.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "one.mp4", 60000);
        BrowseTest.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "three.mp4", 60000);
        BrowseTest.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "two.mp4", 60000);
    }

    /** Opens the Movies folder on the folder screen and taps the video at position. */
    private static Activity_VideoPlayer open(int position)
    {
        Activity_AvailableFolders folders = Robolectric.buildActivity(Activity_AvailableFolders.class,
                new Intent().putExtra("MEDIA_TYPE", "video")).setup().get();
        // Movies is the only folder in the store, so it is item 0 of this list.
        shadowOf((ListView) folders.findViewById(R.id.phone_music_list_1)).performItemClick(0);
        // Robolectric does not launch a started activity by itself, so each next screen is built
        // from the intent read off the previous one's shadow.
        Activity_AvailableFolders videos = Robolectric.buildActivity(Activity_AvailableFolders.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // position counts in the name order described in fillStore: 0 is one, 1 is three, 2 is
        // two.
        shadowOf((ListView) videos.findViewById(R.id.phone_music_list_1)).performItemClick(position);
        // setup runs the activity through create, start and resume, so on return the player has
        // loaded the chosen video and begun playing.
        Activity_VideoPlayer player = Robolectric.buildActivity(Activity_VideoPlayer.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        // the video has been prepared and can seek, as VideoView marks it on a device
        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        ReflectionHelpers.setField(player.videoView, "mCanSeekBack", true);
        // a second has passed since the screen opened, so every gesture is accepted
        player.lastSeekTime = player.lastVolumeTime = 0L;
        return player;
    }

    /**
     * Sends one gesture from (x1, y1) to (x2, y2): a down, a single move to the end point 50 ms
     * later, and an up 10 ms after that, all sharing down time t so they form one gesture. Nothing
     * is idled afterwards, so the asserts that follow see only what onTouchEvent did at once.
     */
    private static void swipe(Activity_VideoPlayer player, float x1, float y1, float x2, float y2)
    {
        long t = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * A short press at (100, 100), released after 20 ms, followed by 400 ms of main-looper time so
     * that work the player posts with a delay after a tap has run before the caller checks views.
     */
    private static void tap(Activity_VideoPlayer player)
    {
        long t = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void playsTheChosenVideoAndTogglesPause()
    {
        // Opens two, the last video in name order, and checks its title, path, playback and a seek
        // bar max equal to the 60000 stored for it; pause and play must then swap which button
        // shows.
        Activity_VideoPlayer player = open(2);
        assertEquals("two", player.videoTitle.getText().toString());
        assertTrue(shadowOf(player.videoView).getVideoPath().contains("/Movies/two"));
        assertTrue(player.videoView.isPlaying());
        assertEquals(60000, player.videoSeekBar.getMax());

        player.pauseBtn.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playBtn.getVisibility());
        player.playBtn.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.pauseBtn.getVisibility());
    }

    @Test
    public void skippingWrapsAndCompletionMovesOnOrCloses()
    {
        Activity_VideoPlayer player = open(2);
        // From two, the last video, forward wraps round to the first, one.
        player.forwardBtn.performClick();
        assertEquals("one", player.videoTitle.getText().toString());
        // Rewind from one wraps back to the last, two, and the second rewind steps to three.
        player.rewindBtn.performClick();
        assertEquals("two", player.videoTitle.getText().toString());
        player.rewindBtn.performClick();
        assertEquals("three", player.videoTitle.getText().toString());

        // Completion is triggered by calling the VideoView's listener with null for the
        // MediaPlayer; at three it advances to the next video, two.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("two", player.videoTitle.getText().toString());
        assertFalse(player.isFinishing());
        // At two, the last video, completion does not wrap as the buttons do; the player finishes
        // instead.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void swipesSeekAdjustVolumeAndBrightnessUnlessLocked()
    {
        Activity_VideoPlayer player = open(0);
        player.videoView.seekTo(10000);
        // A 150 px swipe to the right moves the position from 10000 to 10700, 700 ms forward.
        swipe(player, 100, 200, 250, 200);
        assertEquals(10700, player.videoView.getCurrentPosition());

        // The seek has just stamped lastSeekTime; clearing it again, as open does, keeps the next
        // swipe from being refused as too soon.
        player.lastSeekTime = 0L;
        SeekBar volume = player.findViewById(R.id.volume_seekbar);
        // A 300 px upward swipe at x 250 raises the volume to its bar's max and shows the bar.
        swipe(player, 250, 400, 250, 100);
        assertEquals(volume.getMax(), volume.getProgress());
        assertEquals(View.VISIBLE, volume.getVisibility());
        // The same upward swipe at x 50, nearer the left edge, sets the window brightness to full
        // (1.0) rather than changing the volume.
        swipe(player, 50, 400, 50, 100);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);

        player.lockedIcon.performClick();
        // The volume swipe stamped lastVolumeTime; clearing it means only the lock can be what
        // stops the next seek.
        player.lastVolumeTime = 0L;
        // While locked, the same seek swipe leaves the position at 10700.
        swipe(player, 100, 200, 250, 200);
        assertEquals(10700, player.videoView.getCurrentPosition());
    }

    @Test
    public void tapTogglesControlsAndLockHidesThemUntilTheLockPanelIsTapped()
    {
        Activity_VideoPlayer player = open(0);
        // The controls show as soon as the player opens.
        assertEquals(View.VISIBLE, player.controlsOverlay.getVisibility());
        tap(player);
        assertEquals(View.GONE, player.controlsOverlay.getVisibility());
        tap(player);
        assertEquals(View.VISIBLE, player.controlsOverlay.getVisibility());

        // Locking hides the controls, shows the lock panel and disables the buttons; forward is
        // checked on their behalf.
        player.lockedIcon.performClick();
        assertEquals(View.GONE, player.controlsOverlay.getVisibility());
        assertEquals(View.VISIBLE, player.lockPanel.getVisibility());
        assertFalse(player.forwardBtn.isEnabled());
        // While locked, a tap no longer brings the controls back.
        tap(player);
        assertEquals(View.GONE, player.controlsOverlay.getVisibility());

        // Only a click on the lock panel unlocks, restoring the controls and the buttons.
        player.lockPanel.performClick();
        assertEquals(View.VISIBLE, player.controlsOverlay.getVisibility());
        assertEquals(View.GONE, player.lockPanel.getVisibility());
        assertTrue(player.forwardBtn.isEnabled());
    }

    @Test
    public void sizeButtonsCycleCropFitAndHundredPercent()
    {
        Activity_VideoPlayer player = open(0);
        // Expected sizes are given in dp, so they are multiplied by density and truncated by the
        // cast; for example, 400 dp at density 1.5 gives 600 px.
        float density = player.getResources().getDisplayMetrics().density;
        player.sizeScreenBtn.performClick();
        assertEquals("CROP", player.screenSizeText.getText().toString());
        // params is fetched once; the later width checks pass only if the player changes this same
        // LayoutParams object rather than setting a new one.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.videoView.getLayoutParams();
        assertEquals((int) (400 * density), params.width);
        assertEquals((int) (300 * density), params.height);

        // The back button steps from CROP to FIT TO SCREEN, whose width spans the display.
        player.sizeScreenBackBtn.performClick();
        assertEquals("FIT TO SCREEN", player.screenSizeText.getText().toString());
        assertEquals(player.getResources().getDisplayMetrics().widthPixels, params.width);

        // 100% sets a width of 1000 dp and shows the size button again.
        player.hundredPercentBtn.performClick();
        assertEquals("100%", player.screenSizeText.getText().toString());
        assertEquals((int) (1000 * density), params.width);
        assertEquals(View.VISIBLE, player.sizeScreenBtn.getVisibility());
    }

    @Test
    public void aSavedPositionResumesAndAFinishedVideoStartsOver()
    {
        Activity_VideoPlayer player = open(0);
        SeekBar seekBar = player.videoSeekBar;
        // Calls the seek bar's listener as if the user dragged it to 25 s (fromUser true), then
        // lets 200 ms of posted work run.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 25000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Finishing the player and reopening the first video resumes it at the 25000 left before.
        player.finish();
        assertEquals(25000, open(0).videoView.getCurrentPosition());

        player = open(2);
        seekBar = player.videoSeekBar;
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 25000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After two, the last video, completes, a later open starts it from 0, even though it was
        // left at 25 s.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, open(2).videoView.getCurrentPosition());
    }

    @Test
    public void audioTrackChooserListsTracksAndSelectsOne()
    {
        Activity_VideoPlayer player = open(0);
        // Before any MediaPlayer has been prepared, asking for the chooser gives a toast instead
        // of a dialog.
        player.enlistAudioTracks(null);
        assertEquals("No Audio track found", ShadowToast.getTextOfLatestToast());

        // A one-element array lets the anonymous player record the chosen index, since inner
        // classes may only capture effectively final locals.
        int[] selected = {-1};
        // Index 0 is a video track and 1 and 2 are audio, so the chooser should list two entries,
        // while selectTrack still receives an index into this full array.
        MediaPlayer.TrackInfo[] tracks = {track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "fr")};
        MediaPlayer mp = new MediaPlayer()
        {
            @Override
            public TrackInfo[] getTrackInfo()
            {
                return tracks;
            }

            @Override
            public void selectTrack(int index)
            {
                selected[0] = index;
            }
        };
        // The player gets the MediaPlayer whose tracks it lists by having this fake handed to its
        // prepared listener.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mp);
        player.enlistAudioTracks(null);
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        assertEquals(2, group.getChildCount());
        // A track with language und gets a numbered label, while fr is shown by its language's own
        // name.
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("français", ((RadioButton) group.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

        // Picking the second entry selects index 2 of the full array, not 1, and closes the
        // dialog.
        group.getChildAt(1).performClick();
        assertEquals(2, selected[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * TrackInfo offers no public constructor, so it is built by reflection from a track type and a
     * MediaFormat carrying the language.
     */
    private static MediaPlayer.TrackInfo track(int type, String language)
    {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }
}
