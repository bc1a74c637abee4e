// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an interstitial that never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest request)
    {
    }

    public void setAdListener(AdListener listener)
    {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded()
    {
        return false;
    }

    /** Shows the ad; there is none. */
    public void show()
    {
    }
}
