/*
 * Loads bitmaps by key through a size-bounded LRU cache, and the subclass's doCreateBitmap creates
 * missing ones on a five-thread pool. A hit calls the callback at once on the caller's thread. A
 * miss builds the bitmap in the background, caches it if it is not null, and posts the result back
 * through a Handler. release empties the cache, which recycles its bitmaps, and shuts the pool
 * down.
 */
package com.android.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.yt.uart.PrintLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存类
 */
public abstract class ImageCache<T> {

    public static final PrintLog LOG = new PrintLog(ImageCache.class.getSimpleName(), false, 3);

    protected Context mContext;

    private LruCache<T, Bitmap> mCache;
    private Executor mExecutor;

    public ImageCache(Context context) {
        // Sizes are in bytes, as sizeOf counts them, so this default is 4,194,304 bytes.
        this(context, 4 * 1024 * 1024); // 4M
    }

    public ImageCache(Context context, final int maxSize) {
        mContext = context;

        LOG.print("cacheSize = " + (maxSize / 1024) + " KB");
        mCache = new LruCache<T, Bitmap>(maxSize) {

            @Override
            protected void entryRemoved(boolean evicted, T key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                LOG.print("entryRemoved,evicted = " + evicted + ",key = " + key + ",oldValue = " + oldValue + ",newValue = " + newValue);
                // Only true evictions recycle; when put replaces a key, evicted is false and the
                // old bitmap is left alone.
                if (evicted && oldValue != null) {
                    oldValue.recycle();
                }
            }

            @Override
            protected int sizeOf(T key, Bitmap bitmap) {
                // Byte count of the pixel data: a 100x100 bitmap with 400 bytes per row weighs
                // 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        // 创建线程池，用来创建图片
        mExecutor = Executors.newFixedThreadPool(5);
    }

    /**
     * Runs on a pool thread, not the caller's; returning null skips caching, and the callback gets
     * null.
     */
    protected abstract Bitmap doCreateBitmap(T key);

    public void loadBitmap(final T key, final OnImageLoadCompleteCallback<T> callback) {
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null) {
            // Bound to the calling thread's looper, so the callback runs back on that thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    callback.onImageLoadComplete(key, (Bitmap) msg.obj);
                }
            };

            // The task keeps the cache it was queued for, since release may clear the field first.
            final LruCache<T, Bitmap> cache = mCache;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LOG.print("no cache found,so create a new bitmap by key = " + key);
                    Bitmap newBitmap = doCreateBitmap(key);
                    if (newBitmap != null) {
                        LOG.print("push the new bitmap into cache");
                        cache.put(key, newBitmap);
                    }

                    // Sent even when newBitmap is null, so the callback fires once for every miss.
                    handler.obtainMessage(0, newBitmap).sendToTarget();
                }
            });
        } else {
            LOG.print("get image from cache,Key = " + key);
            callback.onImageLoadComplete(key, bitmap);
        }
    }

    public void release() {
        mContext = null;

        if (mCache != null) {
            mCache.evictAll();
            mCache = null;
        }

        if (mExecutor != null) {
            // Queued tasks still finish; the pool's threads then end.
            ((ExecutorService) mExecutor).shutdown();
        }
        mExecutor = null;
    }

    public interface OnImageLoadCompleteCallback<T> {

        void onImageLoadComplete(T key, Bitmap bitmap);
    }
}
