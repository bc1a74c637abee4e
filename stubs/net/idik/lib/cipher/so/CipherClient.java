// Stand-in for the build-time string-hiding library: instead of a hidden address it returns the
// app-list server's address from the system property "applist.url" (a server on this machine), in
// the form its callers decode: Base64, then StringCodec.encode.
package net.idik.lib.cipher.so;

import android.util.Base64;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.StringCodec;

import java.nio.charset.StandardCharsets;

public class CipherClient
{
    public static String iadajd()
    {
        String url = System.getProperty("applist.url", "http://127.0.0.1:8080/applist.json");
        return StringCodec.encode(Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
