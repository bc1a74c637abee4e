/*
 * Turns a millisecond count into a zero-padded clock string that tells whole hours apart from
 * shorter times.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

/**
 * Formats a time in milliseconds as mm:ss, or hh:mm:ss from one hour on. For example, 125000
 * gives "02:05" and 3725000 gives "01:02:05".
 */
public class TimeFormatter
{
    public static String format(int ms)
    {
        int hours = ms / (1000 * 60 * 60);
        // Minutes come from what is left after whole hours, so they stay within 0 to 59 and are
        // not a running total.
        int minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds come from the remainder after whole minutes; milliseconds below one second are
        // dropped, so 1999 shows "00:01".
        int seconds = (ms % (1000 * 60)) / 1000;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Gives the same result as format; list rows use it for item lengths.
     */
    public static String formatDuration(int ms)
    {
        return format(ms);
    }
}
