/*
 * The picture is center-cropped to a square whose side is the smaller requested dimension. Every
 * instance carries no state, so all instances are equal and share one hash code and one disk cache
 * key made from the ID alone.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * "Zheng" (square) counterpart of GlideChangTransform ("chang", a wide crop): the centered square
 * of the picture, scaled to the view's smaller side.
 */
public class GlideZhengTransform extends BitmapTransformation {
    private static final String ID = "com.xiao.globteam.app.myapplication.utils.GlideZhengTransform";

    public GlideZhengTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, outWidth 300 and outHeight 200 give a 200 x 200 crop of the picture's
        // center.
        int side = Math.min(outWidth, outHeight);
        return TransformationUtils.centerCrop(pool, toTransform, side, side);
    }

    @Override
    public boolean equals(Object o) {
        // No field takes part, so any two instances count as the same transform for Glide's
        // caches.
        return o instanceof GlideZhengTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
