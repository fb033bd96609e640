package com.galvivik.moreappslib.utils;

/**
 * Answer of ParseController.getApps: the apps and a null code, or a null ThisApp and an error code.
 */
public interface AppsListener {
	public void onAppsGot(ThisApp thisApp, Integer errorCode);
}
