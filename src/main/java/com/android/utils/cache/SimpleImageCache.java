/*
 * Cache keyed by file path that decodes each missing bitmap straight from disk.
 */
package com.android.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.yt.uart.PrintLog;

import java.io.File;

/**
 * 简单封装的图片缓存器
 */
public class SimpleImageCache extends ImageCache<String> {

    private static final String TAG = "SimpleImageCache";
    private PrintLog mJLog = new PrintLog(TAG, true, 3);

    public SimpleImageCache(Context context) {
        super(context);
    }

    @Override
    protected Bitmap doCreateBitmap(String bitmapPath) {
        // Empty paths, missing files and directories give null, which the base class passes on to
        // the callback without caching.
        if (TextUtils.isEmpty(bitmapPath) || !new File(bitmapPath).exists() || !new File(bitmapPath).isFile()) {
            mJLog.print("bitmapPath is null or bitmap not existence!!! bitmapPath = " + bitmapPath, Log.WARN);
            return null;
        }

        mJLog.print("doCreateBitmap -- bitmapPath = " + bitmapPath);
        // Full-size decode, which returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(bitmapPath);
    }
}
