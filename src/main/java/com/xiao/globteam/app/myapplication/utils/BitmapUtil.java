package com.xiao.globteam.app.myapplication.utils;

import android.graphics.Bitmap;

import com.xiao.globteam.app.myapplication.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a smaller JPEG copy of the picture (down-sampled by powers of two while both sides
     * stay at least 1280 px, quality 80) into the app's cache folder and returns its path; the
     * original path if the picture cannot be decoded or written.
     */
    public static String compressImage(String path) {
        Bitmap bitmap = ImageUtils.decodeSampled(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        File out = new File(MyApplication.applicationContext.getCacheDir(), "compress_" + new File(path).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        bitmap.recycle();
        return out.getPath();
    }
}
