/*
 * Static helpers around Glide that load network images into ImageViews with different options and
 * that measure or clear Glide's caches. Each loader builds RequestOptions and a 100 ms cross-fade,
 * then calls Glide.with(...).load(...).into(...). The cache helpers work on the folder
 * image_manager_disk_cache under the app cache directories. clearImageAllCache clears Glide's disk
 * and memory caches, then recursively deletes that folder under the external cache directory. Disk
 * clearing is moved off the main thread, while memory clearing happens only on it.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * glide
 */
public class GlideUtil {
    /**
     * 加载网络图片
     **/

    public static void glideImg(Context context, String url, ImageView imageView) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();
        // DiskCacheStrategy.ALL caches both the downloaded data and the transformed result.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // A blank URL, null context or null view skips the load silently. Glide is bound to the
        // application context, so the request is not tied to an activity's lifecycle.
        if (!ValidatorUtil.isEmptyIgnoreBlank(url) && context != null && imageView != null) {
            try {
                Glide.with(MyApplication.applicationContext)
                        .load(new LoadImageUrl(new URL(url)))
                        .apply(options)
                        .transition(DrawableTransitionOptions.with(factory))
                        .into(imageView);
            } catch (MalformedURLException e) {
                // A malformed URL throws when the URL object is built; the trace is printed and
                // nothing is loaded.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载网络图片
     **/

    public static void glideImg2(Context context, String url, ImageView imageView) {

        if (!ValidatorUtil.isEmptyIgnoreBlank(url) && context != null && imageView != null) {
            // Loads the string URL with Glide's default options and no cross-fade.
            Glide.with(MyApplication.applicationContext)
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * 加载网络图圆形
     **/
    public static void glideImgRound(Context context, String url, ImageView imageView) {
        if (!ValidatorUtil.isEmptyIgnoreBlank(url) && context != null && imageView != null) {
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();
            RequestOptions options = new RequestOptions()
                    .circleCrop();//圆形显示
            // Unlike glideImg, the passed context is used here, so the request follows that
            // context's lifecycle.
            Glide.with(context).load(url)
                    .transition(DrawableTransitionOptions.with(factory))
                    .apply(options)
                    .into(imageView);
        }

    }

    private static int width;
    private static int height;

    public static void setWidth(int width) {
        GlideUtil.width = width;
    }

    public static void setHeight(int height) {
        GlideUtil.height = height;
    }

    /**
     * 加载网络图圆角
     **/
    public static void glideImgRoundInt(Context context, String url, ImageView imageView, int radius) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();
        // No blank-URL or null checks are made here; the placeholder drawable is shown until the
        // image arrives.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.bg_circle_color_10_bg)
                .circleCrop()//圆形显示
                .transform(new GlideRoundTransform(context,radius)); //圆角处理
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.with(factory))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络图片，使用 GlideZhengTransform 处理
     **/
    public static void glideImgZheng(Context context, String url, ImageView imageView) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();
        // GlideZhengTransform is applied together with full disk caching.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .transform(new GlideZhengTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(options)

                .transition(DrawableTransitionOptions.with(factory))
                .into(imageView);
    }

    /**
     * 加载网络图片，居中裁剪为 600x320
     **/
    public static void glideImgChang(Context context, String url, ImageView imageView) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build();

        // CropTransformation cuts a centred 600x320 region.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .transform(new CropTransformation(600, 320, CropTransformation.CropType.CENTER))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(factory))
                .into(imageView);
    }

    /**
     * 获取glide 的缓存大小
     */
    public static String getCacheSize(Context context) {
        try {

            // Measures the internal cache folder and formats the size with FileUtil; any exception
            // yields an empty string.
            return FileUtil.getFormatSize(FileUtil.getFolderSize(new File(context.getCacheDir() + "/" + "image_manager_disk_cache")));

        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }

    /**
     * 清除 glide 的所有缓存
     */
    public static void clearImageAllCache(final Context context) {
        clearImageDiskCache(context);
        clearImageMemoryCache(context);

        String externalCacheDir = context.getExternalCacheDir() + "/" + "image_manager_disk_cache";
        // Also removes the same-named folder under the external cache directory, deleting the
        // folder itself.
        deleteFolderFile(externalCacheDir, true);
    }
    /**
     * 清除Glide硬盘缓存
     *
     * @param context
     */
    public static void clearImageDiskCache(final Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread. When called on the main
            // thread, a new thread does the work, so this method returns before the disk has been
            // cleared.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //不能在主线程执行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
            }).start();

        } else {
            Glide.get(context).clearDiskCache();
        }

    } catch (Exception e) {
      e.printStackTrace();
    }


  }
    /**
     * 清除Glide内存缓存
     *
     * @param context
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide requires clearMemory to run on the main thread; when called from any other
            // thread, the memory cache is left as it is without an error.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 递归删除文件夹
     *
     * @param filePath 本地文件夹的路径
     *
     * @param deleteThisPath 是否删除该路径
     */
    private static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // An empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // Children are deleted depth-first before their parent. If listFiles returns null,
                // the resulting exception is caught and printed.
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (File child : files) {
                        // 递规的方式删除文件夹
                        deleteFolderFile(child.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A directory is deleted only once it is empty, so if any child could not
                        // be deleted the directory remains.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
