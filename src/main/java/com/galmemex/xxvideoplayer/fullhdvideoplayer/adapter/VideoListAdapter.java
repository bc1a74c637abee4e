package com.galmemex.xxvideoplayer.fullhdvideoplayer.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.TimeFormatter;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.holder.VideoViewHolder;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

import java.util.ArrayList;

/**
 * Rows of videos: title, size and duration, through VideoViewHolder.
 */
public class VideoListAdapter extends ArrayAdapter<AudioItem>
{
    private final int layout;

    public VideoListAdapter(Context context, int layout, ArrayList<AudioItem> videos)
    {
        super(context, layout, videos);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VideoViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            holder = new VideoViewHolder(convertView, position);
            convertView.setTag(holder);
        } else
        {
            holder = (VideoViewHolder) convertView.getTag();
            holder.position = position;
        }
        AudioItem video = getItem(position);
        holder.title.setText(video.getTitle());
        holder.size.setText(Formatter.formatFileSize(getContext(), video.getSize()));
        holder.duration.setText(TimeFormatter.formatDuration(video.getDuration()));
        return convertView;
    }
}
