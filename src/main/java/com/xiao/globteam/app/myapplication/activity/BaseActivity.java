/*
 * Shared parent for the app's screens: on creation it applies the language saved in the
 * "language_choice" preferences to the app's resources, and it also offers a toast helper and an
 * empty initView hook. Subclasses call super.onCreate before setContentView, so their layouts are
 * inflated after the locale has been switched and show the chosen language's strings.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    public JSONObject myJsonObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
    }

    /**
     * Has no behaviour of its own and nothing here calls it; subclasses override it and call it
     * after binding their views.
     */
    protected void initView() {
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * 切换语言
     **/
    private void setLanguage() {
        Resources resources = getResources();
        SharedPreferences language_choice = getSharedPreferences("language_choice", MODE_PRIVATE);
        // Choices are 0 for the device locale, 1 for Simplified Chinese, 2 for English and 3 for
        // Korean. A missing key reads as 0, so the device locale is used until a choice is saved,
        // and any value outside 0 to 3 also gets the device locale.
        int id = language_choice.getInt("id", 0);
        //语言
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        switch (id) {
            case 0:
                // setLocale only exists from API 17 on, and older versions only have the public
                // locale field, so each case sets whichever one is available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.getDefault());
                } else {
                    config.locale = Locale.getDefault();
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.SIMPLIFIED_CHINESE);
                } else {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.ENGLISH);
                } else {
                    config.locale = Locale.ENGLISH;
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.KOREAN);
                } else {
                    config.locale = Locale.KOREAN;
                }
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        // Pushes the changed configuration into the resources so later string and layout lookups
        // use the new locale; the display metrics are passed back unchanged.
        getResources().updateConfiguration(config, dm);
    }
}
