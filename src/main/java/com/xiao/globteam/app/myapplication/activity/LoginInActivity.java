/*
 * Shows the entry screen with register and login links and a language picker. onCreate inflates
 * the layout, binds the views, registers the activity with MyApplication, then initView wires the
 * click handler and labels the language row from the "language" value in MyApplication.spUtil.
 * Picking a language in the dialog stores a language code in spUtil and a numeric id in the
 * "language_choice" preferences. It then restarts this activity, and setLanguage applies the
 * locale that matches that id to the resources configuration.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.utils.ProjectUtil;

import java.util.Locale;

public class LoginInActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_language)
    LinearLayout llLanguage;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    /**
     * Refers to this activity itself and is used wherever a Context is needed, including the casts
     * to Activity in the dialog callback.
     */
    private Context context = this;
    /**
     * Index of the chosen language: 0 follows the system, 1 is simplified Chinese, 2 English, 3
     * Korean. The dialog writes it and setLanguage rereads it from preferences.
     */
    private int language_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_loginin);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        MyApplication.add(ProjectUtil.getClassName(context), context);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvRegist.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        // Any code other than zh, en or ko falls through to the English label; for example, a
        // stored system language of "fr" shows English.
        if(MyApplication.spUtil.get("language").equals("zh")){
            tvLanguage.setText(R.string.language_CN);
        }else if(MyApplication.spUtil.get("language").equals("en")){
            tvLanguage.setText(R.string.english);
        }else if(MyApplication.spUtil.get("language").equals("ko")){
            tvLanguage.setText(R.string.language_ko);
        }else {
            tvLanguage.setText(R.string.english);
        }

    }

    /**
     * The context must be an Activity, since the cast throws ClassCastException for any other
     * Context.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, LoginInActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist: {
                RegistPhoneActivity.startIntent(context, "1");
            }
            break;
            case R.id.tv_login: {
                ToLoginActivity.startIntent(context);
            }
            break;
            case R.id.ll_language: {
                final Intent intent = new Intent();
                // The order of this array must match the case indices 0 to 3 in the dialog
                // callback below.
                final String[] items = this.context.getResources().getStringArray(R.array.language_choice);
                final SharedPreferences settings = this.context.getSharedPreferences(
                        "language_choice", MODE_PRIVATE);
                // Preselects the previously chosen item; before any choice is saved this is 0, the
                // system option.
                final int id = settings.getInt("id", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(R.string.language_chioce_title);
                builder.setSingleChoiceItems(items, id,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // The "0" stored here is overwritten a few lines below by
                                        // the system locale's language code, so spUtil ends up
                                        // holding a real code such as "en" that initView can
                                        // match. From Android N onward, the first locale in the
                                        // list is used.
                                        language_id = 0;
                                        MyApplication.spUtil.put("language", "0");
                                        Locale sysLocale =null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            sysLocale = getResources().getConfiguration().getLocales().get(0);
                                        } else {
                                            sysLocale = getResources().getConfiguration().locale;
                                        }
                                        MyApplication.spUtil.put("language", sysLocale.getLanguage());
                                        break;
                                    case 1:
                                        MyApplication.spUtil.put("language", "zh");
                                        language_id = 1;
                                        break;
                                    case 2:
                                        MyApplication.spUtil.put("language", "en");
                                        language_id = 2;
                                        break;
                                    case 3:
                                        MyApplication.spUtil.put("language", "ko");
                                        language_id = 3;
                                        break;
                                    // An unexpected index leaves language_id unchanged, so the
                                    // previous id is saved again.
                                    default:
                                        break;
                                }
                                // commit writes synchronously, so setLanguage, which rereads "id"
                                // from these preferences, sees the new value.
                                settings.edit().putInt("id", language_id)
                                        .commit();
                                ((Activity) context).finish();
                                intent.setClass(LoginInActivity.this.context,
                                        LoginInActivity.class);
                                context.startActivity(intent);
                                setLanguage();
                            }
                        });
                builder.show();
            }
            break;

        }
    }

    /**
     * Reads the saved id from the "language_choice" preferences, maps it to a Locale, and pushes
     * that locale into this activity's resources. For id 0 it also refreshes the stored language
     * code from the system locale.
     */
    private void setLanguage() {
        Resources resources = getResources();// 获得res资源对象
        Context context = this.context;
        final SharedPreferences settings = context.getSharedPreferences(
                "language_choice", MODE_PRIVATE);
        language_id = settings.getInt("id", 0);
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

        switch (language_id) {

            case 0:// 跟随系统
                // Both id 0 and any unknown id follow the JVM default locale.
                config.locale = Locale.getDefault();
                break;
            case 1:// 简体中文
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;


            case 2:// 英语
                config.locale = Locale.ENGLISH;
                break;
            case 3:// 韩语
                config.locale = Locale.KOREAN;
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        Log.e("tag", "configuration==" + config.locale);

        // Keeps the spUtil language code in step with the system locale whenever the system option
        // is active.
        if (language_id == 0) {
            Locale sysLocale =null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sysLocale = getResources().getConfiguration().getLocales().get(0);
            } else {
                sysLocale = getResources().getConfiguration().locale;
            }
            MyApplication.spUtil.put("language", sysLocale.getLanguage());

        }
        // Applies the modified locale together with the current display metrics.
        this.context.getResources().updateConfiguration(config, dm);
    }

}
