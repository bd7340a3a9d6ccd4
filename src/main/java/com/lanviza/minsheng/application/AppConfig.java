/*
 * Holds the service addresses as statics, plus a lazily created singleton that collects activities
 * as they are added.
 */
package com.lanviza.minsheng.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the list of the screens opened so far.
 */
public class AppConfig {
	/** Base address of the web service; HTTPUtil posts to WS_URL + service name. */
	public static final String WS_URL = "http://127.0.0.1:8080/services/";
	/** Where UpdateManagerUtil reads the latest version's information. */
	public static String UPDATE_URL = "http://127.0.0.1:8080/version.json";

	/**
	 * Created on the first getInstance call; synchronized keeps two threads from each creating
	 * one.
	 */
	private static AppConfig instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Appends without checking for duplicates.
		activityList.add(activity);
	}
}
