/*
 * An ArrayAdapter whose getView handles view recycling and hands the filling of each row to bind,
 * which subclasses override with their own holder type. getView inflates a row only when there is
 * none to reuse, then bind caches the views in the row's tag. Every call updates the title,
 * duration and folder text, so a recycled row never shows stale data.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.TimeFormatter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.holder.MusicViewHolder;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;

/**
 * Rows of songs: title, duration and folder, through MusicViewHolder.
 */
public class AudioListAdapter extends ArrayAdapter<AudioItem>
{
    /**
     * Kept so getView can inflate the same resource the superclass was given.
     */
    private final int layout;

    public AudioListAdapter(Context context, int layout, ArrayList<AudioItem> songs)
    {
        super(context, layout, songs);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The parent is passed for layout params, but attachToRoot is false because the
            // adapter must return a view that is not yet attached.
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        bind(convertView, getItem(position), position);
        return convertView;
    }

    /** Fills one row; its holder is made on the row's first use and kept as its tag. */
    protected void bind(View row, AudioItem song, int position)
    {
        MusicViewHolder holder = (MusicViewHolder) row.getTag();
        if (holder == null)
        {
            // The holder starts with the position it was first made for; the next line updates it
            // on each bind because recycled rows move.
            holder = new MusicViewHolder(row, position);
            row.setTag(holder);
        }
        holder.position = position;
        holder.title.setText(song.getTitle());
        // Durations are in milliseconds, so 61000 shows as "01:01".
        holder.duration.setText(TimeFormatter.formatDuration(song.getDuration()));
        holder.musicInfo.setText(song.getFolderName());
    }
}
