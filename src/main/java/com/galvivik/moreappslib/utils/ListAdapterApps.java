/*
 * Holds the apps shown in the more-apps list and builds one row per app. addThisAppToList filters
 * a ThisApp's apps, keeping those that have a row in "Apps" and are not the host, then calls
 * notifyDataSetChanged so the list asks again for getCount and getView. Each row reads name, icon
 * and package from that app's ParseObject. Each call adds to the apps already held, so the list
 * grows with every ThisApp given.
 */
package com.galvivik.moreappslib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.moreappslib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseObject;

import java.util.ArrayList;

/**
 * Rows of the more-apps list: icon, name and an install button that opens the app's store page.
 * The host app idApp is left out of its own list.
 */
public class ListAdapterApps extends BaseAdapter {

	/**
	 * The click handler appends the app's "package" value to this prefix to form the store page
	 * address.
	 */
	public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	private final Activity activity;
	private final String idApp;
	/**
	 * Only apps that passed the filter in addThisAppToList, in the order thisApp.getApps() gave
	 * them; getCount, getItem and getView all index into it.
	 */
	private final ArrayList<App> apps = new ArrayList<App>();

	public ListAdapterApps(Activity activity, String idApp) {
		this.activity = activity;
		this.idApp = idApp;
	}

	/** Adds, in their order, the apps that have a row in "Apps". */
	public void addThisAppToList(ThisApp thisApp) {
		for (App app : thisApp.getApps()) {
			// Skipping apps with no ParseObject keeps getView from reading a null row; equals is
			// called on each app's own id, so that id must not be null, while a null host idApp
			// simply matches nothing.
			if (app.getParseObject() != null && !app.getIdApp().equals(idApp)) {
				apps.add(app);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public App getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only names the same app until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list hands one in; name, icon and install listener are
		// all set again below, so nothing from its earlier app stays on it.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.row_apps, parent, false);
		final ParseObject app = getItem(position).getParseObject();

		((TextView) row.findViewById(R.id.txtName)).setText(app.getString("name"));

		ImageView imgLogo = (ImageView) row.findViewById(R.id.imgLogo);
		String icon = app.getString("icon");
		// A missing icon gets the blank image, which also replaces an icon left behind on a
		// recycled row.
		if (icon == null) {
			imgLogo.setImageResource(R.drawable.ic_blank);
		} else {
			ImageLoader.getInstance().displayImage(icon, imgLogo);
		}

		TextView txtInstall = (TextView) row.findViewById(R.id.txtBtnInstallApp);
		txtInstall.setText(R.string.install);
		// The listener captures this row's ParseObject, so a tap opens the store page of the app
		// the row shows now.
		txtInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(STORE_URL + app.getString("package"))));
			}
		});
		return row;
	}
}
