/*
 * Login form for area code, phone number and password. initView prefills the area code from the
 * stored language and the country code RegistPhoneActivity reports. On Login, onClick checks that
 * phone and password are filled, then hands the URL-encoded code, the phone and the password to
 * LoginActivity.netList, which sends the request. The screen registers under its simple name, so
 * LoginWelcomeActivity can finish it after a sign-up or reset started here.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;

import java.net.URLEncoder;

/**
 * Log in with area code, phone number and password, through the saved-account login's request
 * (LoginActivity.netList): the session is stored and MainActivity opens.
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
        // A missing language reads as "", never null, so this equals call cannot throw.
        if (MyApplication.spUtil.get("language").equals("ko")) {
            code = "+82";
        }
        String zipCode = RegistPhoneActivity.getCountryZipCode(context);
        // Example: language "ko" with no zip code gives "+82"; "ko" with zip code "44" gives
        // "+44", because a known zip code replaces the language default.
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
                // The phone is trimmed but the password is not, so spaces in a password are sent
                // as typed, and a password of only spaces passes the empty check.
                String phone = etPhone.getText().toString().trim();
                String pwd = etPassword.getText().toString();
                // Checks run in order: only the first empty field gets a toast, and nothing is
                // sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMust(context, getResources().getString(R.string.Please_enter_the_correct_phone_numbe));
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showMust(context, getResources().getString(R.string.tologin_enter_password));
                } else {
                    // Stored and sent URL-encoded ("%2B86"), like the codes of saved accounts.
                    LoginActivity.netList(this, URLEncoder.encode(etCode.getText().toString().trim()), phone, pwd);
                }
                break;
            case R.id.tv_forgot_password:
                // "forgot" and "1" choose the reset and sign-up flows of RegistPhoneActivity, the
                // same values LoginWelcomeActivity tells apart later.
                RegistPhoneActivity.startIntent(context, "forgot");
                break;
            case R.id.tv_signup:
                RegistPhoneActivity.startIntent(context, "1");
                break;
        }
    }
}
