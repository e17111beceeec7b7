/*
 * Startup screen that fills in stored defaults for the server base address and language, then
 * records a hardware address under "mac". After that it either sends a launch Uri straight to the
 * video details screen, or schedules the main screen to open one second later. When a phone and
 * password are stored, it also signs in in the background. The sign-in saves the returned token
 * and user fields, or on one error code clears the stored account and opens the login screen. The
 * delayed task also looks up the device's country to choose a base address, closes this screen and
 * applies a locale read from a separate preferences file.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 引导页面
 */
public class WelcomeActivity extends Activity {

    private ImageView ivContent;
    /**
     * Always this Activity; passed to screen launchers and VolleyUtil requests.
     */
    private Context context = this;
    private static final String TAG = "WelcomeActivity";
    /**
     * Delay in milliseconds between scheduling and running the task in settingContent.
     */
    private static final long AFTER_SECOND = 1000;
    private static final int sleepTime = 1500;
    private static final int REQUEST_CODE = 0;

    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;

    private static final int REQUEST_CODE_SETTING = 300;
    // set once the main screen is scheduled, so the sign-in reply does not open it a second time
    private boolean contentSet;
    public JSONObject myJsonObject;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_welcome);
        // A default is written only when nothing is stored, so an address chosen by netUrl on an
        // earlier run is kept.
        if (TextUtils.isEmpty(MyApplication.spUtil.get("URL"))) {
            MyApplication.spUtil.put("URL", "http://api-main.example:62002");
        }
        Locale locale;
        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // older releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // An empty value and "0" both mean follow the system, so the system language code (for
        // example "en") is stored; any other value is applied through Util.setdefaultLanguage.
        if (TextUtils.isEmpty(MyApplication.spUtil.get("language"))) {
            MyApplication.spUtil.put("language", locale.getLanguage());
        } else {
            if (MyApplication.spUtil.get("language").equals("0")) {
                MyApplication.spUtil.put("language", locale.getLanguage());
            } else {
                Util.setdefaultLanguage(context, MyApplication.spUtil.get("language"));
            }
        }
        ivContent = findViewById(R.id.iv_content);
    }

    // 请求修改系统设置权限
    private void requestWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
    }

    /**
     * Calls after the first return at once, so onStart and the sign-in reply together schedule
     * only one launch.
     */
    private void settingContent() {
        if (contentSet) {
            return;
        }
        contentSet = true;
        final long start = System.currentTimeMillis();
        // The task runs 1000 ms later, in this order: open the main screen, start the country
        // lookup, log the elapsed time, finish, then apply the saved locale.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.startIntent(context);
                // The reply only rewrites stored values, so a new base address affects later
                // requests, not the sign-in already sent.
                netUrl();
                Log.e("tag1", "" + (System.currentTimeMillis() - start));
                finish();
                // finish only asks for the screen to close, so this activity's resources are still
                // reachable when the locale is applied.
                setLanguage();
            }
        }, AFTER_SECOND);
    }

    /**
     * Runs each time the screen becomes visible, not only after onCreate; the hardware address is
     * stored before either request reads "mac".
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onStart() {
        super.onStart();
        MyApplication.spUtil.put("mac",getMacCode());
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A launch Uri bypasses sign-in and the main screen. For example
        // "...?itemId=12&itemType=3" passes "12" and "3", and an absent parameter is passed as
        // null.
        if (uri != null) {
            String itemId = uri.getQueryParameter("itemId");
            String itemType = uri.getQueryParameter("itemType");
            VideoDetailsActivity.startIntent(context, itemId, itemType);
            finish();
        } else {
            // The launch is scheduled before the sign-in is sent, so the call to settingContent in
            // the sign-in reply returns at once.
            if (!TextUtils.isEmpty(MyApplication.spUtil.get("phone")) && !TextUtils.isEmpty(MyApplication.spUtil.get("password"))) {
                settingContent();
                netList();
            } else {
                settingContent();
            }
        }
        Log.i(TAG, "onStart called.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestory called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart called.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume called.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause called.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop called.");
    }

    /**
     * Scales the drawable to the display width, keeping its aspect ratio, then centre-crops it
     * vertically to the view's measured height and uses the result as the view's background.
     * Example: a 1000x2000 bitmap on a 1080-wide display gives h = round(2000*1080/1000) = 2160. A
     * view 1920 tall then gives dy = 120, and the crop keeps rows 120 to 2039, a height of 1920.
     */
    public void scaleImage(Activity mActivity, final View view, int drawableResId) {
        // Get current dimensions AND the desired bounding box
        Point displaySize = new Point();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Get original dimensions
        Bitmap mBitmap = BitmapFactory.decodeResource(mActivity.getResources(), drawableResId);

        // decodeResource returns null when the resource cannot be decoded as a bitmap; the view is
        // then left as it is.
        if (mBitmap == null) {
            return;
        }

        int h = Math.round(mBitmap.getHeight() * displaySize.x * 1.0f / mBitmap.getWidth());
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, displaySize.x, h, false);
        // 当图片放上背景并且背景显示完整时执行
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener stays registered and fires before every draw; once an earlier pass
                // has recycled the scaled bitmap, later passes do nothing. Returning true lets
                // drawing go on.
                if (scaledBitmap.isRecycled()) {
                    return true;
                }
                int measuredHeight = view.getMeasuredHeight();
                int dy = (scaledBitmap.getHeight() - measuredHeight) / 2;
                // A negative dy means the view is taller than the scaled image, so no crop is made
                // and the background stays as it is.
                if (dy >= 0) {
                    Bitmap newBitmap = Bitmap.createBitmap(scaledBitmap, 0, dy, scaledBitmap.getWidth(), scaledBitmap.getHeight() - dy * 2);
                    // createBitmap can return the source itself when the crop covers it entirely
                    // (dy 0), so the source is recycled only when a separate copy was made.
                    if (!newBitmap.equals(scaledBitmap)) {
                        scaledBitmap.recycle();
                        System.gc();
                    }
                    view.setBackgroundDrawable(new BitmapDrawable(getResources(), newBitmap));
                }
                return true;
            }
        });

    }

    /**
     * Builds the sign-in query from the stored area code, phone, password, mac and language. On
     * API 26 and later it also adds hash: the area code is URL-decoded, the phone is appended, the
     * result goes through Encrypt.encrypt and is then URL-encoded.
     */
    private void netList() {
        String address;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            address = "/signin/phone?areaCode=" + MyApplication.spUtil.get("code") + "&phone=" + MyApplication.spUtil.get("phone")
                    + "&pwd=" + MyApplication.spUtil.get("password") + "&mac=" + MyApplication.spUtil.get("mac") +"&langCode="+ MyApplication.spUtil.get("language") +"&hash="+ URLEncoder.encode(Encrypt.encrypt(URLDecoder.decode(MyApplication.spUtil.get("code")) + MyApplication.spUtil.get("phone")));
            LogUtil.i("hash===========" + URLDecoder.decode(MyApplication.spUtil.get("code")) + MyApplication.spUtil.get("phone"));
        } else {
            address = "/signin/phone?areaCode=" + MyApplication.spUtil.get("code") + "&phone=" + MyApplication.spUtil.get("phone")
                    + "&pwd=" + MyApplication.spUtil.get("password") + "&mac=" + MyApplication.spUtil.get("mac") +"&langCode="+ MyApplication.spUtil.get("language");
        }
        // errorCode "0" stores token, avatar and uId. "3002" blanks the stored account fields,
        // opens the login screen and calls MyApplication.delete with the main screen's simple
        // class name. Any other code leaves stored data as it is.
        VolleyUtil.getString(context, address, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List date) {
                DateResponseInfo dateInfo = new Gson().fromJson(response, DateResponseInfo.class);
                if (dateInfo.errorCode.equals("0")) {
                    MyApplication.spUtil.put("token", dateInfo.data.token);
                    MyApplication.spUtil.put("avatar", dateInfo.data.userObj.uIcon);
                    MyApplication.spUtil.put("uId", dateInfo.data.userObj.uId);
                } else if (dateInfo.errorCode.equals("3002")) {
                    MyApplication.spUtil.put("account", "");
                    MyApplication.spUtil.put("token", "");
                    MyApplication.spUtil.put("password", "");
                    MyApplication.spUtil.put("phone", "");
                    MyApplication.spUtil.put("code", "");
                    MyApplication.spUtil.put("avatar", "");
                    ToLoginActivity.startIntent(context);
                    MyApplication.delete(MainActivity.class.getSimpleName());
                }
                settingContent();
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Both requests in this class put the stored mac into the shared
                // VolleyUtil.PostValues and return the result of that put.
                return VolleyUtil.PostValues
                        .put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Only an errorCode of "0" changes anything. The country code is stored and picks the regional
     * base address for the listed codes, or the default address for any other or empty code. For
     * example "SG" selects the regional address and "US" the default.
     */
    private void netUrl() {
        String address = "/api/public/ipCountry?mac=" + MyApplication.spUtil.get("mac");
        VolleyUtil.getString(context, address, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List date) {
                DateResponseInfo dateInfo = new Gson().fromJson(response, DateResponseInfo.class);
                if (dateInfo.errorCode.equals("0")) {
                    if (!TextUtils.isEmpty(dateInfo.data.countryCode)) {
                        String countrycode = dateInfo.data.countryCode;
                        MyApplication.spUtil.put("countrycode", countrycode);
                        // Matches are exact and case-sensitive, so "cn" falls through to the
                        // default address.
                        if (countrycode.equals("CN") || countrycode.equals("JP") || countrycode.equals("KO")
                                || countrycode.equals("HK") || countrycode.equals("IN") || countrycode.equals("RU")
                                || countrycode.equals("TW") || countrycode.equals("TH") || countrycode.equals("MY")
                                || countrycode.equals("SG") || countrycode.equals("ID") || countrycode.equals("VN")) {
                            MyApplication.spUtil.put("URL", "http://api-asia.example:62002");
                        } else {
                            MyApplication.spUtil.put("URL", "http://api-main.example:62002");
                        }
                    } else {
                        MyApplication.spUtil.put("URL", "http://api-main.example:62002");
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues
                        .put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Reads "id" from the "language_choice" preferences, which are separate from spUtil's
     * "language" key, with 0 when absent. 1, 2 and 3 map to simplified Chinese, English and
     * Korean; 0 and any other number map to the default locale. The configuration of this
     * activity's resources is updated in place.
     */
    private void setLanguage() {
        Resources resources = getResources();//获得res资源对象
        SharedPreferences sharedPreferences = context.getSharedPreferences("language_choice", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        switch (id) {
            case 0:
                config.locale = Locale.getDefault();
                break;
            case 1:
                //中文
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                // 英文
                config.locale = Locale.ENGLISH;
                break;
            case 3:
                // 韩语
                config.locale = Locale.KOREAN;
                break;
            default:
                // 系统语言
                config.locale = Locale.getDefault();
                break;
        }
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * Tries interface "eth1", then "wlan0". It returns the fixed fallback string when neither
     * exists, when the hardware address is null, or on SocketException.
     */
    public String getMacCode() {
        StringBuffer macSB = new StringBuffer();
        try {
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) {
                return "02:00:00:00:00:02";
            }
            // 获取HA地址

            byte[] macA = nif.getHardwareAddress();
            if (macA == null) {
                return "02:00:00:00:00:02";
            }

            for (byte b : macA) {
                // Formatting a Byte with %02X prints its unsigned value, so the byte -1 prints
                // "FF" and six bytes give "0A:FF:...:".
                macSB.append(String.format("%02X:", b));
            }

            // Drops the trailing colon; the length check covers an empty hardware address, which
            // returns "".
            if (macSB.length() > 0) {
                macSB.deleteCharAt(macSB.length() - 1);
            }

        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
        return macSB.toString();
    }
}
