/*
 * Plays a list of videos full screen in a VideoView, with touch gestures and an overlay of
 * controls. onCreate reads the playlist and start index through initViews, wires every control in
 * setupListeners, then clicks playButton, which starts playback and restores a requested or saved
 * position. progressTask reposts itself every 100 ms to refresh the seek bar and time labels and
 * to store the position through PlaybackStore; onPause removes it and onResume posts it again.
 * Horizontal swipes seek, and vertical swipes change brightness (left half) or volume (right
 * half). The next and previous buttons move currentIndex around the playlist through
 * restartPlayback and loadItem.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.PlaybackStore;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.TimeFormatter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class Activity_VideoPlayer extends Activity {

  /**
   * Loaded in onCreate and shown by onBackPressed if ready; fbInterstitialAd is created and loaded
   * only when this one fails to load.
   */
  public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
  public InterstitialAd fbInterstitialAd;
  ImageView sizeScreenBackBtn, hundredPercentBtn;
  TextView screenSizeText;
  LinearLayout lockLayout;
  /**
   * Static, so it keeps its value across instances of this activity in the same process;
   * playButton sets the seek bar maximum a second time only while it is 0.
   */
  public static int maxInitialized = 0;
  MediaPlayer mediaPlayer;
  /**
   * Parallel to audioTrackIndexes: label i names the track stored at audioTrackIndexes.get(i),
   * which is an index into the player's track-info array.
   */
  List<String> audioTrackLabels;
  List<Integer> audioTrackIndexes;
  /**
   * A track-info index as passed to selectTrack, not a position in the label list; -1 when no
   * audio track was found.
   */
  int selectedAudioTrack;

  Context context;
  private Activity activity;

  Bundle intentExtras;
  ArrayList<AudioItem> playlist = new ArrayList<>();

  View videoHeader;

  ImageView forwardBtn;
  ImageView rewindBtn;
  /**
   * Target in milliseconds of the most recent swipe seek.
   */
  int seekTarget;
  TextView volumeText, brightnessText;

  TextView scrollPositionText;
  SeekBar videoSeekBar;
  SeekBar rightPressSeekBar;
  SeekBar leftPressSeekBar;

  private SeekBar brightnessSeekBar;
  private SeekBar volumeSeekBar;
  private ContentResolver contentResolver;
  private int originalBrightness;
  private Window window;
  private AudioManager audioManager;
  private int maxVolume;

  VideoView videoView;
  ImageView playBtn;
  ImageView pauseBtn;
  ImageView sizeScreenBtn;

  View playbackPanel;
  ImageButton playButton;
  TextView leftTimeText;
  TextView currentPositionText;
  TextView videoTitle;
  ImageButton portraitBtn;
  ImageButton landscapeBtn;
  /**
   * False while the controls are locked and briefly while next or previous switches item;
   * seekByGesture does nothing while it is false, and loadItem sets it back to true.
   */
  boolean playbackEnabled = true;
  RelativeLayout lockPanel;
  ImageView lockedIcon;
  /**
   * Picks which orientation button reappears with the controls: landscapeBtn while portrait,
   * portraitBtn otherwise.
   */
  boolean isPortrait = true;

  /**
   * Runs progressTask on the main thread, where the view calls in it must happen.
   */
  private Handler uiHandler = new Handler();
  Handler handler;

  /**
   * Hides the overlay, header and both orientation buttons, then puts the window in full screen.
   * It is posted on controlsOverlay with a delay of 3 s at setup and restart, 5 s after a tap and
   * 1 s after play.
   */
  private Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      if (controlsOverlay.getVisibility() == View.VISIBLE) {
        controlsOverlay.setVisibility(View.GONE);
        videoHeader.setVisibility(View.GONE);
        landscapeBtn.setVisibility(View.GONE);
        portraitBtn.setVisibility(View.GONE);
      }
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      systemUiHidden = 1;
      // Drops any later queued run of this task, so several posts hide the controls only once.
      controlsOverlay.removeCallbacks(this);
    }
  };
  View controlsOverlay;

  private float savedBrightness = -1;

  /**
   * Polls once a second until a full second has passed with no swipe seek. Example: last seek at
   * t=5000 and a run at 5400 reposts; a run at 6400 is past 6000, so it stops.
   */
  private Runnable scrollStopTask = new Runnable() {
    @Override
    public void run() {
      if (System.currentTimeMillis() >= lastSeekTime + 1000) {
	Log.e("Scroll", "Stopped");
	// Undoes the mute that seekByGesture sets on every seek step, so sound returns only after
	// swiping ends.
	audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

	scrollPositionText.setVisibility(View.GONE);
	if (videoView.isPlaying()) {
	  controlsOverlay.setVisibility(View.GONE);
	  videoHeader.setVisibility(View.GONE);
	  landscapeBtn.setVisibility(View.GONE);
	  portraitBtn.setVisibility(View.GONE);

	}
	// Ends the polling chain; seekByGesture starts it again on the next swipe.
	videoView.removeCallbacks(this);
      } else {
	videoView.postDelayed(this, 1000);
      }
    }
  };

  boolean isFrozen = false;
  /**
   * Recorded by onPause, so onResume restarts only a video that was playing.
   */
  boolean wasPlayingOnPause = false;

  /**
   * Both timestamps are boxed and null until onCreate sets them; onScroll unboxes them, so they
   * must be set before any touch arrives.
   */
  Long lastSeekTime = null;

  Long lastVolumeTime = null;

/*
 * Returns the screen height in pixels.
 */
  public static int screenHeight(Context context) {
    // onScroll divides vertical swipe distance by this height to get a fraction of the screen.
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displaymetrics);
    int height = displaymetrics.heightPixels;
    return height;
  }
/*
 * Returns the screen width in pixels.
 */
  public static int screenWidth(Context context) {
    // onScroll compares the touch start X with half of this width to choose brightness or volume.
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displaymetrics);
    int width = displaymetrics.widthPixels;
    return width;
  }

  /**
   * Set by the lock icon and cleared by the lock panel; while true, single taps do not toggle the
   * overlay.
   */
  boolean controlsLocked = false;

  /**
   * Receives the gestures that onTouchEvent feeds to gestureDetector: double tap hides the
   * controls, scroll seeks or changes brightness and volume, and single tap toggles the controls.
   */
  private class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * True when the FLAG_FULLSCREEN bit is set in the window attributes.
     */
    public boolean isFullScreen() {
      int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      return ((getWindow().getAttributes().flags & fullscreenFlag) == fullscreenFlag);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onDoubleTap(MotionEvent e) {
      // Only while playing; a paused video keeps its controls on screen.
      if (videoView.isPlaying()) {
	controlsOverlay.setVisibility(View.GONE);
	videoHeader.setVisibility(View.GONE);
	landscapeBtn.setVisibility(View.GONE);
	portraitBtn.setVisibility(View.GONE);
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	systemUiHidden = 1;
      }
      return true;
    }

    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      int action;

      // The detector passes the first down event and the current move, so these differences add up
      // from where the touch began. Dragging right gives a negative diffX; for example, a start at
      // x=300 and now x=360 give -60, which seeks forward.
      float diffX = start.getRawX() - end.getRawX();
      float diffY = start.getRawY() - end.getRawY();
      Long time = System.currentTimeMillis();
      // Read on every scroll so that adjustVolume scales by the stream's current maximum.
      refreshMaxVolume();
/*
* horizontal swipe seeks the video
*/
      if (Math.abs(diffX) > Math.abs(diffY))
      {

	// Needs more than 20 px sideways and one second since the last brightness or volume change, so
	// a vertical swipe that drifts does not also seek. Each scroll event past the threshold seeks
	// one more step.
	if (Math.abs(diffX) > 20 && time >= (lastVolumeTime + 1000)) {
	  lastSeekTime = time;
	  seekByGesture(diffX < 0);
	}

      }
      /*
      * to change brightness and volume
      */
      else {
	// Needs more than 60 px and one second since the last seek. Dragging up makes diffY positive
	// and raises the value; for example, 240 px on a 1920 px high screen gives 0.125.
	if (Math.abs(diffY) > 60 && time >= (lastSeekTime + 1000)) {
	  // getX is relative to the view while the width is the screen's; a touch exactly at the
	  // midpoint matches neither branch.
	  if (start.getX() < (screenWidth(context) * 0.5)) {
	    lastVolumeTime = time;
	    action = 1;
	    adjustByGesture(diffY / screenHeight(context), action);
	  } else if (start.getX() > (screenWidth(context) * 0.5)) {
	    lastVolumeTime = time;
	    action = 2;
	    adjustByGesture(diffY / screenHeight(context), action);
	  }
	}
      }
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // Cancels the pending auto-hide so that the 5 s timer below starts afresh.
      controlsOverlay.removeCallbacks(hideControlsTask);
      if (!controlsLocked) {
	if (controlsOverlay.getVisibility() == View.GONE) {
	  controlsOverlay.setVisibility(View.VISIBLE);

	  videoHeader.setVisibility(View.VISIBLE);
	  (isPortrait ? landscapeBtn : portraitBtn).setVisibility(View.VISIBLE);
	} else {
	  controlsOverlay.setVisibility(View.GONE);
	  videoHeader.setVisibility(View.GONE);
	  landscapeBtn.setVisibility(View.GONE);
	  portraitBtn.setVisibility(View.GONE);
	}
	controlsOverlay.postDelayed(hideControlsTask, 5000);
	// If the window is already full screen, only the flag resets to 0 and the window flags stay as
	// they are; otherwise the window goes full screen.
	if (isFullScreen()) {
	  systemUiHidden = 0;
	} else {
	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  systemUiHidden = 1;
	}
      }

      return super.onSingleTapConfirmed(e);
    }

  }
  /*
  * gesture detector while scrolling
  */
  GestureDetector.SimpleOnGestureListener gestureListener = new ViewGestureListener();

  /**
   * Fed every touch event by onTouchEvent.
   */
  GestureDetector gestureDetector = new GestureDetector(gestureListener);


  /*
  * Binds the views and loads the selected playlist item.
  */
  private void initViews() {
    videoHeader = findViewById(R.id.video_header);
    videoTitle = (TextView) findViewById(R.id.video_title);

    context = this;
    activity = this;

    intentExtras = getIntent().getExtras();
    // Both extras come from the launching intent: without FOLDER_ITEMS the playlist is null, and
    // ITEM_POSITION defaults to 0, so the get below then throws.
    playlist = (ArrayList<AudioItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
    currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);

    currentItem = playlist.get(currentIndex);

    scrollPositionText = (TextView) findViewById(R.id.scroll_position);
    currentPositionText = (TextView) findViewById(R.id.current_position);
    leftTimeText = (TextView) findViewById(R.id.left_time);
    // Shows the duration stored on the item, before the video is prepared.
    leftTimeText.setText(TimeFormatter.format(currentItem.getDuration()));
/**
 * pause,forward,backawrd,videocontrols layout initalizations
 * 
 */

    videoView = (VideoView) findViewById(R.id.videoView);
    playButton = (ImageButton) findViewById(R.id.play_button);
    leftPressSeekBar = (SeekBar) findViewById(R.id.left_press);
    rightPressSeekBar = (SeekBar) findViewById(R.id.right_press);
    portraitBtn = (ImageButton) findViewById(R.id.switch_to_portrait);
    landscapeBtn = (ImageButton) findViewById(R.id.switch_to_landscape);
    volumeText = (TextView) findViewById(R.id.textvolume);
    brightnessText = (TextView) findViewById(R.id.textbrightness);
    pauseBtn = (ImageView) (findViewById(R.id.pause_btn));
    playBtn = (ImageView) (findViewById(R.id.play_btn));
    playBtn.setVisibility(View.INVISIBLE);
    pauseBtn.setVisibility(View.VISIBLE);
    // The same layout view that controlsOverlay refers to; both fields point to it.
    playbackPanel = findViewById(R.id.music_controls);
    playbackPanel.setVisibility(View.GONE);

    forwardBtn = (ImageView) findViewById(R.id.forward_btn);
    rewindBtn = (ImageView) (findViewById(R.id.rewind_btn));
    videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
    lockPanel = (RelativeLayout) findViewById(R.id.lock);
    lockedIcon = (ImageView) findViewById(R.id.locked);
    lockLayout = (LinearLayout) findViewById(R.id.laylock);
    controlsOverlay = findViewById(R.id.music_controls);
    // Only sets the source; playback starts when onCreate clicks playButton.
    videoView.setVideoPath(currentItem.getPath());
    videoTitle.setText(currentItem.getTitle());
    /*
     * voluem and brightness
     */
    brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
    volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
    contentResolver = getContentResolver();
    brightnessSeekBar.setVisibility(View.GONE);
    volumeSeekBar.setVisibility(View.GONE);
    volumeText.setVisibility(View.GONE);
    brightnessText.setVisibility(View.GONE);
    landscapeBtn.setVisibility(View.VISIBLE);
    portraitBtn.setVisibility(View.GONE);
    isPortrait = true;
    lockPanel.setVisibility(View.GONE);
    videoSeekBar.setVisibility(View.GONE);
    // Hardware volume keys then act on the music stream, the same stream the volume bar sets.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    sizeScreenBtn = (ImageView) findViewById(R.id.size_screen);
    sizeScreenBackBtn = (ImageView) findViewById(R.id.size_screenback);
    screenSizeText = (TextView) findViewById(R.id.screen_sizes);
    sizeScreenBtn.setVisibility(View.VISIBLE);
    screenSizeText.setVisibility(View.GONE);
    sizeScreenBackBtn.setVisibility(View.GONE);
    hundredPercentBtn = (ImageView) findViewById(R.id.hundred_screensize);
    hundredPercentBtn.setVisibility(View.GONE);
  }

  /**
   * Seeks 700 ms per call. For example, forward from 12,000 ms goes to 12,700 ms and back goes to
   * 11,300 ms. Each call mutes the music stream and restarts scrollStopTask, which unmutes a
   * second after the last step. Nothing happens if the view cannot seek that way or playback is
   * disabled.
   */
  public void seekByGesture(boolean isIncrease) {
    if ((isIncrease && videoView.canSeekForward()) || (!isIncrease && videoView.canSeekBackward())) {

      if (!playbackEnabled) {
	return;
      }
      if (controlsOverlay.getVisibility() == View.GONE) {
	controlsOverlay.setVisibility(View.VISIBLE);
	videoHeader.setVisibility(View.VISIBLE);
	(isPortrait ? landscapeBtn : portraitBtn).setVisibility(View.VISIBLE);
      }

      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

      // Removing before posting keeps a single copy of scrollStopTask queued.
      videoView.removeCallbacks(scrollStopTask);

      if (scrollPositionText.getVisibility() == View.GONE) {
	scrollPositionText.setVisibility(View.VISIBLE);
      }

      videoView.post(scrollStopTask);

      if (isIncrease) {
	Log.i("ViewGestureListener", "Forwarding");
	seekTarget = videoView.getCurrentPosition() + 700;
	videoView.seekTo(seekTarget);
      } else {
	Log.i("ViewGestureListener", "Rewinding");

	seekTarget = videoView.getCurrentPosition() - 700;
	videoView.seekTo(seekTarget);
      }

    }

  }

/*
 * brightness and volume set
 */
  private void adjustBrightness(float percent) {
    // -1 means no swipe is in progress. The first call of a swipe captures the window brightness
    // as the base, so each later call adds percent to that base and not to the last result;
    // onTouchEvent resets it to -1 when the finger lifts. The window default of -1 (no override)
    // becomes the 0.01 floor here.
    if (savedBrightness
	== -1) {
      savedBrightness = activity.getWindow().getAttributes().screenBrightness;
      if (savedBrightness <= 0.01f) {
	savedBrightness = 0.01f;
      }
    }
    brightnessSeekBar.setVisibility(View.VISIBLE);
    brightnessText.setVisibility(View.VISIBLE);

    WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
    // Example: base 0.5 plus 0.25 gives 0.75, shown as 75 on the 0..100 bar.
    layout.screenBrightness = savedBrightness + percent;

    if (layout.screenBrightness >= 1) {
      layout.screenBrightness = 1;
    } else if (layout.screenBrightness <= 0.01f) {
      layout.screenBrightness = 0.01f;
    }

    // Changes only this window's brightness, not the system setting.
    activity.getWindow().setAttributes(layout);
    float brightnessLevel = layout.screenBrightness;
    brightnessLevel *= 100;
    brightnessSeekBar.setProgress((int) brightnessLevel);
    brightnessText.setText(String.valueOf((int) brightnessLevel));
  }

  /**
   * Like adjustBrightness, it captures the stream volume once per touch as the base. Setting the
   * bar's progress triggers the volume bar listener, which sets the stream volume and the
   * percentage text.
   */
  private void adjustVolume(float percent) {
    volumeSeekBar.setVisibility(View.VISIBLE);
    volumeText.setVisibility(View.VISIBLE);
    if (savedVolume == -1) {
      savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if (savedVolume < 0.01) {
	savedVolume = 0;
      }
    }
    // The cast truncates toward zero. Example: max 15, base 5 and percent 0.25 give (int) 3.75 =
    // 3, then 8; a downward swipe gives a negative percent.
    int currentVolume = (int) (maxVolume * percent) + savedVolume;

    if (currentVolume > maxVolume) {
      currentVolume = maxVolume;
    } else if (currentVolume < 0.01) {
      currentVolume = 0;
    }

    volumeSeekBar.setProgress(currentVolume);
  }

  public void refreshMaxVolume() {
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  // action 1 adjusts brightness, any other value adjusts volume
  public void adjustByGesture(float percent, int action) {

    if (action == 1) {
      adjustBrightness(percent * 2);
    } else {
      adjustVolume(percent * 2);
    }
  }

/*
 * Wires up the player controls and listeners.
 */
  private void setupListeners() {
    getWindowManager().getDefaultDisplay();
    // The controls hide automatically 3 s after startup.
    controlsOverlay.postDelayed(hideControlsTask, 3000);
    // Locks the controls: it hides the overlay, shows lockPanel and disables the bars and buttons.
    // playbackEnabled=false stops swipe seeking and controlsLocked stops taps from toggling the
    // overlay.
    lockedIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

	playbackEnabled = false;
	controlsLocked = true;
	controlsOverlay.setVisibility(View.GONE);
	videoHeader.setVisibility(View.GONE);
	landscapeBtn.setVisibility(View.GONE);
	portraitBtn.setVisibility(View.GONE);
	lockPanel.setVisibility(View.VISIBLE);
	lockLayout.setEnabled(false);

	sizeScreenBackBtn.setEnabled(false);
	hundredPercentBtn.setEnabled(false);
	screenSizeText.setEnabled(false);

	leftPressSeekBar.setEnabled(false);
	rightPressSeekBar.setEnabled(false);
	volumeSeekBar.setEnabled(false);
	brightnessSeekBar.setEnabled(false);
	videoSeekBar.setEnabled(false);
	rewindBtn.setEnabled(false);
	playBtn.setEnabled(false);
	forwardBtn.setEnabled(false);
	lockedIcon.setTag("a");
	controlsOverlay.setEnabled(false);

      }
    });
    // The three size buttons form a cycle, with one shown at a time: sizeScreenBtn (CROP) leads to
    // sizeScreenBackBtn (FIT TO SCREEN), which leads to this one (100%), which leads back to
    // sizeScreenBtn.
    hundredPercentBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
	screenSizeText.setVisibility(View.VISIBLE);
	screenSizeText.setText("100%");
	screenSizeText.postDelayed(new Runnable() {
	  @Override
	  public void run() {
	    screenSizeText.setVisibility(View.GONE);
	  }
	}, 2000);
	sizeScreenBackBtn.setVisibility(View.GONE);
	hundredPercentBtn.setVisibility(View.GONE);
	sizeScreenBtn.setVisibility(View.VISIBLE);
	DisplayMetrics displaymetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
	// Converts 1000 dp to pixels, e.g. 2000 px at density 2; the height stays as the previous mode
	// left it, and the margins are raw pixels.
	params.width = (int) (1000 * displaymetrics.density);
	params.leftMargin = 150;
	params.rightMargin = 150;
	params.topMargin = 0;
	params.bottomMargin = 0;
	videoView.setLayoutParams(params);
      }
    });

    sizeScreenBackBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
	screenSizeText.setVisibility(View.VISIBLE);
	screenSizeText.setText("FIT TO SCREEN");
	screenSizeText.postDelayed(new Runnable() {
	  @Override
	  public void run() {
	    screenSizeText.setVisibility(View.GONE);
	  }
	}, 2000);
	sizeScreenBackBtn.setVisibility(View.GONE);
	sizeScreenBtn.setVisibility(View.GONE);
	hundredPercentBtn.setVisibility(View.VISIBLE);
	DisplayMetrics displaymetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
	// Fills the full display size in pixels, with no margins.
	params.width = displaymetrics.widthPixels;
	params.height = displaymetrics.heightPixels;
	params.leftMargin = 0;
	params.rightMargin = 0;
	params.topMargin = 0;
	params.bottomMargin = 0;
	videoView.setLayoutParams(params);
      }
    });

/**
 * size screen srize functions
 */

    sizeScreenBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
	screenSizeText.setVisibility(View.VISIBLE);
	screenSizeText.setText("CROP");
	screenSizeText.postDelayed(new Runnable() {
	  @Override
	  public void run() {
	    screenSizeText.setVisibility(View.GONE);
	  }
	}, 2000);
	sizeScreenBackBtn.setVisibility(View.VISIBLE);
	sizeScreenBtn.setVisibility(View.GONE);
	hundredPercentBtn.setVisibility(View.GONE);
	DisplayMetrics displaymetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
	// 400 by 300 dp, e.g. 800 by 600 px at density 2, inside 150 px margins on every side.
	layoutParams.width = (int) (400 * displaymetrics.density);
	layoutParams.height = (int) (300 * displaymetrics.density);
	layoutParams.leftMargin = 150;
	layoutParams.rightMargin = 150;
	layoutParams.topMargin = 150;
	layoutParams.bottomMargin = 150;
	videoView.setLayoutParams(layoutParams);
      }
    });

/*
 * unlocking the controls
 */
    lockPanel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
	playbackEnabled = true;
	lockLayout.setEnabled(true);

       lockPanel.setVisibility(View.GONE);
        leftPressSeekBar.setEnabled(true);
        rightPressSeekBar.setEnabled(true);
        volumeSeekBar.setEnabled(true);
        brightnessSeekBar.setEnabled(true);
        controlsOverlay.setEnabled(true);
        videoSeekBar.setEnabled(true);
        rewindBtn.setEnabled(true);
        playBtn.setEnabled(true);
        forwardBtn.setEnabled(true);
        controlsLocked = false;
        lockPanel.setTag("b");
	videoSeekBar.setVisibility(View.VISIBLE);

	rewindBtn.setVisibility(View.VISIBLE);
	forwardBtn.setVisibility(View.VISIBLE);
	controlsOverlay.setVisibility(View.VISIBLE);
	videoHeader.setVisibility(View.VISIBLE);
	(isPortrait ? landscapeBtn : portraitBtn).setVisibility(View.VISIBLE);
	if (videoView.isPlaying()) {
	  pauseBtn.setVisibility(View.VISIBLE);
	  playBtn.setVisibility(View.INVISIBLE);
	} else {
	  pauseBtn.setVisibility(View.GONE);
	  playBtn.setVisibility(View.VISIBLE);
	}
      }
    });

/*
 *playing pause and play buttons
 */
    pauseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	playbackPanel.setVisibility(View.VISIBLE);
	playBtn.setVisibility(View.VISIBLE);
	pauseBtn.setVisibility(View.GONE);
	// Cancels the auto-hide so the controls stay up while paused.
	controlsOverlay.removeCallbacks(hideControlsTask);
	videoView.pause();
      }
    });


    playBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	pauseBtn.setVisibility(View.VISIBLE);
	playBtn.setVisibility(View.INVISIBLE);
	playButton.setVisibility(View.GONE);
	// Hides the controls 1 s after playback resumes.
	controlsOverlay.postDelayed(hideControlsTask, 1000);
	systemUiHidden = 1;
	videoView.start();
      }
    });

    forwardBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	// Example with 5 items: index 4 wraps to 0. loadItem sets playbackEnabled back to true.
	playbackEnabled = false;
	if (currentIndex + 1 == playlist.size()) {
	  currentIndex = 0;
	} else {
	  currentIndex++;
	}
	restartPlayback();
      }
    });

/*
 * previous arrow
 */
    rewindBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	playbackEnabled = false;
	// At 0 the index becomes size and then size - 1; for example, with 5 items 0 becomes 4.
	if (currentIndex == 0) {
	  currentIndex = playlist.size();
	}
	currentIndex--;
	restartPlayback();
      }
    });
/*
 * seekbar changs
 */
    videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      int lastProgress = 0;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	if (videoView != null) {
	  if (fromUser) {
	    lastProgress = progress;
	    videoView.seekTo(lastProgress);
	  }
	}
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

/*
 * on completion, reset and save the position, then play the next file
 */
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
	// The progress updates stop first, so they cannot save the end position over the 0 below.
	uiHandler.removeCallbacks(progressTask);
	currentItem.setPosition(0);
	PlaybackStore.saveItem(Activity_VideoPlayer.this, currentItem);
	// After the last item the activity ends instead of wrapping; otherwise forwardBtn's handler
	// advances and restarts playback.
	if (currentIndex + 1 == playlist.size()) {
	  finish();
	} else {
	  forwardBtn.performClick();
	}
      }
    });

    handler = new Handler();
    // The screen stays on while the video view is shown.
    videoView.setKeepScreenOn(true);
/*
 * landscape and portrait oriention
 */
    portraitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	landscapeBtn.setVisibility(View.VISIBLE);
	isPortrait = true;
	portraitBtn.setVisibility(View.GONE);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    });

    landscapeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
	landscapeBtn.setVisibility(View.GONE);
	isPortrait = false;
	portraitBtn.setVisibility(View.VISIBLE);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }
    });

    // Starts in landscape, so isPortrait is false after setup even though initViews set it true.
    landscapeBtn.performClick();
    window = getWindow();

/**
 * volume brightness and max volume.
 */
    brightnessSeekBar.setMax(100);
    rightPressSeekBar.setMax(100);
    // The volume bar uses the stream's own steps from 0 to max; the brightness bar uses percent
    // from 0 to 100.
    volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @SuppressLint("NewApi")
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Runs for user drags and for adjustVolume's setProgress alike; flag 0 shows no system volume
	// UI.
	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	int val = progress;
	// Converts steps to percent, e.g. progress 8 with max 15 gives 800/15 = 53.
	if (val > 0) {
	  val *= 100;
	  val /= maxVolume;
	}
	volumeText.setText(String.valueOf(val));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    volumeSeekBar.setKeyProgressIncrement(1);
    brightnessSeekBar.setKeyProgressIncrement(1);
    try {
      // Throws when the setting is missing; that case is caught and logged.
      originalBrightness = android.provider.Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Settings.SettingNotFoundException e) {
      Log.e("Error", "Cannot access system brightness");
      e.printStackTrace();
    }
    videoView.requestFocus();

    // Setting a listener makes the overlay clickable, so touches on it are consumed there and do
    // not reach onTouchEvent and the gesture detector.
    controlsOverlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
/*
 * starting point of video playback
 */
    playButton.setOnClickListener(new View.OnClickListener() {
      @SuppressLint("NewApi")
      @Override
      public void onClick(View v) {

	if (videoView.isPlaying()) {
	  videoView.stopPlayback();
	  videoView.setZOrderOnTop(true);
	} else {
	  // The item's duration can still be 0 before preparation; progressTask later sets the maximum
	  // from the view itself.
	  videoSeekBar.setMax(currentItem.getDuration());
	  playButton.setVisibility(View.GONE);
	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  systemUiHidden = 1;
	  playBtn.setVisibility(View.INVISIBLE);
	  pauseBtn.setVisibility(View.VISIBLE);
	  videoSeekBar.setVisibility(View.VISIBLE);
	  videoView.setZOrderOnTop(false);
	  videoView.start();
	  if (getIntent().hasExtra("START_FROM")) {
	    // The value comes from the extras captured in initViews; removing the extra from the
	    // intent only affects later hasExtra checks.
	    videoView.seekTo(intentExtras.getInt("START_FROM"));
	    getIntent().removeExtra("START_FROM");
	  } else if (currentItem.getSavedPosition() > 0 && !seekRestored) {
	    videoView.seekTo(currentItem.getSavedPosition());
	    seekRestored = true;
	  }

	  currentPositionMs = videoView.getCurrentPosition();
	  videoSeekBar.setProgress((int) currentPositionMs);
	  // First progress tick after 10 ms; the task then repeats every 100 ms.
	  uiHandler.postDelayed(progressTask, 10);
	  playbackPanel.setVisibility(View.VISIBLE);
	  if (maxInitialized == 0) {
	    videoSeekBar.setMax(currentItem.getDuration());
	    maxInitialized = 1;
	  }
	}
      }
    });

    // The duration and track list exist only after preparation. Audio track labels are the
    // language's name in that language (e.g. "fr" gives "français"). "und" or empty languages
    // become numbered "Audio track #n", counted among unnamed tracks only. The first audio track
    // is taken as selected, and the player is kept for selectTrack.
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final MediaPlayer mp) {
	videoView.setBackgroundColor(Color.TRANSPARENT);
	// The duration is known only once the video is prepared.
	currentItem.setDuration(videoView.getDuration());
	audioTrackLabels = new ArrayList<>();
	audioTrackIndexes = new ArrayList<>();
	selectedAudioTrack = -1;

	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	{
	  findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
	  int counter = 0;
	  MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
	  for (int i = 0; i < trackInfos.length; i++) {
	    if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {

	      String language = trackInfos[i].getLanguage();
	      if (language.equals("und") || language.isEmpty()) {
		language = "Audio track #" + ++counter;
	      } else {
		Locale loc = new Locale(language);
		language = loc.getDisplayLanguage(loc);
	      }

	      audioTrackLabels.add(language);
	      audioTrackIndexes.add(i);

	      Log.d("AudioTrack", i + " : " + language);
	    }
	  }

	  if (!audioTrackIndexes.isEmpty()) {

	    selectedAudioTrack = audioTrackIndexes.get(0);
	  }

	  mediaPlayer = mp;
	}

      }
    });
  }

  /**
   * loadItem clears seekRestored, so a saved position for the new item is applied before start.
   */
  public void restartPlayback() {
    videoView.stopPlayback();
    loadItem(currentIndex);
    videoSeekBar.setMax(currentItem.getDuration());
    playButton.setVisibility(View.GONE);
    playBtn.setVisibility(View.INVISIBLE);
    pauseBtn.setVisibility(View.VISIBLE);
    videoSeekBar.setVisibility(View.VISIBLE);
    videoView.setZOrderOnTop(false);
    if (currentItem.getSavedPosition() > 0 && !seekRestored) {
      videoView.seekTo(currentItem.getSavedPosition());
      seekRestored = true;
    }
    videoView.start();
    currentPositionMs = videoView.getCurrentPosition();
    videoSeekBar.setProgress((int) currentPositionMs);
    // Restarts progress updates, which onCompletion removed before moving on.
    uiHandler.postDelayed(progressTask, 100);
    playbackPanel.setVisibility(View.VISIBLE);
    controlsOverlay.postDelayed(hideControlsTask, 3000);

  }

/**
 * Loads the playlist item at the given index.
 */
  private void loadItem(int index) {
    // The index must lie within the playlist. This also disables the volume and brightness bars
    // and re-enables playback.
    currentItem = playlist.get(index);
    volumeSeekBar.setEnabled(false);
    brightnessSeekBar.setEnabled(false);
    playbackEnabled = true;
    videoView.stopPlayback();
    videoView.setVideoPath(currentItem.getPath());
    currentItem.setPath(PlaybackStore.resolvePath(this, currentItem.getPath()));
    videoTitle.setText(currentItem.getTitle());
    // Seeks to 100 ms right after setting the new source.
    videoView.seekTo(100);
    currentPositionText.setText("00:00");
    leftTimeText.setText(TimeFormatter.format(currentItem.getDuration()));
    scrollPositionText.setText(TimeFormatter.format(currentItem.getDuration()));
    // Lets restartPlayback or playButton apply this item's saved position once.
    seekRestored = false;
  }

  public void backArrowListener(View v) {
    // Behaves exactly like the hardware back key, including the ad shown there.
    onBackPressed();
  }

/**
 * Shows a dialog to choose the audio track.
 */
  public void enlistAudioTracks(View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (audioTrackLabels != null && audioTrackLabels.size() > 0) {
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dualaudio_layout);

	onPause();

	final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);

	for (int i = 0; i < audioTrackLabels.size(); i++) {
	  RadioButton radioButton = new RadioButton(this);
	  radioButton.setText(audioTrackLabels.get(i));
	  radioButton.setTextColor(getResources().getColor(R.color.white));

	  // Marks the button whose track-info index equals the current selection.
	  final int resourceId = (audioTrackIndexes.get(i) == selectedAudioTrack) ? R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_unchecked;
	  if (resourceId == R.drawable.ic_radio_button_checked) {
	    radioButton.setChecked(true);
	  }
	  radioButton.setButtonDrawable(resourceId);

	  radioGroup.addView(radioButton);
	}

	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	  @Override
	  public void onCheckedChanged(RadioGroup rgp, int checkedId) {
	    RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
	    // Buttons were added in list order, so the child index maps back into audioTrackIndexes.
	    int checkedIndex = radioGroup.indexOfChild(radioButton);
	    selectedAudioTrack = audioTrackIndexes.get(checkedIndex);
	    radioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);

	    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	      mediaPlayer.selectTrack(selectedAudioTrack);
	    }
	    dialog.dismiss();

	  }
	});

	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	  @Override
	  public void onDismiss(DialogInterface dialogInterface) {
	    onResume();
	  }
	});

	dialog.show();
	return;
      }
    }
    Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onStart() {
    super.onStart();

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("VideoView", "onResume called");
    // Restarts the progress chain; on the first resume savedPosition is still -1, so no seek
    // happens.
    uiHandler.postDelayed(progressTask, 100);
    if (savedPosition > 0) {
      videoView.seekTo(savedPosition);
      if (wasPlayingOnPause) {
	videoView.start();
      }
    }
  }

  @Override
  public void onPause() {
    Log.d("VideoView", "onPause called");
    super.onPause();
    // Records the position and playing state for onResume, then stops the progress updates so a
    // paused video is not saved every 100 ms.
    savedPosition = videoView.getCurrentPosition();
    wasPlayingOnPause = videoView.isPlaying();
    if (wasPlayingOnPause) {
      videoView.pause();
    }
    uiHandler.removeCallbacks(progressTask);
  }

  /**
   * -1 means no volume swipe is in progress; onTouchEvent resets it when the finger lifts.
   */
  private int savedVolume = -1;
  /**
   * True once the saved position has been applied to the current item; loadItem clears it.
   */
  boolean seekRestored = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * Removes any queued copy first, so only one chain runs even though onResume, playButton and
   * restartPlayback each post it. It saves the position only when it is above 0, so a freshly
   * loaded item keeps its stored position.
   */
  private Runnable progressTask = new Runnable() {

    @SuppressLint("NewApi")
    @Override
    public void run() {
      uiHandler.removeCallbacks(progressTask);
      currentPositionMs = videoView.getCurrentPosition();
      if (videoView.getCurrentPosition() > 0) {
	videoSeekBar.setMax(videoView.getDuration());
	videoSeekBar.setProgress(videoView.getCurrentPosition());
	currentItem.setPosition(videoView.getCurrentPosition());
	PlaybackStore.saveItem(Activity_VideoPlayer.this, currentItem);
      }
      // The position is a double, so each division is floating-point and the cast truncates.
      // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 125,000
      // ms shows as "02:05".
      long minutes = (long) ((currentPositionMs % (1000 * 60 * 60)) / (1000 * 60));
      long seconds = (long) (((currentPositionMs % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
      long hours = (long) (currentPositionMs / (1000 * 60 * 60));
      String currentPosition = ((hours > 0) ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds));
      currentPositionText.setText(currentPosition);
      scrollPositionText.setText(currentPosition);

      uiHandler.postDelayed(this, 100);
    }
  };

  /**
   * -1 until the first onPause stores a real position.
   */
  int savedPosition = -1;

  int currentIndex;

  public double currentPositionMs = 0;

  /**
   * Static, so shared across instances: 1 when this code puts the window full screen, 0 when a tap
   * finds it already full screen.
   */
  static int systemUiHidden;
  AudioItem currentItem;

  /** Called when the activity is first created. */
  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle icicle) {
    // The order matters: timestamps before any touch, audioManager before setupListeners reads
    // volumes, views before listeners, and listeners before the play click. The empty item is
    // replaced by initViews.
    super.onCreate(icicle);
    currentItem = new AudioItem();
    lastSeekTime = lastVolumeTime = System.currentTimeMillis();
    setContentView(R.layout.activity_videoplayer);
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    initViews();
    MobileAds.initialize(this, getResources().getString(R.string.ai));
    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
    adMobInterstitial.setAdUnitId(getResources().getString(R.string.ii));

    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
    adMobInterstitial.loadAd(adRequest);
    // The fallback ad is loaded only when this one fails.
    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

      @Override
      public void onAdFailedToLoad(int errorCode) {

	super.onAdFailedToLoad(errorCode);
	fbInterstitialAd = new InterstitialAd(Activity_VideoPlayer.this, getResources().getString(R.string.fbin));
	fbInterstitialAd.loadAd();
      }

    });
    // Stores the resolved path on the item chosen by initViews.
    currentItem.setPath(PlaybackStore.resolvePath(this, currentItem.getPath()));
    setupListeners();
    // Starts playback as soon as the screen is built.
    playButton.performClick();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // When the finger lifts, the brightness and volume bases reset and their bars and labels hide
    // after 500 ms.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      savedVolume = -1;
      savedBrightness = -1;
      volumeSeekBar.postDelayed(new Runnable() {
	@Override
	public void run() {
	  volumeSeekBar.setVisibility(View.GONE);
	}
      }, 500);
      volumeText.postDelayed(new Runnable() {
	@Override
	public void run() {
	  volumeText.setVisibility(View.GONE);
	}
      }, 500);
      brightnessSeekBar.postDelayed(new Runnable() {
	@Override
	public void run() {
	  brightnessSeekBar.setVisibility(View.GONE);
	}
      }, 500);
      brightnessText.postDelayed(new Runnable() {
	@Override
	public void run() {
	  brightnessText.setVisibility(View.GONE);
	}
      }, 500);
    }

    // Every event goes to the detector; returning true claims the whole touch stream.
    gestureDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public void onBackPressed() {
    // Stops a playing video, then shows the first ad if it is loaded, otherwise the fallback if
    // that is loaded.
    super.onBackPressed();
    if (videoView != null) {
      if (videoView.isPlaying()) {
	videoView.stopPlayback();
      }
    }
    if (adMobInterstitial != null) {
      if (adMobInterstitial.isLoaded()) {
	adMobInterstitial.show();
      } else if (fbInterstitialAd != null) {
	if (fbInterstitialAd.isAdLoaded()) {
	  fbInterstitialAd.show();
	}
      }
    }
    finish();
  }

}
