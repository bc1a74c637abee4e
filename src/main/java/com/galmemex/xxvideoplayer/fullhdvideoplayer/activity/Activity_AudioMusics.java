/*
 * Lists the audio items received in the "FOLDER_ITEMS" extra. Tapping a row opens
 * Activity_AudioMusicPlayer with the whole list and the tapped position, so the player skips
 * through the same list. onCreate reads the list, keeps the first item's folder name and calls
 * setupList, which fills the ListView through AudioListAdapter or closes the screen when the list
 * is empty.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.adapter.AudioListAdapter;

import java.util.ArrayList;

public class Activity_AudioMusics extends AppCompatActivity
{

	AudioListAdapter songAdapter;
	ListView songList;
	ArrayList<AudioItem> songs = new ArrayList<AudioItem>();
	String folderName;
	Bundle extras;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id)
		{
			// position indexes the same songs list the adapter shows, so "ITEM_POSITION" selects
			// the tapped item within "FOLDER_ITEMS".
			Intent intent = new Intent(getApplicationContext(),
                    Activity_AudioMusicPlayer.class);
			intent.putExtra("ITEM_POSITION", position);
			intent.putExtra("FOLDER_ITEMS", songs);
			startActivity(intent);
		}
	};
	private void setupList()
	{
		System.gc();
		// An empty list closes the screen at once with RESULT_OK and builds no adapter.
		if (songs.size() <= 0
		 ) {
			setResult(RESULT_OK);
			onBackPressed();
			return;
		}
		songAdapter = new AudioListAdapter(this, R.layout.videolist_item, songs);
		songList.setAdapter(songAdapter);
		songList.setOnItemClickListener(this.itemClickListener);
	}
	public void setupActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Audio Songs");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiomusics);
		setupActionBar();
		MobileAds.initialize(this, getResources()
				.getString(R.string.ai));
		extras = getIntent().getExtras();
		// The extra must be present; a null list would make isEmpty below throw.
		songs = (ArrayList<AudioItem>) getIntent().getSerializableExtra(
				"FOLDER_ITEMS");
		// This guard keeps get(0) from throwing on an empty list; folderName then stays null.
		if (!songs.isEmpty())
		{
			folderName = songs.get(0).getFolderName();
		}
		// songList must be found before setupList, which sets the adapter and click listener on
		// it.
		songList = (ListView) findViewById(R.id.phone_music_list_1);
		songList.setVisibility(View.VISIBLE);
		setupList();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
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
	}
}
