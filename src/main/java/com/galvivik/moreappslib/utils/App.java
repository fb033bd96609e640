package com.galvivik.moreappslib.utils;

import com.parse.ParseObject;

/**
 * One app of the list: its id and place from the host's table, and its row of "Apps".
 */
public class App {

	private final String idApp;
	private final int order;
	private ParseObject parseObject;

	public App(String idApp, int order) {
		this.idApp = idApp;
		this.order = order;
	}

	public String getIdApp() {
		return idApp;
	}

	public ParseObject getParseObject() {
		return parseObject;
	}

	public void setParseObject(ParseObject parseObject) {
		this.parseObject = parseObject;
	}
}
