/*
 * Runs the start screen: it asks for storage permission, offers video and audio buttons that open
 * Activity_AvailableFolders, shows interstitial ads over that screen and fills a grid with other
 * apps from the same feed and "avxdt" store as Activity_ExitDialog. onCreate sets the static
 * instance, prefs and views, triggers the permission request, creates and loads adMobInterstitial,
 * then calls loadApps. fbInterstitial exists only after adMobInterstitial has failed to load once.
 * Back opens Activity_ExitDialog, whose yes button finishes this screen through instance, and
 * onDestroy clears that field.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.R;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.StringCodec;
import com.galmemex.xxvideoplayer.fullhdvideoplayer.model.AppItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Main extends AppCompatActivity
{
    /**
     * Static so Activity_ExitDialog can finish this screen. It is set in onCreate and cleared in
     * onDestroy.
     */
    public static Activity instance;
    private String endpointUrl;
    /**
     * Filled by loadApps; the grid's click listeners read this field by position, and it is the
     * same list passed to GridAppAdapter.
     */
    private List<AppItem> apps;

    /**
     * Holds -1 until a permission result arrives; onRequestPermissionsResult then stores the
     * checkSelfPermission value, either PERMISSION_GRANTED (0) or PERMISSION_DENIED, which is also
     * -1, so after a denial the request in checkStoragePermission can run again on the next check.
     */
    int permissionResult = -1;
    Editor editor;
    SharedPreferences prefs = null;
    private TextView trendingTitle;
    private GridView appGrid;


    /**
     * Returns true below Android 6.0 (API 23), where the permission is granted at install, or when
     * it is already granted. Otherwise it may start a request with code 1 and returns false at
     * once; the answer arrives later in onRequestPermissionsResult, so this call never reports a
     * grant made in that request.
     */
    private boolean checkStoragePermission(Activity context)
    {
        if ((Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) &&
                (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            // only ask while no answer has been recorded yet
            if (permissionResult == -1)
            {
                ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Inverse of checkStoragePermission; calling it also triggers the permission request when one
     * is due.
     */
    private boolean lacksStoragePermission()
    {
        return !checkStoragePermission(Activity_Main.this);
    }

    /**
     * Shown after a denial: Grant opens this app's system details page, where the permission can
     * be switched on, and Cancel only closes the dialog.
     */
    private void showPermissionDialog()
    {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Need Storage Permission");
        adb.setMessage("This app needs storage permission.");
        adb.setPositiveButton("Grant", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS expects a package URI naming the app whose
                // page to open.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

            }
        });
        adb.show();
    }

    /**
     * Same two paths as the exit screen: with nothing stored under "avxdt" the grid is built from
     * the fetched response, otherwise it is built at once from the stored copy while a background
     * request only refreshes the store. Unlike the exit screen, the list is not shuffled, so it
     * keeps feed order.
     */
    private void loadApps()
    {
        StringRequest stringRequest;
        // "default" is the getString fallback for an absent key, so this branch runs only while no
        // feed has been stored.
        if (prefs.getString("avxdt", "default").equals("default"))
        {

            try
            {
                // Derived as in Activity_ExitDialog: CipherClient.iadajd() through
                // StringCodec.decode, then Base64-decoded and read as UTF-8.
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
                                // Stored before parsing, so the body is cached even if it is not
                                // valid JSON.
                                editor.putString("avxdt", StringCodec.encode(response));
                                editor.commit();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            try
                            {
                                // Expects an object with an "app" array of objects holding "id",
                                // "title", "bundle" and "thumb"; any missing key throws
                                // JSONException and the grid is not set.
                                JSONObject jsonObj = new JSONObject(response);

                                // Getting JSON Array node
                                JSONArray posts = jsonObj.getJSONArray("app");

                                // looping through All Posts
                                apps = new ArrayList<AppItem>();
                                for (int i = 0; i < posts.length(); i++)
                                {
                                    JSONObject c = posts.getJSONObject(i);

                                    // Skips the entry for this app's own package.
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

                                // Example: two usable entries show the title and a grid of two
                                // cells; zero leaves both views unchanged.
                                if (apps.size() > 0)
                                {
                                    trendingTitle.setVisibility(View.VISIBLE);
                                    appGrid.setVisibility(View.VISIBLE);
                                    appGrid.setAdapter(new GridAppAdapter(Activity_Main.this, apps));
                                    // Position indexes the same apps list the adapter was built
                                    // from, so cell n opens the n-th app.
                                    appGrid.setOnItemClickListener(new OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> a, View v, int position, long id)
                                        {
                                            try
                                            {
                                                // Tries the R.string.mar prefix first and falls back
                                                // to the R.string.ply prefix when no activity can
                                                // handle that URI.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + apps.get(position).getBundle())));
                                            } catch (ActivityNotFoundException anfe)
                                            {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + apps.get(position).getBundle())));
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        // Errors are ignored and the grid stays as it is.
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {

                        }
                    });
        } else
        {

            JSONObject jsonObj;

            //load first from sharedPrefrenc

            String response = "";
            try
            {
                // If decoding throws, response stays empty, parsing below fails and no grid is
                // shown from the store.
                response = StringCodec.decode(prefs.getString("avxdt", "default"));
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }

            try
            {
                // Parses and filters the stored copy as in the response listener, so the grid
                // appears without waiting for the network.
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
                    trendingTitle.setVisibility(View.VISIBLE);
                    appGrid.setVisibility(View.VISIBLE);
                    appGrid.setAdapter(new GridAppAdapter(Activity_Main.this, apps));
                    appGrid.setOnItemClickListener(new OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id)
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + apps.get(position).getBundle())));
                            } catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + apps.get(position).getBundle())));
                            }
                        }
                    });
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            //load from server in background

            try
            {
                // Same derivation as above; this request only refreshes the store.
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
                                // Only updates the store; the grid on screen keeps the old copy
                                // until the next load.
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
        // Queued on a new request queue; Volley delivers the listeners on the main thread, so they
        // can touch the views.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    //GridView
    public class GridAppAdapter extends BaseAdapter
    {
        private Context context;
        private List<AppItem> apps;
        private LayoutInflater inflater;

        public GridAppAdapter(Context context, List<AppItem> apps)
        {
            this.context = context;
            this.apps = apps;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // loadApps creates this adapter only from a list with at least one entry.
            return apps.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v = inflater.inflate(R.layout.list_item_grd, null);
            ImageView thumb = (ImageView) v.findViewById(R.id.thumb_app);
            TextView nameText = (TextView) v.findViewById(R.id.singleapname);

            nameText.setText(apps.get(position).getTitle());
            nameText.setSelected(true);

            // Picasso loads the thumb in the background and shows R.drawable.ph until it arrives.
            Picasso.with(context).load(apps.get(position).getThumb()).placeholder(R.drawable.ph).into(thumb);

            return v;
        }
    }

    /**
     * Back never closes this screen directly: it opens the exit dialog, and super is not called.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(Activity_Main.this, Activity_ExitDialog.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same file and mode as Activity_ExitDialog, so both read and write one stored feed.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        instance = this;

        trendingTitle = (TextView) findViewById(R.id.trendingapps);
        appGrid = (GridView) findViewById(R.id.recyclerapps);

        // The result is ignored; the call is made for its side effect of asking for the permission
        // at start.
        lacksStoragePermission();
        // Initialises the ads SDK with the app id from R.string.ai before the interstitial is
        // created.
        MobileAds.initialize(
                Activity_Main.this, getResources().getString(R.string.ai));
        // Kept in a static field, so the most recently created object is the one videoplayer
        // shows; loading starts immediately with a default request.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Activity_Main.this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.ii));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());

        // onAdFailedToLoad builds and loads a new fbInterstitial every time it runs. onAdClosed
        // requests another adMobInterstitial load.
        adMobInterstitial.setAdListener(new AdListener()
        {
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
                // Placement id comes from R.string.fbin; the new object replaces any earlier
                // fbInterstitial.
                fbInterstitial = new InterstitialAd(Activity_Main.this, getResources().getString(R.string.fbin));
                fbInterstitial.loadAd();
                fbInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                        // Reloads after each dismissal so another ad can be ready for the next
                        // button press.
                        fbInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {
                        // Ad impression logged callback
                    }
                });
            }

            public void onAdClosed()
            {
                super.onAdClosed();
                // Starts the next load so an ad can be ready for the next button press.
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        // Called last because it uses prefs, editor, trendingTitle and appGrid, all assigned
        // above.
        loadApps();
    }

    /**
     * Null until adMobInterstitial first fails to load; videoplayer checks for that.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    @Override
    protected void onDestroy()
    {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        // Code 1 is the one checkStoragePermission uses.
        switch (requestCode)
        {
            case 1:
            {
                // Reads the current permission state rather than grantResults, so the outcome does
                // not depend on what the arrays hold.
                permissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionResult == PackageManager.PERMISSION_DENIED)
                {
                    // After a denial the system request is not repeated here; the dialog points
                    // the user to the settings page instead.
                    showPermissionDialog();
                } else
                {
                    // Reached only when granted, so this returns without starting another request.
                    lacksStoragePermission();
                }
                break;
            }

            default:
            {
                // Other request codes are passed on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    /**
     * Handles both media buttons. Without the permission it returns, and the check may ask for it
     * again. Otherwise it opens Activity_AvailableFolders with MEDIA_TYPE "video" or "audio" and
     * then shows an interstitial over it. For any other view id, nothing is started.
     */
    public void videoplayer(View v)
    {
        if (lacksStoragePermission())
        {
            return;
        }
        Intent myIntent = new Intent(getApplicationContext(), Activity_AvailableFolders.class);
        switch (v.getId())
        {
            case R.id.videoplay:

                myIntent.putExtra("MEDIA_TYPE", "video");
                startActivity(myIntent);

                // Ad choice, traced: adMobInterstitial loaded, so it is shown; not loaded and
                // fbInterstitial null, so none; not loaded and fbInterstitial loaded, so that one
                // is shown.
                if (adMobInterstitial == null) return;
                if (adMobInterstitial.isLoaded())
                {
                    adMobInterstitial.show();
                } else if (fbInterstitial == null) return;
                else if (fbInterstitial.isAdLoaded())
                {
                    fbInterstitial.show();
                }
                break;

            case R.id.audioplay:

                myIntent.putExtra("MEDIA_TYPE", "audio");
                startActivity(myIntent);

                // Same ad choice as for the video button.
                if (adMobInterstitial == null) return;
                if (adMobInterstitial.isLoaded())
                {
                    adMobInterstitial.show();
                } else if (fbInterstitial == null) return;
                else if (fbInterstitial.isAdLoaded())
                {
                    fbInterstitial.show();
                }
                break;
        }
    }
}
