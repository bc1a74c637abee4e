/*
 * Converts text to Base64 of its UTF-8 bytes and back; encode writes one unbroken line, and decode
 * also accepts wrapped input.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * A reversible pair: decode(encode(s)) gives s back. The "avxdt" cache is stored encoded.
 */
public class StringCodec
{
    public static String encode(String text)
    {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded)
    {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
