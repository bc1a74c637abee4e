// Volley's StringRequest under its short name: hands on to com.android.volley.toolbox.StringRequest.
package com.a.a.a;

import com.a.a.o;
import com.android.volley.toolbox.StringRequest;

public class l extends StringRequest
{
    public l(int method, String url, o.b_2<String> listener, o.a_2 errorListener)
    {
        super(method, url, listener, errorListener);
    }
}
