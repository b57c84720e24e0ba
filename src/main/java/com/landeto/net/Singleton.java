/*
 * getInstance builds the loader on the first call only. That call's context serves just to reach
 * AppController, so any context works as long as its application is AppController.
 */
package com.landeto.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One ImageLoader for the whole app, on AppController's request queue, with a small in-memory
 * cache of the last bitmaps loaded.
 */
public class Singleton {

	private static Singleton mInstance;
	private final ImageLoader mImageLoader;

	private Singleton(Context context) {
		AppController app = (AppController) context.getApplicationContext();
		mImageLoader = new ImageLoader(app.getRequestQueue(), new ImageLoader.ImageCache() {
			// sizeOf is not overridden, so LruCache counts entries here: it keeps up to 20 bitmaps
			// whatever their size and drops the least recently used one.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized Singleton getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Singleton(context);
		}
		return mInstance;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
