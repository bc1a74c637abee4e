// Volley's request queue under its short name: one queue for the app, from Volley.newRequestQueue.
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class m
{
    private static m instance;
    private final RequestQueue queue;

    private m(RequestQueue queue)
    {
        this.queue = queue;
    }

    public static synchronized m a(Context context)
    {
        if (instance == null)
        {
            instance = new m(Volley.newRequestQueue(context.getApplicationContext()));
        }
        return instance;
    }

    /** Adds the request to the queue. */
    public <T> Request<T> a(Request<T> request)
    {
        return queue.add(request);
    }
}
