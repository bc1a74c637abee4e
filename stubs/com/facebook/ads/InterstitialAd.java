// Stand-in for Facebook Audience Network (an ad service, not rebuilt): an interstitial that never loads, so it is never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
    public InterstitialAd(Context context, String placementId)
    {
    }

    public void loadAd()
    {
    }

    public void setAdListener(InterstitialAdListener listener)
    {
    }

    public boolean isAdLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
