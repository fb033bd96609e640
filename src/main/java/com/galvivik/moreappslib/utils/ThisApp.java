/*
 * Holds the list of App entries that ParseController fills, and finds one by id: the first match,
 * or null.
 */
package com.galvivik.moreappslib.utils;

import java.util.ArrayList;

public class ThisApp {

	private ArrayList<App> apps;

	public void setApps (ArrayList<App> apps) {
		this.apps = apps;
	}

	public ArrayList<App> getApps() {
		return this.apps;
	}

	public App getApp (String idApp) {
		for (App app : this.apps) {
			if (app.getIdApp().equals(idApp)) {
				return app;
			}
		}
		return null;
	}
}
