package com.xiao.globteam.app.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * The picture file down-sampled to about 480 x 800 px (null if it cannot be decoded).
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return decodeSampled(filePath, REQ_WIDTH, REQ_HEIGHT);
    }

    /**
     * The picture file down-sampled by the largest power of two that keeps both sides at least as
     * big as the requested ones (null if it cannot be decoded).
     */
    static Bitmap decodeSampled(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
