/*
 * Shows an exit confirmation screen with a list of other apps, taken from a JSON feed, below its
 * two buttons. onCreate wires the buttons, then takes one of two paths. With nothing stored under
 * "avxdt", it requests the feed and renders it when the response arrives. Otherwise it renders the
 * stored copy at once and requests a fresh copy only to overwrite the store. Each rendered list is
 * shuffled, drops this app's own package and is shown through ExitAppAdapter; the yes button also
 * finishes Activity_Main through its static instance field.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.StringCodec;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AppItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ExitDialog extends AppCompatActivity
{
    /**
     * Both views are made visible only once a parsed feed yields at least one app; until then they
     * keep whatever visibility the layout gives them.
     */
    TextView popupTitle;
    RecyclerView recyclerView;

    /**
     * Leaving this empty makes the back key do nothing, so the screen closes only through the no
     * and yes buttons.
     */
    @Override
    public void onBackPressed()
    {

    }

    /**
     * Assigned in onCreate; the response listeners use this editor to store each fetched feed.
     */
    Editor editor;
    SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exitdialog);

        // Same file name and mode as in Activity_Main, so both screens share one "avxdt" entry and
        // a feed fetched by either is reused by the other.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        popupTitle = (TextView) findViewById(R.id.trendingappspopup);
        recyclerView = (RecyclerView) findViewById(R.id.popuprecycelr);
        // Vertical and not reversed, so the first app of the shuffled list sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Finishes only this screen; Activity_Main, which started it, stays below and becomes
        // visible again.
        findViewById(R.id.nopopup).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        findViewById(R.id.yespopup).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                // instance is static and set in Activity_Main.onCreate. It is null if that
                // onCreate has not run in this process or that screen has been destroyed.
                if (Activity_Main.instance != null)
                {
                    Activity_Main.instance.finish();
                }
            }
        });


        //Loading Apps


        StringRequest stringRequest;
        // "default" is the fallback getString returns when the key is absent, so this branch runs
        // when no feed has been stored yet, for example on the first exit after install.
        if (prefs.getString("avxdt", "default").equals("default"))
        {

            try
            {
                // The URL is derived in three steps: CipherClient.iadajd() is passed through
                // StringCodec.decode, that result is Base64-decoded, and the bytes are read as
                // UTF-8. An exception in any step is only printed.
                endpointUrl = new String(android.util.Base64.decode(StringCodec.decode(CipherClient.iadajd()), Base64.DEFAULT), "UTF-8");
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Request a string response from the provided URL.
            stringRequest = new StringRequest
                    (Request.Method.GET, endpointUrl, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {

                            try
                            {
                                // The raw body is stored before it is parsed, so it is cached even
                                // when parsing below fails; commit writes synchronously before the
                                // list is built.
                                editor.putString("avxdt", StringCodec.encode(response));
                                editor.commit();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            try
                            {
                                // The body must be an object whose "app" array holds objects with
                                // "id", "title", "bundle" and "thumb". A missing key or wrong type
                                // throws JSONException, which skips the rest, so no adapter is set
                                // and the views stay as they were.
                                JSONObject jsonObj = new JSONObject(response);
                                // Getting JSON Array node
                                JSONArray posts = jsonObj.getJSONArray("app");
                                // looping through All Posts
                                apps = new ArrayList<AppItem>();
                                for (int i = 0; i < posts.length(); i++)
                                {
                                    JSONObject c = posts.getJSONObject(i);

                                    // Entries whose bundle equals this app's own package are
                                    // skipped, so the list never offers the running app.
                                    if (!c.getString("bundle").equals(getPackageName()))
                                    {
                                        int id = c.getInt("id");
                                        String title = c.getString("title");
                                        String bundle = c.getString("bundle");
                                        String thumb = c.getString("thumb");
                                        AppItem app = new AppItem(id, title, bundle, thumb);
                                        apps.add(app);
                                    }
                                }
                                // Example: a feed of three entries, one with this package, gives a
                                // list of two and the views are shown; a feed holding only this
                                // package gives zero and nothing changes.
                                if (apps.size() > 0)
                                {
                                    // Shuffled each time the list is built, so the order can
                                    // differ between visits.
                                    Collections.shuffle(apps);
                                    popupTitle.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(new ExitAppAdapter(Activity_ExitDialog.this, apps));
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener()
                    {
                        // Network and server errors are ignored; nothing is stored and the views
                        // keep their state.
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                        }
                    });
        } else
        {

            //load first from sharedPrefrences
            JSONObject jsonObj;
            // If decoding the stored value throws, parsing below then fails with JSONException and
            // no cached list is shown.
            String response = "";
            try
            {
                response = StringCodec.decode(prefs.getString("avxdt", "default"));
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            try
            {
                // Same parsing and filtering as in the response listener above, applied to the
                // stored copy so the list appears without waiting for the network.
                jsonObj = new JSONObject(response);
                // Getting JSON Array node
                JSONArray posts = jsonObj.getJSONArray("app");
                // looping through All Posts
                apps = new ArrayList<AppItem>();
                for (int i = 0; i < posts.length(); i++)
                {
                    JSONObject c = posts.getJSONObject(i);
                    if (!c.getString("bundle").equals(getPackageName()))
                    {
                        int id = c.getInt("id");
                        String title = c.getString("title");
                        String bundle = c.getString("bundle");
                        String thumb = c.getString("thumb");
                        AppItem app = new AppItem(id, title, bundle, thumb);
                        apps.add(app);
                    }
                }

                if (apps.size() > 0)
                {
                    Collections.shuffle(apps);
                    popupTitle.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new ExitAppAdapter(Activity_ExitDialog.this, apps));
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            //load from server in background...

            try
            {
                // Derived the same way as in the first branch; this request only refreshes the
                // stored feed.
                endpointUrl = new String(android.util.Base64.decode(StringCodec.decode(CipherClient.iadajd()), Base64.DEFAULT), "UTF-8");
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Request a string response from the provided URL.
            stringRequest = new StringRequest
                    (Request.Method.GET, endpointUrl, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {

                            try
                            {
                                // Only overwrites the stored copy; the list on screen is not
                                // rebuilt, so a changed feed appears the next time this screen or
                                // Activity_Main loads it.
                                editor.putString("avxdt", StringCodec.encode(response));
                                editor.commit();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                        }
                    });
        }
        // A new request queue is made on each onCreate and the request from whichever branch ran
        // is added to it; Volley calls the listeners on the main thread, which is why they can
        // touch views directly.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    String endpointUrl;
    /**
     * Replaced with a new list each time a feed is parsed; row clicks read this field, not the
     * adapter's copy, and both refer to the same list once the adapter is set.
     */
    private List<AppItem> apps;

    /**
     * An inner, non-static class, so row clicks can call this activity's startActivity and
     * getResources.
     */
    public class ExitAppAdapter extends RecyclerView.Adapter<ExitAppAdapter.AppViewHolder>
    {
        Context context;
        List<AppItem> apps;

        public ExitAppAdapter(Context context, List<AppItem> apps)
        {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createViewHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(AppViewHolder holder, int position)
        {
            bindApp(holder, position);
        }

        @Override
        public int getItemCount()
        {
            // Returns 0 when apps is null instead of letting the exception escape.
            try
            {
                return apps.size();
            } catch (NullPointerException e)
            {
                return 0;
            }
        }

        public AppViewHolder createViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with the parent for its layout parameters but not attached, since
            // RecyclerView attaches rows itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rcyc, parent, false);
            return new AppViewHolder(v);
        }

        public void bindApp(AppViewHolder holder, final int position)
        {
            holder.nameText.setText(apps.get(position).getTitle());
            holder.nameText.setSelected(true);

            // Picasso loads the thumb URL in the background and shows R.drawable.ph until the
            // image arrives.
            Picasso.with(context).load(apps.get(position).getThumb()).placeholder(R.drawable.ph).into(holder.thumb);

            holder.container.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The bundle is appended to the R.string.mar prefix; if no installed
                        // activity handles that URI, startActivity throws
                        // ActivityNotFoundException and the same bundle is retried with the
                        // R.string.ply prefix.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + Activity_ExitDialog.this.apps.get(position).getBundle())));
                    } catch (ActivityNotFoundException anfe)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + Activity_ExitDialog.this.apps.get(position).getBundle())));
                    }
                }
            });
        }


        /**
         * Finds the three row views once when a row is inflated, so binding only sets their
         * content.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder
        {
            ImageView thumb;
            TextView nameText;
            CardView container;

            public AppViewHolder(View v)
            {
                super(v);
                thumb = (ImageView) v.findViewById(R.id.thumb_app);
                nameText = (TextView) v.findViewById(R.id.singleapname);
                container = (CardView) v.findViewById(R.id.viewcontainer);
            }
        }
    }
}
