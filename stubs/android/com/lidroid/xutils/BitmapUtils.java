// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: loads images over HTTP into ImageViews, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
    private static final int MEMORY_CACHE_SIZE = 4 * 1024 * 1024;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * One memory cache and one record of pending loads serve every instance, as xUtils shares its
     * global bitmap config, so a view handed from one instance to another drops the older load.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The latest display() call of each view; an older load that ends later is dropped. Main thread only. */
    private static final Map<ImageView, Object> pending = new WeakHashMap<ImageView, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
    }

    /** No disk cache is kept and the memory cache is the shared one, so both arguments are not used. */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** Shows the loading image, loads url on a worker thread, then shows the bitmap or the failed image. */
    public void display(final ImageView view, final String url) {
        final Object token = new Object();
        pending.put(view, token);
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) view.setImageResource(loadingImage);
        final Bitmap.Config config = bitmapConfig;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, config);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pending.get(view) != token) return;
                        pending.remove(view);
                        if (bitmap != null) {
                            memoryCache.put(url, bitmap);
                            view.setImageBitmap(bitmap);
                        } else if (loadFailedImage != 0) {
                            view.setImageResource(loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /** The decoded image, or null on any failure (bad url, network error, status >= 300, not an image). */
    private static Bitmap load(String url, Bitmap.Config config) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() >= 300) return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
