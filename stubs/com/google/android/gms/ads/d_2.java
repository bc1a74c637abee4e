// Stand-in for Google Mobile Ads (an ad service, not rebuilt): AdRequest under its short name; a_2 is its builder.
package com.google.android.gms.ads;

public class d_2 extends AdRequest
{
    public static class a_2
    {
        public d_2 a()
        {
            return new d_2();
        }
    }
}
