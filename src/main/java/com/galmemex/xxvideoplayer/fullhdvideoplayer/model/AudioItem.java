/*
 * Plain data for one media file, filled in from media-store columns by Activity_AvailableFolders.
 * It implements Serializable so whole lists can be put into and read back from intent extras.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.model;

import java.io.Serializable;

/**
 * One media file, video or audio, with its saved playback position. Lists of these travel in
 * "FOLDER_ITEMS".
 */
public class AudioItem implements Serializable
{
    private String title;
    /**
     * Full file path; also serves as the key for saved playback positions.
     */
    private String path;
    private String folderName;
    /**
     * Length in milliseconds, as read from the media store's duration column.
     */
    private int duration;
    /**
     * File size in bytes, as read from the size column.
     */
    private long size;
    /**
     * Saved playback position in milliseconds; setPosition writes it and getSavedPosition reads
     * it.
     */
    private int position;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public int getSavedPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
