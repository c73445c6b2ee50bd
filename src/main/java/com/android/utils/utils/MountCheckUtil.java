/*
 * Holds the mount paths for an SD card and two USB locations in static fields that the whole
 * process shares, with getters and setters for them and bit-flag constants for mount states.
 */
package com.android.utils.utils;

import android.annotation.TargetApi;

@TargetApi(19)
public class MountCheckUtil {

    /**
     * Each flag is its own power of two, so several flags fit in one int; SD and USB together give
     * 0x1 | 0x2 = 0x3.
     */
    public static final int MOUNT_NONE = 0;
    public static final int MOUNT_SD = 0x1;
    public static final int MOUNT_USB = 0x2;
    public static final int MOUNT_USB2 = 0x4;

    private static final String TAG = "MountCheckUtil";

    private static String mSDPath = "/mnt/card";
    private static String mUSBPath = "/mnt/udisk";
    private static String mUSB2 = "/mnt/udiskh";

    public static final String getSDPath() {
        return mSDPath;
    }

    public static final String getUSB2() {
        return mUSB2;
    }

    public static final String getUSBPath() {
        return mUSBPath;
    }

    public static final int getMountState() {
    	return MOUNT_NONE;
    }

    public static final void setSDPath(final String path) {
        mSDPath = path;
    }

    public static final void setUSBPath(final String path) {
        mUSBPath = path;
    }
}
