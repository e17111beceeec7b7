package com.xiao.globteam.app.myapplication.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Locale;

public class Util {
    private static final int CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    /**
     * versionName of the installed app, null if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasWifiConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Click debounce. As the caller uses it, true means "go ahead": the last accepted click was at
     * least CLICK_INTERVAL ms ago. A click inside the interval returns false.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Taobao link: in the Taobao app (scheme rewritten to taobao://) when it is installed,
     * otherwise as an https page in the browser.
     */
    public static void openTaoBaoApp(Context context, String title, String url) {
        if (isInstalled(context, "com.taobao.taobao")) {
            if (url.startsWith("https://")) {
                url = url.replaceFirst("https://", "taobao://");
            }
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "taobao://");
            }
            if (url.startsWith("tbopen://")) {
                url = url.replaceFirst("tbopen://", "taobao://");
            }
            startView(context, url);
        } else {
            openWebView(context, url);
        }
    }

    /**
     * JD link in the JD app; without the app, its store listing, as the detail screens do.
     */
    public static void openJD(Context context, String url) {
        openInApp(context, "com.jingdong.app.mall", url);
    }

    /**
     * Amazon link in the Amazon app; without the app, its store listing, as the detail screens do.
     */
    public static void openAmazon(Context context, String url) {
        openInApp(context, "cn.amazon.mShop.android", url);
    }

    /**
     * Applies a stored language code ("zh", "en", "ko" or a system code) to the resources of the
     * context and of the application, as BaseActivity does from its stored index.
     */
    public static void setdefaultLanguage(Context context, String code) {
        Locale locale;
        if ("zh".equals(code)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("en".equals(code)) {
            locale = Locale.ENGLISH;
        } else if ("ko".equals(code)) {
            locale = Locale.KOREAN;
        } else {
            locale = new Locale(code);
        }
        applyLocale(context.getResources(), locale);
        applyLocale(context.getApplicationContext().getResources(), locale);
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void openInApp(Context context, String packageName, String url) {
        if (isInstalled(context, packageName)) {
            startView(context, url);
        } else {
            startView(context, "market://details?id=" + packageName);
        }
    }

    /**
     * Maps the shop apps' schemes back to https and opens the page in the browser.
     */
    private static void openWebView(Context context, String url) {
        String[] schemes = {"taobao://", "tbopen://", "tmall://", "yangkeduo://", "pinduoduo://"};
        for (String scheme : schemes) {
            if (url.startsWith(scheme)) {
                url = url.replaceFirst(scheme, "https://");
            }
        }
        startView(context, url);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device takes this link
            e.printStackTrace();
        }
    }
}
