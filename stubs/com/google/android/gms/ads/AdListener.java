// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the ad listener; no ad ever loads, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdClosed()
    {
    }
}
