package com.xiao.globteam.app.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Log in with area code, phone number and password. A successful login stores the session the
 * way the saved-account login does and opens MainActivity.
 */
public class ToLoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private EditText etCode;
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_tologin);
        MyApplication.add(ToLoginActivity.class.getSimpleName(), context);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        findViewById(R.id.tv_signup).setOnClickListener(this);

        // Same default as the sign-up screen: +86, +82 for Korean, then the code of the country
        // the server reported, when one is known.
        String code = "+86";
        if (MyApplication.spUtil.get("language").equals("ko")) {
            code = "+82";
        }
        String zipCode = RegistPhoneActivity.getCountryZipCode(context);
        if (!TextUtils.isEmpty(zipCode)) {
            code = "+" + zipCode;
        }
        etCode.setText(code);
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, ToLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                String phone = etPhone.getText().toString().trim();
                String pwd = etPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMust(context, getResources().getString(R.string.Please_enter_the_correct_phone_numbe));
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showMust(context, getResources().getString(R.string.tologin_enter_password));
                } else {
                    // Stored and sent URL-encoded ("%2B86"), like the codes of saved accounts.
                    netList(URLEncoder.encode(etCode.getText().toString().trim()), phone, pwd);
                }
                break;
            case R.id.tv_forgot_password:
                RegistPhoneActivity.startIntent(context, "forgot");
                break;
            case R.id.tv_signup:
                RegistPhoneActivity.startIntent(context, "1");
                break;
        }
    }

    private void netList(final String code, final String phone, final String pwd) {
        String url;
        if (Build.VERSION.SDK_INT >= 26) {
            url = "/signin/phone?areaCode=" + code +
                    "&phone=" + phone +
                    "&pwd=" + pwd +
                    "&mac=" + MyApplication.spUtil.get("mac") +
                    "&langCode=" + MyApplication.spUtil.get("language") +
                    "&hash=" + URLEncoder.encode(Encrypt.encrypt(URLDecoder.decode(code) + phone));
        } else {
            url = "/signin/phone?areaCode=" + code +
                    "&phone=" + phone +
                    "&pwd=" + pwd +
                    "&mac=" + MyApplication.spUtil.get("mac") +
                    "&langCode=" + MyApplication.spUtil.get("language");
        }
        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String string, List list) {
                Gson gson = new Gson();
                DateResponseInfo info = gson.fromJson(string, DateResponseInfo.class);
                // Other codes (3002: wrong phone or password) are toasted by VolleyUtil.
                if (info.errorCode.equals("0")) {
                    MyApplication.spUtil.put("token", info.data.token);
                    MyApplication.spUtil.put("account", "1");
                    MyApplication.spUtil.put("password", pwd);
                    MyApplication.spUtil.put("phone", phone);
                    MyApplication.spUtil.put("code", code);
                    UserInfo info1;
                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
                        info1 = gson.fromJson(MyApplication.spUtil.get("userinfo_list"), UserInfo.class);
                    } else {
                        info1 = new UserInfo();
                    }
                    UserInfo.Info actualInfo = new UserInfo.Info();
                    actualInfo.uId = info.data.uId;
                    actualInfo.uIcon = info.data.userObj.uIcon;
                    actualInfo.pwd = pwd;
                    actualInfo.phone = phone;
                    actualInfo.code = code;
                    MyApplication.spUtil.put("uId", info.data.userObj.uId);
                    // One saved entry per phone number: a known number is replaced.
                    boolean isContain = false;
                    int index = 0;
                    for (int i = 0; i < info1.userinfo.size(); i++) {
                        if (info1.userinfo.get(i).phone.equals(phone)) {
                            isContain = true;
                            index = i;
                        }
                    }
                    if (!isContain) {
                        info1.userinfo.add(actualInfo);
                    } else {
                        info1.userinfo.set(index, actualInfo);
                    }
                    MyApplication.spUtil.put("avatar", info.data.userObj.uIcon);
                    MyApplication.spUtil.put("userinfo_list", gson.toJson(info1));
                    MyApplication.delete(LoginInActivity.class.getSimpleName());
                    MyApplication.delete(LoginActivity.class.getSimpleName());
                    MainActivity.startIntent(context);
                    finish();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("areaCode", code);
                VolleyUtil.PostValues.put("phone", phone);
                VolleyUtil.PostValues.put("pwd", pwd);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }
}
