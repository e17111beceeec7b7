/*
 * Final step of a sign-up or password reset: the user types a new password twice, and the screen
 * posts it to "/signon" or "/resetpwd" depending on the "type" extra. startIntent packs type,
 * phone, code and area code into the intent, onCreate reads them back, and onClick checks the two
 * fields before choosing a request. On a response with errorCode "0", both success handlers save
 * the token, password, phone and encoded area code in MyApplication.spUtil and merge the account
 * into the JSON stored under "userinfo_list". Request parameters are written into the shared
 * static VolleyUtil.PostValues inside getPostParams.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.ValidatorUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.net.SocketException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confingpassword)
    EditText etConfigPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * This activity itself, passed to toasts, VolleyUtil and LoginWelcomeActivity.startIntent.
     */
    private Context context = this;
    /**
     * These four are copied from the intent extras in onCreate and stay null if the caller left an
     * extra out.
     */
    private String phone;
    private String code;
    private String areacode;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_setpassword);
        // Views must be bound before initView runs, since initView writes to tvTitle, both
        // EditTexts and btnNext.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        areacode = getIntent().getStringExtra("areacode");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // type must be non-null here because equals is called on it. With "forgot" or "seting" the
        // title and hints switch to the new-password strings; any other value keeps the layout's
        // defaults.
        if (type.equals("forgot") || type.equals("seting")) {
            tvTitle.setText(R.string.set_new_password);
            etPassword.setHint(R.string.set_new_password);
            etConfigPassword.setHint(R.string.retype_new_password);
        }
        btnNext.setOnClickListener(this);
    }

    /**
     * context must be an Activity because of the cast; any other Context throws
     * ClassCastException. The extra keys must match the ones onCreate reads.
     */
    public static void startIntent(Context context, String type, String phone, String code, String areacode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("areacode", areacode);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Rejects the input when either field is empty or the raw texts differ, comparing
                // before any trimming. For example, "abc1" and "abc1 " fail here even though they
                // match once trimmed.
                if (TextUtils.isEmpty(etPassword.getText().toString()) || TextUtils.isEmpty(etConfigPassword.getText().toString())
                        || !etPassword.getText().toString().equals(etConfigPassword.getText().toString())) {
                    ToastUtil.showMust(context, getResources().getString(R.string.The_passwords_you_entered_twice));
                    return;
                }
                // Runs only on equal, non-empty fields and passes the trimmed values. Its result
                // decides between sending a request and showing the toast.
                if (ValidatorUtil.isPswLength(etPassword.getText().toString().trim(), etConfigPassword.getText().toString().trim())) {
                    // Uses the same type test as initView: "forgot" or "seting" resets the
                    // password, anything else signs on.
                    if (type.equals("forgot") || type.equals("seting")) {
                        netForget();
                    } else {
                        netList();
                    }
                } else {
                    ToastUtil.showMust(context, getResources().getString(R.string.plaseuserenglish));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sign-on request. The response is parsed as DateResponseInfo, and any errorCode other than
     * "0" ends this callback with nothing done.
     */
    private void netList() {
        VolleyUtil.postString(context, "/signon", new VolleyUtil.OnSuccessStringListener() {

                    @Override
                    public void OnSuccess(String result, List listLast) {
                        Gson gson = new Gson();
                        DateResponseInfo info = gson.fromJson(result, DateResponseInfo.class);
                        if (info.errorCode.equals("0")) {
                            // When data is null the screen still moves on to LoginWelcomeActivity
                            // but saves nothing.
                            if (info.data != null) {
                                // have logined
                                MyApplication.spUtil.put("token", info.data.token);
                                MyApplication.spUtil.put("account", "1");
                                MyApplication.spUtil.put("password", etPassword.getText().toString());
                                MyApplication.spUtil.put("phone", phone);
                                // Encodes with the platform default charset; for example, "+86"
                                // becomes "%2B86". That encoded form is what is stored under
                                // "code" and in account.code.
                                String encodedAreaCode = URLEncoder.encode(areacode);
                                MyApplication.spUtil.put("code", encodedAreaCode);
                                UserInfo userInfo = null;
                                UserInfo.Info account = new UserInfo.Info();
                                // Reuses the stored account list when one exists, otherwise starts
                                // a new UserInfo. The account is then added with add, while
                                // netForget merges it with keep.
                                if (!TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
                                    userInfo = new Gson().fromJson(MyApplication.spUtil.get("userinfo_list"), UserInfo.class);
                                } else {
                                    userInfo = new UserInfo();
                                }
                                account.uId = info.data.uId;
                                account.pwd = etPassword.getText().toString();
                                account.phone = phone;
                                account.code = encodedAreaCode;
                                userInfo.userinfo.add(account);
                                String json = new Gson().toJson(userInfo);
                                MyApplication.spUtil.put("userinfo_list", json);
                            }
                            // After opening the welcome screen, removes the LoginInActivity and
                            // RegistPhoneActivity entries kept by MyApplication under their simple
                            // class names, then closes this screen.
                            LoginWelcomeActivity.startIntent(context, type);
                            MyApplication.delete(LoginInActivity.class.getSimpleName());
                            MyApplication.delete(RegistPhoneActivity.class.getSimpleName());
                            finish();
                        }

                    }
                },
                new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        VolleyUtil.PostValues.put("areaCode", areacode);
                        VolleyUtil.PostValues.put("phone", phone);
                        VolleyUtil.PostValues.put("code", code);
                        // Builds eight random decimal digits. parseInt drops leading zeros, so
                        // "00473812" is sent as "473812" and the name can be shorter than eight
                        // digits. The largest value, 99999999, still fits in an int.
                        StringBuilder digits = new StringBuilder();
                        Random random = new Random();
                        for (int i = 0; i < 8; i++) {
                            digits.append(random.nextInt(10));
                        }
                        VolleyUtil.PostValues.put("name", "" + Integer.parseInt(digits.toString()));
                        // The hash of code plus phone is added only on API 26 and above; older
                        // devices send the request without it.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                            VolleyUtil.PostValues.put("hash", Encrypt.encrypt(code + phone));
                        }
                        // A saved language wins. Otherwise the device's primary locale is used
                        // (the first of getLocales on N and later, the legacy locale field before
                        // that), for example "en", and it is saved for later requests.
                        if (!TextUtils.isEmpty(MyApplication.spUtil.get("language"))) {
                            VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                        } else {
                            Locale locale;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = getResources().getConfiguration().getLocales().get(0);
                            } else {
                                locale = getResources().getConfiguration().locale;
                            }
                            VolleyUtil.PostValues.put("langCode", locale.getLanguage());
                            MyApplication.spUtil.put("language", locale.getLanguage());
                        }
                        // mac is sent only while no account list is stored. A cached value is
                        // reused; otherwise it is computed and saved.
                        if (TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
                            if (!TextUtils.isEmpty(MyApplication.spUtil.get("mac"))) {
                                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                            } else {
                                VolleyUtil.PostValues.put("mac", getMacCode());
                                MyApplication.spUtil.put("mac", getMacCode());
                            }
                        }
                        // The password is added last, and whatever PostValues.put returns is
                        // handed to VolleyUtil as the parameter map.
                        return VolleyUtil.PostValues.put("password", etPassword.getText().toString());
                    }
                });
    }

    /**
     * Password reset request. On errorCode "0" it stores the same keys as netList but merges the
     * account with keep, and it does not remove the login activities.
     */
    private void netForget() {
        VolleyUtil.postString(context, "/resetpwd", new VolleyUtil.OnSuccessStringListener() {

                    @Override
                    public void OnSuccess(String result, List listLast) {
                        Gson gson = new Gson();
                        DateResponseInfo info = gson.fromJson(result, DateResponseInfo.class);
                        if (info.errorCode.equals("0")) {
                            if (info.data != null) {
                                // have logined
                                MyApplication.spUtil.put("token", info.data.token);
                                MyApplication.spUtil.put("account", "1");
                                MyApplication.spUtil.put("password", etPassword.getText().toString());
                                MyApplication.spUtil.put("phone", phone);
                                String encodedAreaCode = URLEncoder.encode(areacode);
                                MyApplication.spUtil.put("code", encodedAreaCode);
                                UserInfo userInfo = null;
                                UserInfo.Info account = new UserInfo.Info();
                                if (!TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
                                    userInfo = new Gson().fromJson(MyApplication.spUtil.get("userinfo_list"), UserInfo.class);
                                } else {
                                    userInfo = new UserInfo();
                                }
                                account.uId = info.data.uId;
                                account.pwd = etPassword.getText().toString();
                                account.phone = phone;
                                account.code = encodedAreaCode;
                                userInfo.keep(account);
                                String json = new Gson().toJson(userInfo);
                                MyApplication.spUtil.put("userinfo_list", json);
                            }

                            // In the "seting" case it only shows a success toast and closes,
                            // returning to the previous screen; other types go on to
                            // LoginWelcomeActivity.
                            if (type.equals("seting")) {
                                ToastUtil.showTest(context, getString(R.string.successfully));
                            } else {
                                LoginWelcomeActivity.startIntent(context, type);
                            }
                            finish();
                        }
                    }
                },
                new VolleyUtil.OnPostListener() {

                    @Override
                    public Map<String, String> getPostParams() {
                        LogUtil.i("areaCode=" + areacode + "phone=" + phone + "code=" + code
                                + "&langCode=" + MyApplication.spUtil.get("language") + "mac="
                                + MyApplication.spUtil.get("mac"));
                        VolleyUtil.PostValues.put("areaCode", areacode);
                        VolleyUtil.PostValues.put("phone", phone);
                        VolleyUtil.PostValues.put("code", code);
                        VolleyUtil.PostValues.put("password", etPassword.getText().toString());
                        // Language and mac are read exactly as stored, without the locale and
                        // hardware fallbacks that netList applies.
                        VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    /**
     * Tries interface "eth1", then "wlan0". It returns the fixed fallback string when neither
     * exists, when the hardware address is null, or when the lookup throws SocketException.
     */
    public String getMacCode() {
        StringBuffer macSb = new StringBuffer();
        try {
            NetworkInterface networkInterface;
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }

            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }

            // Each byte becomes two uppercase hex digits and a colon, and %X treats a negative
            // byte as unsigned. For example, {0x0A, -1} gives "0A:FF:".
            for (byte b : addr) {
                macSb.append(String.format("%02X:", b));
            }
            // Drops the trailing colon, turning "0A:FF:" into "0A:FF". An empty address array
            // leaves the buffer empty, and "" is returned.
            if (macSb.length() > 0) {
                macSb.deleteCharAt(macSb.length() - 1);
            }

            return macSb.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
    }

}
