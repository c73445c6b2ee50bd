package com.alveren.tmps.util;

import com.google.gson.Gson;

/**
 * The one Gson the app uses to put beans into broadcasts.
 */
public class DataUtil {

	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}
}
