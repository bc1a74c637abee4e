/*
 * Reuses AudioListAdapter's inflation and recycling, and overrides bind to fill a VideoViewHolder
 * with title, size and duration. A row's tag is cast to the holder type, so a row view must only
 * ever be bound by one adapter class.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.TimeFormatter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.holder.VideoViewHolder;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;

/**
 * Rows of videos: title, size and duration, through VideoViewHolder.
 */
public class VideoListAdapter extends AudioListAdapter
{
    public VideoListAdapter(Context context, int layout, ArrayList<AudioItem> videos)
    {
        super(context, layout, videos);
    }

    @Override
    protected void bind(View row, AudioItem video, int position)
    {
        VideoViewHolder holder = (VideoViewHolder) row.getTag();
        if (holder == null)
        {
            holder = new VideoViewHolder(row, position);
            row.setTag(holder);
        }
        holder.position = position;
        holder.title.setText(video.getTitle());
        // The byte count is shown in readable units for the device's locale rather than as a raw
        // number.
        holder.size.setText(Formatter.formatFileSize(getContext(), video.getSize()));
        holder.duration.setText(TimeFormatter.formatDuration(video.getDuration()));
    }
}
