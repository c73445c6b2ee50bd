package com.alveren.tmps;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for AuthPreferences and whether FloatingWindowService runs.
 */
public class TpmsApplication extends Application {

	public static Context appContext;
	public static boolean float_window_service_run = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
