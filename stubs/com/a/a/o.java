// Volley's Response under its short name: the listener (b_2) and error listener (a_2) hand on to
// com.android.volley.Response's.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class o
{
    public interface b_2<T> extends Response.Listener<T>
    {
        void a(T response);

        @Override
        default void onResponse(T response)
        {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener
    {
        void a(t error);

        @Override
        default void onErrorResponse(VolleyError error)
        {
            a(new t(error));
        }
    }
}
