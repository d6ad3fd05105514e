/*
 * Loads downsampled images from local files. A request is answered from an in-memory LRU cache
 * when it can be. Otherwise the file is decoded on one background thread at roughly the target
 * view size, cached, and delivered to a callback on the main thread. One shared instance is
 * created with the class, and the cache is static.
 */
package com.zenroro.impression.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：在后台线程按控件大小缩小解码，结果放入内存缓存
 */
public class NativeImageLoader {
	private static NativeImageLoader mInstance = new NativeImageLoader();
	/**
	 * Assigned by the constructor that mInstance's initializer runs. This declaration has no
	 * initializer of its own; giving it one would overwrite the cache after the instance was
	 * built, because static initializers run top to bottom.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;
	/**
	 * A single worker means decodes run one at a time, in request order.
	 */
	private ExecutorService mImageThreadPool = Executors.newSingleThreadExecutor();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// 使用最大可用内存的1/4作为缓存，单位KB
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
		// Capacity and sizeOf both count KB. With 64 MB of max heap the cache holds 65536 / 4 =
		// 16384 KB, and a 1000×800 ARGB_8888 bitmap (3,200,000 bytes) counts as 3125.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * 有缓存时直接返回；否则返回null，解码完成后在主线程回调(解码失败时bitmap为null)
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack mCallBack) {
		// Two misses for the same path before the first decode finishes queue two decodes and two
		// callbacks.
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap mBitmap = decodeThumbBitmapForFile(path, mPoint.x, mPoint.y);
					// A failed decode is not cached, so the next request for that path tries
					// again.
					if (mBitmap != null) {
						mMemoryCache.put(path, mBitmap);
					}
					// The callback always runs on the main thread, even when the bitmap is null.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallBack.onImageLoader(mBitmap, path);
						}
					});
				}
			});
		}
		return bitmap;
	}

	public static void clearCache() {
		mMemoryCache.evictAll();
	}

	/**
	 * 先读取尺寸，再按不小于控件大小的最大2的幂缩小解码
	 */
	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while halving once more still covers the view. A 4000×3000 file
		// for a 500×400 view goes 1 → 2 → 4, then stops because 3000 / 8 = 375 < 400, so it
		// decodes about 1000×750. A zero or negative view size keeps the full size.
		while (viewWidth > 0 && viewHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= viewWidth
				&& options.outHeight / (options.inSampleSize * 2) >= viewHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// If the file cannot be decoded this returns null, which reaches the callback unchanged.
		return BitmapFactory.decodeFile(path, options);
	}

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}
}
