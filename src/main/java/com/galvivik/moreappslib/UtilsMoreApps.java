package com.galvivik.moreappslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

/**
 * Entry points of the more-apps library: the Parse backend it reads and the screen that lists
 * the apps.
 */
public class UtilsMoreApps {

	public static final String META_APPLICATION_ID = "com.parse.APPLICATION_ID";
	public static final String META_CLIENT_KEY = "com.parse.CLIENT_KEY";
	public static final String META_SERVER_URL = "com.parse.SERVER_URL";

	/**
	 * Initialises Parse with the application id, client key and server address that the
	 * manifest's meta-data give for the host app idApp.
	 */
	public static void initializeParse(Context context, String idApp) {
		Bundle meta;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No settings for the Parse backend of app " + idApp, e);
		}
		Parse.initialize(new Parse.Configuration.Builder(context)
				.applicationId(meta.getString(META_APPLICATION_ID))
				.clientKey(meta.getString(META_CLIENT_KEY))
				.server(meta.getString(META_SERVER_URL))
				.build());
	}

	public static void launchMoreApps(Activity activity, String idApp, String title) {
		Intent intent = new Intent(activity, MoreAppsActivity.class);
		intent.putExtra("idApp", idApp);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
