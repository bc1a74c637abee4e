/*
 * Works in two modes that onCreate picks from the intent. With no "FOLDER_ITEMS" extra,
 * loadFolders queries the media store and groups the rows by directory, and showFolders turns each
 * group into a name and count row. A tap passes that group's whole list to the next screen as a
 * Serializable extra. With the extra set, the screen lists those videos instead and passes the
 * list, plus the tapped index, to the player. Row positions must match list indexes, because both
 * listeners look items up by position.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.PlaybackStore;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.adapter.VideoListAdapter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the device's media of the type in "MEDIA_TYPE" ("video" or "audio") by folder. An audio
 * folder opens Activity_AudioMusics; a video folder opens this screen again with its videos in
 * "FOLDER_ITEMS", and a video there opens Activity_VideoPlayer.
 */
public class Activity_AvailableFolders extends AppCompatActivity
{

	/**
	 * True only when "MEDIA_TYPE" is exactly "video"; a missing or different value takes the audio
	 * path.
	 */
	boolean isVideo;
	ListView folderList;
	/**
	 * Index-aligned with the rows of the folder list; filled once per screen by loadFolders and
	 * read by folderClickListener.
	 */
	ArrayList<ArrayList<AudioItem>> folders = new ArrayList<ArrayList<AudioItem>>();
	/**
	 * Non-null only in the second mode, where it holds the folder's videos in the order the
	 * adapter shows them.
	 */
	ArrayList<AudioItem> videos;

	private AdapterView.OnItemClickListener folderClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			// A video folder reopens this same class; the new instance finds "FOLDER_ITEMS" and
			// takes the video-list branch of onCreate.
			Intent intent = new Intent(getApplicationContext(),
					isVideo ? Activity_AvailableFolders.class : Activity_AudioMusics.class);
			intent.putExtra("FOLDER_ITEMS", folders.get(position));
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener videoClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			Intent intent = new Intent(getApplicationContext(), Activity_VideoPlayer.class);
			// The row position is also the index into videos, because VideoListAdapter shows the
			// list in order.
			intent.putExtra("ITEM_POSITION", position);
			intent.putExtra("FOLDER_ITEMS", videos);
			startActivity(intent);
		}
	};

	/**
	 * Reads every item of the media type from the media store, grouped by parent directory in
	 * path order, each with its saved playback position.
	 */
	private void loadFolders()
	{
		Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
				MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE};
		// Insertion order is kept, and the query sorts by full path, so the groups come out in
		// path order. For example, DCIM/Camera comes before Movies/Trips.
		Map<String, ArrayList<AudioItem>> byFolder = new LinkedHashMap<String, ArrayList<AudioItem>>();
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				MediaStore.MediaColumns.DATA);
		// With no cursor, folders stays empty and showFolders sets up an adapter with no rows.
		if (cursor == null)
		{
			return;
		}
		while (cursor.moveToNext())
		{
			File file = new File(cursor.getString(0));
			AudioItem item = new AudioItem();
			item.setPath(file.getPath());
			item.setTitle(cursor.getString(1));
			item.setDuration(cursor.getInt(2));
			item.setSize(cursor.getLong(3));
			// The shown name is only the last directory name, so two directories with the same
			// name show the same label. They stay in separate groups because the key is the full
			// parent path.
			item.setFolderName(file.getParentFile().getName());
			// The lookup uses the file path as read from the media store, which is the same string
			// later given to PlaybackStore.saveItem.
			item.setPosition(PlaybackStore.savedPosition(this, item.getPath()));
			String folder = file.getParent();
			if (!byFolder.containsKey(folder))
			{
				byFolder.put(folder, new ArrayList<AudioItem>());
			}
			byFolder.get(folder).add(item);
		}
		cursor.close();
		// Each group gets at least one item when it is created, which the get(0) in showFolders
		// relies on.
		folders.addAll(byFolder.values());
	}

	private void showFolders()
	{
		loadFolders();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ArrayList<AudioItem> folder : folders)
		{
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", folder.get(0).getFolderName());
			// The count text has no singular form, so one file reads "1 videos".
			row.put("count", folder.size() + (isVideo ? " videos" : " songs"));
			rows.add(row);
		}
		// Each row map feeds the two text views of the standard two-line layout: name goes to
		// text1, count to text2.
		folderList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
		folderList.setOnItemClickListener(folderClickListener);
	}

	public void setupActionBar(String title)
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiomusics);
		folderList = (ListView) findViewById(R.id.phone_music_list_1);
		isVideo = "video".equals(getIntent().getStringExtra("MEDIA_TYPE"));
		// A non-null list here switches the screen into the video-list mode.
		videos = (ArrayList<AudioItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
		if (videos != null)
		{
			// The title is taken from the first video, so this mode expects a non-empty list.
			setupActionBar(videos.get(0).getFolderName());
			folderList.setAdapter(new VideoListAdapter(this, R.layout.videolist_item, videos));
			folderList.setOnItemClickListener(videoClickListener);
			return;
		}
		// Folder mode is used for both media types; isVideo decides the query URI, the count
		// wording and the next screen.
		setupActionBar(isVideo ? "Video Folders" : "Audio Folders");
		showFolders();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow enabled in setupActionBar just closes this screen and goes back to the one
		// that started it.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
