/*
 * Immutable value for one entry of the app list; all four fields are set once by the constructor
 * and read through getters.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.model;

/**
 * One entry of the app-list server's list.
 */
public class AppItem
{
    private final int id;
    private final String title;
    private final String bundle;
    private final String thumb;

    public AppItem(int id, String title, String bundle, String thumb)
    {
        this.id = id;
        this.title = title;
        this.bundle = bundle;
        this.thumb = thumb;
    }

    public String getTitle()
    {
        return title;
    }

    public String getBundle()
    {
        return bundle;
    }

    public String getThumb()
    {
        return thumb;
    }
}
