/*
 * Shows a list of other apps for one app id, loaded from Parse, and closes itself if loading
 * fails. onCreate reads the id and title from the intent, hides the list, sets up the shared image
 * loader and logs analytics. It then asks ParseController.getApps for the data. The callback
 * either fills ListAdapterApps and shows the list, or opens the store's developer page and
 * finishes.
 */
package com.galvivik.moreappslib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivik.moreappslib.utils.AppsListener;
import com.galvivik.moreappslib.utils.ListAdapterApps;
import com.galvivik.moreappslib.utils.ParseController;
import com.galvivik.moreappslib.utils.ThisApp;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class MoreAppsActivity extends FragmentActivity {

    /**
     * idApp picks the Parse table that orders the list in ParseController.getTable. It is also
     * given to the adapter and sent as an analytics dimension.
     */
    private String idApp, title;
    private ListAdapterApps adapterApps;
    private ListView listMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_white_apps);

        Bundle bundle = getIntent().getExtras();
        // With no extras, the id falls back to "5", which getTable maps to "BeautyDetector". If
        // extras exist but lack "idApp", getString returns null. getTable's parseInt then throws,
        // getApps reports error code 1, and the activity redirects to the store.
        if (bundle != null) {
            idApp = bundle.getString("idApp");
            title = bundle.getString("title");
        } else {
            idApp = "5"; // default values
            title = "";
        }

        listMain = (ListView) findViewById(R.id.list_main_apps);
        adapterApps = new ListAdapterApps(this, idApp);

        // The list stays hidden until the query succeeds, so no empty list shows while loading.
        listMain.setVisibility(View.GONE);

        // Create a pool of image loader threads
        initImageLoader(getApplicationContext());

        // Enables Analytics tracking
        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        ((TextView) findViewById(R.id.txtTitle)).setText(title);

        ParseController.getApps(this, idApp, new AppsListener() {
            @Override
            public void onAppsGot(ThisApp thisApp, Integer errorCode) {
                // A null errorCode means success. Any code takes the redirect branch: 1 for local
                // failures, or a ParseException code from the details query.
                if (errorCode == null) {
                    listMain.setVisibility(View.VISIBLE);
                    // The adapter gets the whole ThisApp before it is attached to the ListView.
                    adapterApps.addThisAppToList(thisApp);
                    listMain.setAdapter(adapterApps);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Galvivik"));
                    // The activity is finished right after starting the store, so pressing back
                    // does not return to an empty, hidden list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        findViewById(R.id.imgQuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

	    // The event is logged on every creation, tagged with the id being shown, whatever the
	    // query result.
	    Map<String, String> dimensions = new HashMap<String, String>();
        // Send the dimensions to Parse along with the 'click' event
        dimensions.put("openInstallActivity", idApp);
        ParseAnalytics.trackEventInBackground("ClickInstall", dimensions);
    }

    /**
     * Sets up the process-wide ImageLoader singleton; images show ic_blank while loading and are
     * cached in memory and in the app's cache directory. With one thread and FIFO order, images
     * load one at a time in the order they are requested.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_blank) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .threadPoolSize(1)
                .diskCache(new UnlimitedDiscCache(context.getCacheDir()))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
