/*
 * Saves and reads playback positions in the app's private preferences file, keyed by the exact
 * path string, and maps media-store content URIs to file paths. A position written by saveItem is
 * found by savedPosition only when both get the same path. Activity_AvailableFolders looks up the
 * position for each path it lists.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AudioItem;

/**
 * Keeps each item's playback position in the app's preferences, under the item's path.
 */
public class PlaybackStore
{
    private static SharedPreferences prefs(Context context)
    {
        // The file is named after the package, so every caller gets the same store, including the
        // tests that read the "avxdt" entry from it.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveItem(Context context, AudioItem item)
    {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate savedPosition sees it.
        prefs(context).edit().putInt(item.getPath(), item.getSavedPosition()).apply();
    }

    /** The position saved for the path, or 0 when none is. */
    public static int savedPosition(Context context, String path)
    {
        return prefs(context).getInt(path, 0);
    }

    /**
     * A plain file path for what is given: a content: URI is resolved through the content
     * resolver's data column, anything else is returned unchanged.
     */
    public static String resolvePath(Context context, String path)
    {
        // A null path is returned as null, and a plain path such as "/sdcard/x.mp4" comes back as
        // it is, with no query made.
        if (path == null || !path.startsWith("content:"))
        {
            return path;
        }
        // try-with-resources closes the cursor on every exit, including the early return inside
        // the block.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(path),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null))
        {
            // A null cursor or an empty result falls through to returning the URI string
            // unchanged, so callers always get a string back for a non-null input.
            if (cursor != null && cursor.moveToFirst())
            {
                return cursor.getString(0);
            }
        }
        return path;
    }
}
