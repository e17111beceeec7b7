package com.xiao.globteam.app.myapplication.activity.headimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Not a screen: the album thumbnail loader of AllAlbumAdapter and ImgAdapter. displayBmp decodes
 * off the main thread (the stored thumbnail if there is one, else a down-sampled decode of the
 * picture) and hands the bitmap to the callback on the main thread, with the picture's path as
 * params[0] so the callback can check the ImageView still shows that picture. Decoded bitmaps
 * are kept in a memory cache shared by all instances.
 */
public class BitmapCacheActivity {
    private static final int THUMB_SIZE = 256;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        Bitmap cached = cache.get(sourcePath);
        if (cached != null) {
            callback.imageLoad(imageView, cached, sourcePath);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath)) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeSmall(sourcePath);
                }
                if (bitmap != null) {
                    cache.put(sourcePath, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(imageView, result, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decodeSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
