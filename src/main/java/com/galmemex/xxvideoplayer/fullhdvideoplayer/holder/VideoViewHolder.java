/*
 * Caches one video row's title, size, duration and icon views, found once by id in the given row
 * view, along with the list position the row was built for.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;

public class VideoViewHolder {
    public TextView title;
    public TextView duration;
    public ImageView icon;
    public int position;
    public TextView size;

    /**
     * Any id absent from the passed view leaves its field null, since findViewById returns null
     * when nothing matches.
     */
    public VideoViewHolder(View view, int position){
        title = view.findViewById(R.id.txtTitle);
        size = view.findViewById(R.id.txtSize);
        duration = view.findViewById(R.id.txtduration);
        icon = view.findViewById(R.id.imgIcon);
        this.position = position;
    }
}
