// Stand-in for Google Mobile Ads (an ad service, not rebuilt): AdListener under its short name: a(int) failed to load, c() closed.
package com.google.android.gms.ads;

public class b_2 extends AdListener
{
    public void a(int errorCode)
    {
    }

    public void c()
    {
    }
}
