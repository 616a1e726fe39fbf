package com.quatatix.vivacn.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quatatix.vivacn.common.ThreadPool.ThreadPoolFactory;
import com.quatatix.vivacn.logger.SigmobLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL through a memory cache and a file cache in the app's cache dir; results
 * are delivered on the main thread.
 */
public class ImageManager {

    /**
     * 8 MiB in total, counted in bitmap bytes and shared by all instances. A bitmap larger than
     * that is evicted as soon as it is put.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final File cacheDir;

    /**
     * Uses the application context, so the manager never holds an activity.
     */
    private ImageManager(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "vivacn_images");
    }

    public static ImageManager with(Context context) {
        return new ImageManager(context);
    }

    public LoadRequest load(String url) {
        return new LoadRequest(url);
    }

    public void getBitmap(final String url, final BitmapLoadedListener listener) {
        // A memory hit is delivered at once on the caller's thread. Every other result arrives
        // later on the main thread.
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null) {
            listener.onBitmapLoaded(cached);
            return;
        }
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty URL fails here and reaches onBitmapLoadFailed.
                final Bitmap bitmap = loadBitmap(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onBitmapLoaded(bitmap);
                        } else {
                            listener.onBitmapLoadFailed();
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // Catches Throwable, so an OutOfMemoryError while decoding also ends in null.
        try {
            // The name comes from the URL's hash and length, so the same URL always maps to the
            // same file.
            File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
            if (!file.exists()) {
                cacheDir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Downloaded to a temp file and renamed afterwards, so a cut-off download never
                // looks like a cached image.
                File temp = new File(cacheDir, file.getName() + ".tmp");
                // A status of 400 or above makes getInputStream throw, which ends in the catch
                // below.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                temp.renameTo(file);
            }
            // An undecodable file yields null and is not put into the memory cache.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (Throwable e) {
            SigmobLog.e("image load failed: " + url, e);
            return null;
        }
    }

    public void clearCache() {
        memoryCache.evictAll();
        // Deletes only the files directly in the dir, temp files included.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public class LoadRequest {
        private final String url;
        private int placeholderResId;
        private int errorResId;

        LoadRequest(String url) {
            this.url = url;
        }

        public LoadRequest placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public LoadRequest error(int resId) {
            errorResId = resId;
            return this;
        }

        public void into(final ImageView imageView) {
            // 0 means none. The placeholder shows before loading starts.
            if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId);
            }
            getBitmap(url, new BitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapLoadFailed() {
                    // With no error resource, the placeholder stays.
                    if (errorResId != 0) {
                        imageView.setImageResource(errorResId);
                    }
                }
            });
        }
    }

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }
}
