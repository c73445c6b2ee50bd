/*
 * Passes each app log message to logcat at info level, tagged TpmsLog.
 */
package com.alveren.tmps.util;

import android.util.Log;

/**
 * The app's log record.
 */
public class MyLogRecordUtil {

	private static final String TAG = "TpmsLog";

	public static void writeLog(String msg) {
		Log.i(TAG, msg);
	}
}
