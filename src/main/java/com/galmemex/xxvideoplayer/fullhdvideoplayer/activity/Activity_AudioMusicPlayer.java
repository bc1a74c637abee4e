/*
 * Plays a list of audio tracks with one MediaPlayer, and shows the title, duration, elapsed time
 * and a seek bar, with banner and interstitial ads around it. onCreate reads the list and the
 * start index from the intent, wires the buttons and prepares the first track asynchronously. Once
 * a track is prepared, a synthetic click on the play button starts it. playSong resets the same
 * player for another index, and each completion listener moves to the next index, wrapping to 0,
 * so the list loops. The visibility of the pause icon doubles as the playing state that the seek
 * bar reads.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.TimeFormatter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.io.IOException;
import java.util.ArrayList;

public class Activity_AudioMusicPlayer extends AppCompatActivity
{

	/**
	 * Track whose data is shown; set in onCreate and in each playSong, and read by the play
	 * listener for the seek bar maximum and by onResume for the title.
	 */
	AudioItem currentSong;
	ImageView playButton;
	ImageView pauseButton;
	ImageView rewindButton;
	ImageView forwardButton;
	SeekBar seekBar;
	TextView titleView;
	TextView durationView;
	TextView currentTimeView;

	private com.google.android.gms.ads.AdView adMobBanner;
	private LinearLayout adContainer;
	public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	public InterstitialAd fbInterstitialAd;
	private AdView fbBannerAd;

	private Handler progressHandler = new Handler();

	/**
	 * Switches the shared player to songs[index]: updates the title and duration text, resets the
	 * player, loads the path and prepares it asynchronously. Work that needs a prepared player
	 * happens in onPrepared. Callers compute index with wrap-around, so it stays within
	 * 0..songs.size()-1.
	 */
	public void	playSong(int index)
	{
		currentSong = songs.get(index);
		titleView.setText(currentSong.getTitle());
		durationView.setText(TimeFormatter.formatDuration(currentSong.getDuration()));

		try
		{
			// reset returns the player to idle, which setDataSource needs before a new track can
			// be loaded.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(currentSong.getPath());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{

					mediaPlayer.seekTo(100);

					seekBar.setEnabled(true);
					// Progress values are player positions, so the duration stored in the item has
					// to use the same unit for the bar to fill correctly.
					seekBar.setMax(currentSong.getDuration());

					pauseButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.INVISIBLE);
					initPaint();

					// performClick runs the play button's listener, which starts the player and
					// posts the progress runnable.
					playButton.performClick();

					// Skip buttons are disabled before every playSong call and re-enabled here, or
					// where the track cannot be opened. This blocks a second skip while a track is
					// still preparing.
					forwardButton.setEnabled(true);
					rewindButton.setEnabled(true);
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
							{
								@Override
								public void onCompletion(MediaPlayer mp)

								{
									// Disabling forward here, as the manual skip does, extends the
									// skip lock to automatic advance.
									forwardButton.setEnabled(false);
									// Wrap example: with 5 songs and currentIndex 4, 4 + 1 == 5,
									// so it gives 0; any other index just adds 1.
									currentIndex = currentIndex + 1 == songs.size() ? 0
											: currentIndex + 1;
									playSong(currentIndex);
								}
							});
				}
			});
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A track that cannot be opened is never prepared, so the skip buttons come back here.
			forwardButton.setEnabled(true);
			rewindButton.setEnabled(true);
		}


		currentPosition = mediaPlayer.getCurrentPosition();
		seekBar.setProgress((int) currentPosition);
		progressHandler.postDelayed(progressRunnable, 100);
	}

	/**
	 * The one player reused for every track; it is created in onCreate, released and set to null
	 * in onBackPressed only if it is playing, and reset and released in onDestroy if it is
	 * non-null.
	 */
	MediaPlayer mediaPlayer;
	ArrayList<AudioItem> songs = new ArrayList<AudioItem>();
	/**
	 * Position in songs of the loaded track; it starts from "ITEM_POSITION" (default 0).
	 */
	int currentIndex;

	@SuppressLint("RestrictedApi")
	public void setupActionBar()
	{
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Audio Player");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

	}

	/**
	 * Shows a loaded Facebook interstitial, or else a loaded AdMob one, but only when the Facebook
	 * object exists. It then stops and releases the player if it is playing, and finishes.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (fbInterstitialAd != null)
		{
			if (fbInterstitialAd.isAdLoaded())
			{
				fbInterstitialAd.show();
			}
			else if (adMobInterstitial!=null&&adMobInterstitial.isLoaded())
			{
				adMobInterstitial.show();
			}
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiomusicplayer);

		setupActionBar();
		playButton = (ImageView) findViewById(R.id.playy);
		pauseButton = (ImageView) findViewById(R.id.pausee);
		currentTimeView = (TextView) findViewById(R.id.starttime);
		titleView = (TextView) findViewById(R.id.songtitle);
		durationView = (TextView) findViewById(R.id.final_timing);
		seekBar = (SeekBar) findViewById(R.id.music_seek);

		seekBar.getProgressDrawable().setColorFilter(Color.WHITE,
				PorterDuff.Mode.SRC_IN);
		seekBar.getThumb().setColorFilter(Color.WHITE,
				PorterDuff.Mode.SRC_IN);

		forwardButton = (ImageView) findViewById(R.id.forward_btn);
		rewindButton = (ImageView) findViewById(R.id.rewind_btn);

		adMobBanner=(com.google.android.gms.ads.AdView)findViewById(R.id.bannerad);
		adContainer=(LinearLayout)findViewById(R.id.fabbancontainer);

		// The seek bar stays disabled until play is clicked or a track is prepared.
		seekBar.setEnabled(false);
		pauseButton.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.VISIBLE);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.seekTo(100);
		// The caller must put an ArrayList of AudioItem under "FOLDER_ITEMS", as
		// Activity_AudioMusics does; if the extra is missing, songs is null and songs.get below
		// throws.
		songs = (ArrayList<AudioItem>) getIntent().getSerializableExtra(
				"FOLDER_ITEMS");
		currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
		currentSong = songs.get(currentIndex);
		durationView.setText(TimeFormatter.formatDuration(currentSong.getDuration()));
		MobileAds.initialize(this,getResources().getString(R.string.ai));


		fbBannerAd=new AdView(this,getResources().getString(R.string.fbba),AdSize.BANNER_HEIGHT_90);
		fbBannerAd.loadAd();


		fbBannerAd.setAdListener(new AdListener()
		{
			@Override
			public void onError (Ad ad,AdError error)
			{
				// Fall back to the AdMob banner when the Facebook banner fails
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobBanner.loadAd(adRequest);
				adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						adMobBanner.setVisibility(View.VISIBLE);
						adContainer.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				// The container's content is replaced by the Facebook banner, and the AdMob view
				// is hidden.
				adContainer.removeAllViews();
				adContainer.setVisibility(View.VISIBLE);
				adMobBanner.setVisibility(View.GONE);
				adContainer.addView(fbBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad)
			{

			}

			@Override
			public void onLoggingImpression(Ad ad)
			{

			}
		});

		fbInterstitialAd=new InterstitialAd(this,getResources().getString(R.string.fbin));
		fbInterstitialAd.loadAd();


		fbInterstitialAd.setAdListener(new InterstitialAdListener()
		{
			@Override
			public void onInterstitialDisplayed(Ad ad)
			{

			}

			@Override
			public void onInterstitialDismissed(Ad ad)
			{

			}

			@Override
			public void onError (Ad ad,AdError adError)
			{
				// Fall back to an AdMob interstitial when the Facebook one fails
				adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Activity_AudioMusicPlayer.this);
				adMobInterstitial.setAdUnitId(getResources().getString(R.string.ii));
				adMobInterstitial.loadAd(new AdRequest.Builder().build());

			}

			@Override
			public void onAdLoaded(Ad ad)
			{

			}

			@Override
			public void onAdClicked(Ad ad)
			{

			}

			@Override
			public void onLoggingImpression(Ad ad)
			{

			}
		});



		// Also triggered from onPrepared through performClick. Showing the pause icon marks the
		// player as playing, which onStopTrackingTouch checks.
		playButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				seekBar.setEnabled(true);
				seekBar.setMax(currentSong.getDuration());
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.INVISIBLE);

				mediaPlayer.start();
				
				currentPosition = mediaPlayer.getCurrentPosition();
				seekBar.setProgress((int) currentPosition);
				progressHandler.postDelayed(progressRunnable, 100);
			}
		});
		// Only the icons swap and the player pauses; the progress runnable keeps running and keeps
		// showing the paused position.
		pauseButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				pauseButton.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.VISIBLE);
				mediaPlayer.pause();

			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				forwardButton.setEnabled(false);
				currentIndex = currentIndex + 1 == songs.size() ? 0
						: currentIndex + 1;
				playSong(currentIndex);
			}

		});
		rewindButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				rewindButton.setEnabled(false);
				// Backward wrap: with 5 songs, index 0 moves to 4; otherwise it subtracts 1.
				currentIndex = currentIndex == 0 ? songs.size() - 1
						: currentIndex - 1;
				playSong(currentIndex);
			}

		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// The most recent progress the user set; it is 0 until the user first moves the bar,
			// and onStopTrackingTouch seeks to it.
			int lastProgress = 0;
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// Stopping the updates during a drag keeps the runnable from moving the thumb back
				// under the user's finger.
				progressHandler.removeCallbacks(progressRunnable);
				mediaPlayer.pause();
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				progressHandler.postDelayed(progressRunnable, 100);
				// Playback goes on only if it was playing, as the shown pause icon tells.
				if (pauseButton.getVisibility() == View.VISIBLE)
				{
					mediaPlayer.start();
				}
				mediaPlayer.seekTo(lastProgress);
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser)
			{
				// Only moves by the user change the seek target, so updates from progressRunnable
				// leave it alone; the time text is refreshed for both.
				if (mediaPlayer != null && fromUser)
				{
					lastProgress = progress;
				}
				// Example for 3,725,000 ms: hours = 1; 3,725,000 % 3,600,000 = 125,000, so min =
				// 2; 3,725,000 % 60,000 = 5,000, so sec = 5. That gives "01:02:05", and times
				// under an hour show as mm:ss.
				double total = progress;
				double ms = total % (1000 * 60 * 60);
				final int min = (int) (ms / (1000 * 60));
				ms = total % (1000 * 60);
				final int sec = (int) (ms / 1000);
				final int hours = (int) (total / (1000 * 60 * 60));
				currentTimeView.setText(hours > 0 ? String.format(
						"%02d:%02d:%02d", hours, min, sec)
						: String.format("%02d:%02d", min, sec));
			}
		});




		// Same load as playSong, without reset because the new player is already idle; the play
		// click it triggers enables the seek bar.
		try
		{
			mediaPlayer.setDataSource(currentSong.getPath());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{


					mediaPlayer.seekTo(100);

					initPaint();

					playButton.performClick();

					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
							{
								@Override
								public void onCompletion(MediaPlayer mp)

								{
									forwardButton.setEnabled(false);
									currentIndex = currentIndex + 1 == songs.size() ? 0
											: currentIndex + 1;
									playSong(currentIndex);
								}
							});

				}
			});
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Removing the callbacks first keeps the runnable from touching the player after it is
		// released.
		progressHandler.removeCallbacks(progressRunnable);
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		if(adMobBanner!=null)
		{
			adMobBanner.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Last position read from the player, in milliseconds, as getCurrentPosition returns.
	 */
	public double currentPosition = 0;
	// Updates the seek bar and elapsed time every 100 ms
	private Runnable progressRunnable = new Runnable()
	{
		@SuppressLint("NewApi")
		@Override
		public void run()
		{
			try
			{
				currentPosition = mediaPlayer.getCurrentPosition();

				seekBar.setProgress((int) currentPosition);

				double total = currentPosition;
				double ms = total % (1000 * 60 * 60);
				final int min = (int) (ms / (1000 * 60));
				ms = total % (1000 * 60);
				final int sec = (int) (ms / 1000);
				final int hours = (int) (total / (1000 * 60 * 60));
				currentTimeView.setText(hours > 0 ? String.format(
						"%02d:%02d:%02d", hours, min, sec)
						: String.format("%02d:%02d", min, sec));

				// The tick is re-posted only after a successful run, so an exception ends the loop
				// until another call posts the runnable.
				progressHandler.postDelayed(this, 100);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	private void initPaint()
	{
		Paint paint = new Paint();
		paint.setStrokeWidth(3.0f);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 222, 92, 143));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The up arrow goes through onBackPressed, so the ad and player handling there runs as
			// it does for the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The title is refreshed from currentSong each time the screen resumes.
		titleView.setText(currentSong.getTitle());

	}
}
