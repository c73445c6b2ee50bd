/*
 * Posts one status notification with the app name and an info text, and tapping it reopens
 * TmpsMainActivity. showNotification does the whole job: from Android O on it first creates the
 * tmps channel, then builds the notification and posts it under a fixed id.
 */
package com.torlator.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alveren.tmps.R;
import com.alveren.tmps.activity.TmpsMainActivity;

/**
 * The notification shown while the app is sent to the back by the home key; tapping it brings
 * TmpsMainActivity back.
 */
public class NotificationExtend {

	private static final String CHANNEL_ID = "tmps";
	/**
	 * The id is fixed, so each call to showNotification replaces the earlier notification rather
	 * than adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;

	private Activity mContext;

	public NotificationExtend(Activity context) {
		mContext = context;
	}

	public void showNotification() {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(mContext, TmpsMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Android 12 and later require FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT makes a later call
		// reuse the pending intent with request code 0 and refresh it.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Channels exist only from O on, and creating the tmps channel again on a later call does
		// not add another channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		// With auto-cancel set, the notification is removed once it is tapped.
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mContext.getString(R.string.zh_notification_info))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
