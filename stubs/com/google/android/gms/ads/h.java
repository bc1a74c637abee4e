// Stand-in for Google Mobile Ads (an ad service, not rebuilt): InterstitialAd under its short name: a(d_2) loads, a(b_2) sets the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd
{
    public h(Context context)
    {
        super(context);
    }

    public void a(d_2 request)
    {
        loadAd(request);
    }

    public void a(b_2 listener)
    {
        setAdListener(listener);
    }
}
