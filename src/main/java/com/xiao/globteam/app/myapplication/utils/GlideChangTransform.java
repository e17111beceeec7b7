/*
 * A Glide transformation that first centre-crops the image to the requested output size, then cuts
 * out the largest centred region with a 2:1 width-to-height ratio. scaleBitmap chooses that region
 * from the target ratio alone. It trims height when the source is taller than the ratio allows,
 * otherwise it trims width, and it returns the cropped region at its own pixel size without
 * rescaling it.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideChangTransform extends BitmapTransformation {
    private static float height;
    private static float width;

    public GlideChangTransform(Context context) {
        
    }

    public GlideChangTransform(Context context, float width, float height) {
        GlideChangTransform.width = width;
        GlideChangTransform.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return wideCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private static Bitmap wideCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Only the ratio 800:400 matters here; the output keeps the pixel size of the cropped
        // region.
        return scaleBitmap(source, 800, 400);
    }

    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        //裁剪区域的宽、高
        float w = origin.getWidth();
        float h = origin.getHeight();

        float xs = 0;
        float ys = 0;
        //首先确定目标的宽高比
        if (newWidth > newHeight) {
            // Wide target, e.g. a 1000x800 source: scale=2 and yscale=500; since 800>500, h
            // becomes 500 and ys=(800-500)/2=150. A 600x200 source instead gives yscale=300, so w
            // becomes 400 and xs=100.
            float scale = newWidth / newHeight;
            float yscale = w/scale;
            //以下判断是基于原图的宽高比来的
            if (h > yscale) {
                //如果原图高度超过了目标比例对应的高度
                h = yscale;
                ys = (origin.getHeight() - yscale) / 2;
            }else {
                w = h * scale;
                xs = (origin.getWidth() - w) / 2;
            }
            LogUtil.i("scale:" + scale + " scaleWidth:" + w +" scaleHeight:" + h);
        }else if (newWidth < newHeight) {
            // Tall target mirrors the wide case: width is trimmed when the source is wider than
            // the ratio allows, otherwise height is trimmed.
            float scale = newHeight / newWidth;
            float xscale = h / scale;
            if (w > xscale) {
                w = xscale;
                xs = (origin.getWidth() - w) / 2;
            }else {
                h = w * scale;
                ys = (origin.getHeight() - h) / 2;
            }
        }else if (w > h) {
            w = h;
            xs = (origin.getWidth() - w) / 2;
        }else {
            h = w;
            ys = (origin.getHeight() - h) / 2;
        }

        Bitmap bitmap = null;
        try {
            // With a null matrix no scaling is applied. If createBitmap throws, for example when
            // the width or height rounds to zero, the trace is printed and null is returned.
            bitmap = Bitmap.createBitmap(origin, (int)xs, (int)ys, (int)w, (int)h, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
