/*
 * Builds the list of apps to promote with two chained Parse queries started from a background
 * thread. The first query reads the table chosen by getTable for ids with an order value. It keeps
 * rows with a positive order that pass a country filter. The second query reads the "Apps" table
 * for those ids and attaches each row to its App. The listener gets either a ThisApp with a null
 * error, or null with an error code.
 */
package com.galvivik.moreappslib.utils;

import android.app.Activity;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ParseController {

	/**
	 * getApps filters these two ids by country: "8" is kept only for the US and "14" only outside
	 * it.
	 */
	public static final String GHOST_RADAR_CODE = "14";
	public static final String DEAD_RADAR_CODE = "8";

	public static void getApps(final Activity activity, final String idApp, final AppsListener appsListener) {
		// The thread only builds and starts the first query; findInBackground runs the network
		// work and calls back later.
		new Thread() {
			public void run() {
				try {
					ParseQuery<ParseObject> query = ParseQuery.getQuery(getTable(idApp));
					// Rows without "order" are left out, and ascending order keeps the apps list
					// in display order.
					query.whereExists("order");
					query.orderByAscending("order");
					query.findInBackground(new FindCallback<ParseObject>() {
						@Override
						public void done(final List<ParseObject> listApps, ParseException e) {
							if (e == null) {
								final ThisApp thisApp = new ThisApp();
								final ArrayList<App> apps = new ArrayList<App>();
								// thisApp keeps a reference to apps, so the later adds show up
								// through it.
								thisApp.setApps(apps);
								try {
									ParseQuery<ParseObject> query = ParseQuery.getQuery("Apps");
									final ArrayList<String> idAppsToShow = new ArrayList<String>();
									String country = activity.getResources().getConfiguration().locale
											.getCountry();
									for (ParseObject parseObject : listApps) {
										// An order of zero or less hides the app.
										if (parseObject.getInt("order") > 0) {
											App app = new App(parseObject.getString("idApp"), parseObject
													.getInt("order"));
											boolean add = true;
											// For example, with locale country "GB", id "8" is
											// dropped and "14" is kept; with "US", the reverse
											// happens. The comparison ignores case.
											if (app.getIdApp().equals(DEAD_RADAR_CODE)) { // DEAD
												if (!country.equalsIgnoreCase("US")) {
													add = false;
												}
											}
											if (app.getIdApp().equals(GHOST_RADAR_CODE)) { // GHOST
												if (country.equalsIgnoreCase("US")) {
													add = false;
												}
											}
											if (add) {
												idAppsToShow.add(parseObject.getString("idApp"));
												apps.add(app);
											}
										}
									}
									query.whereContainedIn("idApp", idAppsToShow);
									query.findInBackground(new FindCallback<ParseObject>() {
										@Override
										public void done(List<ParseObject> listApps, ParseException e) {
											if (e == null) {
												for (ParseObject parseObj : listApps) {
													try {
														// getApp returns the first App with that id, or null
														// when none matches. With null, setParseObject
														// throws, and the catch skips that row.
														App app = thisApp.getApp(parseObj.getString("idApp"));
														app.setParseObject(parseObj);
													} catch (Exception e1) {
													}
												}
												appsListener.onAppsGot(thisApp, null);
											} else {
												// The Parse error code is passed on, so the caller
												// can tell it apart from the local code 1.
												appsListener.onAppsGot(null, e.getCode());
											}
										}
									});
								} catch (Exception e1) {
									appsListener.onAppsGot(null, 1);
								}
							} else {
								appsListener.onAppsGot(null, 1);
							}
						}
					});
				} catch (Exception e) {
					// Failures before the first query starts end here with code 1, including a
					// non-numeric or null idApp in getTable.
					appsListener.onAppsGot(null, 1);
				}
			}
		}.start();
	}

	/**
	 * Turns the numeric idApp into a table name; Integer.parseInt throws on null or non-numeric
	 * input. Ids with no case, such as "0" or "26", fall to the default "ScratchLogo", the same as
	 * 15.
	 */
	static String getTable(String idApp) {
		int id = Integer.parseInt(idApp);
		String table;
		switch (id) {
		case 25:
			table = "Scratch4pics";
			break;
		case 24:
			table = "ScratchApp";
			break;
		case 23:
			table = "ScratchFootball";
			break;
		case 22:
			table = "ScratchLogo2";
			break;
		case 21:
			table = "Get10";
			break;
		case 20:
			table = "ReachThe10";
			break;
		case 19:
			table = "SpiderOnHand";
			break;
		case 18:
			table = "ClimbingZoi";
			break;
		case 17:
			table = "ReachTheRed";
			break;
		case 16:
			table = "FrontBackCamera";
			break;
		case 12:
			table = "ScratchEmoji";
			break;
		case 15:
			table = "ScratchLogo";
			break;
		case 14:
			table = "GhostRadar";
			break;
		case 13:
			table = "GhostDetector";
			break;
		case 11:
			table = "UglyDetector";
			break;
		case 9:
			table = "CameraLieDetector";
			break;
		case 8:
			table = "DeadRadar";
			break;
		case 10:
			table = "EyeFaceDetector";
			break;
		case 7:
			table = "FaceLieDetector";
			break;
		case 6:
			table = "LoveDetector";
			break;
		case 5:
			table = "BeautyDetector";
			break;
		case 4:
			table = "Memecial";
			break;
		case 3:
			table = "ScratchLogoMultiplayer";
			break;
		case 2:
			table = "ScratchPlace";
			break;
		case 1:
			table = "KeepCalm";
			break;
		default:
			table = "ScratchLogo";
		}
		return table;
	}
}
