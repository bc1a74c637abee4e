/*
 * Caches one music row's title, info, duration and icon views, found once by id in the given row
 * view, along with the list position the row was built for.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;

public class MusicViewHolder {
    public TextView title;
    public TextView duration;
    public ImageView icon;
    public int position;
    public TextView musicInfo;

    /**
     * Any id absent from the passed view leaves its field null, since findViewById returns null
     * when nothing matches.
     */
    public MusicViewHolder(View view, int position){
        title = view.findViewById(R.id.txtTitle);
        musicInfo = view.findViewById(R.id.txt_music_info);
        duration = view.findViewById(R.id.txtduration);
        icon = view.findViewById(R.id.imgIcon);
        this.position = position;
    }
}
