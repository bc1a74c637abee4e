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
    private final int layout;

    public AudioListAdapter(Context context, int layout, ArrayList<AudioItem> songs)
    {
        super(context, layout, songs);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MusicViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            holder = new MusicViewHolder(convertView, position);
            convertView.setTag(holder);
        } else
        {
            holder = (MusicViewHolder) convertView.getTag();
            holder.position = position;
        }
        AudioItem song = getItem(position);
        holder.title.setText(song.getTitle());
        holder.duration.setText(TimeFormatter.formatDuration(song.getDuration()));
        holder.musicInfo.setText(song.getFolderName());
        return convertView;
    }
}
