/*
 * Starts this app's service with the action com.android.ACTION_START_TMPS once the device finishes
 * booting; every received action is logged first.
 */
package com.alveren.tmps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alveren.tmps.util.MyLogRecordUtil;

/**
 * @Package: com.alveren.tmps
 * @ClassName: BootReceiver
 * @Description: 开机广播接收者
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyLogRecordUtil.writeLog("action=="+intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            MyLogRecordUtil.writeLog("BootReceiver-18");
            Intent i = new Intent("com.android.ACTION_START_TMPS");
            // Naming the package lets startService accept this action-based intent, since newer
            // Android rejects fully implicit service intents.
            i.setPackage("com.alveren.tmps");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startService(i);
        }
    }
}
