package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.xiao.globteam.app.myapplication.info.ListInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication instance;
    public static SpUtil spUtil;
    public static Context applicationContext;
    /**
     * The app's cache folder; "clear cache" in the settings empties it.
     */
    public static String appPath;
    private RequestQueue queue;
    /**
     * Open activities by simple class name, so a screen can close another one by name.
     */
    private static Map<String, Context> activities = new HashMap<>();

    /**
     * Unread message entries; the Me tab shows their count as a badge.
     */
    public List<Object> data = new ArrayList<>();
    /**
     * Every message group of the first page, reused by the "all" message list.
     */
    public List<ListInfo.ResponseInfoBean> allData = new ArrayList<>();
    public List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    public Bitmap bitmapStr;
    public boolean isCheck;
    public boolean isFllow;
    public boolean isNor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        spUtil = new SpUtil(getSharedPreferences("app_sp", MODE_PRIVATE));
        appPath = getCacheDir().getAbsolutePath();
    }

    public static MyApplication getIntance() {
        return instance;
    }

    public static RequestQueue getQueue() {
        if (instance.queue == null) {
            // Built as Volley.newRequestQueue does on API 9+, without its Apache HTTP branch,
            // which needs a library that newer Android releases no longer carry.
            instance.queue = new RequestQueue(new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            instance.queue.start();
        }
        return instance.queue;
    }

    public static void add(String name, Context context) {
        activities.put(name, context);
    }

    /**
     * Finishes the activity registered under name, if any, and forgets it.
     */
    public static void delete(String name) {
        Context context = activities.remove(name);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * String store over SharedPreferences; a missing key reads as "".
     */
    public static class SpUtil {
        private SharedPreferences sp;

        public SpUtil(SharedPreferences sp) {
            this.sp = sp;
        }

        public String get(String key) {
            return sp.getString(key, "");
        }

        public void put(String key, String value) {
            sp.edit().putString(key, value).apply();
        }
    }
}
