// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the ad listener; no ad ever loads, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener
{
    /** The ad loaded. */
    public void a()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
