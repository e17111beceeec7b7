/*
 * Lists the accounts saved on the device under the "userinfo_list" preference and lets the user
 * log back in with one, remove one, switch account or sign up. initView reads the saved list and
 * hands over to LoginInActivity when it is empty or absent. Otherwise row taps reach onViewClick,
 * which either logs in through netList or opens the removal popup built by initChargeView.
 * onViewClick records the tapped position, and the popup's remove button in onClick relies on it,
 * so the popup must be opened from a row tap. On success netList stores the session and the
 * account in preferences and replaces the current screen with MainActivity.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.LoginUserAdapter;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginUserAdapter.OnItemViewClickListener {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.tv_switchaccunts)
    TextView tvSwitchAccounts;
    @BindView(R.id.tv_signup)
    TextView tvSignUp;
    @BindView(R.id.iv_top)
    ImageView ivTop;

    private Context context = this;
    private int size = 5;
    /**
     * Saved accounts shown in the list; replaced by the parsed list in initView and edited in
     * place when one is removed.
     */
    private List<UserInfo.Info> infoList = new ArrayList<>();
    private LoginUserAdapter loginUserAdapter;
    /**
     * The removal popup currently shown; set by onViewClick and dismissed from onClick.
     */
    private PopupWindow sharePop;
    private View chargeView;
    private TextView tvRemove;
    private TextView tv_cancle;
    /**
     * The row last tapped, recorded in onViewClick and read by the remove button.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_login);
        ButterKnife.bind(this);
        initView();
        initChargeView();
    }

    @Override
    protected void initView() {
        super.initView();
        ivTop.setColorFilter(getResources().getColor(R.color.black));
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView, RecyclerView.VERTICAL);
        // Parsing is skipped for a missing or empty preference, so infoList stays the empty list;
        // a parsed object without userinfo leaves it null, and the check below covers both cases.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
            infoList = new Gson().fromJson(MyApplication.spUtil.get("userinfo_list"), UserInfo.class).userinfo;
        }
        if (infoList != null && infoList.size() > 0) {
            loginUserAdapter = new LoginUserAdapter(context, infoList);
            recyclerView.setAdapter(loginUserAdapter);
            loginUserAdapter.setOnItemViewClickListener(this);
            tvSwitchAccounts.setOnClickListener(this);
        } else {
            // With no saved accounts there is nothing to pick, so the user goes straight to
            // LoginInActivity and this screen closes.
            LoginInActivity.startIntent(context);
            finish();
        }
        tvSignUp.setOnClickListener(this);
    }

    private void initChargeView() {
        // The popup content is inflated once and reused for every removal, with both of its
        // buttons routed to onClick.
        chargeView = LayoutInflater.from(context).inflate(R.layout.poppup_remove_account, null);
        tvRemove = chargeView.findViewById(R.id.tv_remove);
        tv_cancle = chargeView.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signup:
                RegistPhoneActivity.startIntent(context, "1");
                break;
            case R.id.tv_switchaccunts:
                ToLoginActivity.startIntent(context);
                break;
            case R.id.tv_remove:
                // Removes the account at the position set by the last row tap. With three accounts
                // and position 1, two remain, and that shorter list is saved back as JSON under
                // "userinfo_list".
                infoList.remove(position);
                // When the last account is removed the user is sent to LoginInActivity; the
                // adapter refresh, save and dismiss below still run in this same call.
                if (infoList != null && infoList.size() == 0) {
                    LoginInActivity.startIntent(context);
                    finish();
                }
                loginUserAdapter.notifyDataSetChanged();
                UserInfo info = new UserInfo();
                info.userinfo = infoList;
                String json = new Gson().toJson(info);
                MyApplication.spUtil.put("userinfo_list", json);
                PopupWindowUtil.dismiss(context, sharePop, popLinear);
                break;
            case R.id.tv_cancel:
                PopupWindowUtil.dismiss(context, sharePop, popLinear);
                break;
        }
    }

    @Override
    public void onViewClick(int position, int viewType) {
        this.position = position;
        // viewType 1 logs in again with the code, phone and pwd stored for that account; any other
        // value opens the removal popup for it.
        if (viewType == 1) {
            netList(this, infoList.get(position).code, infoList.get(position).phone,
                    infoList.get(position).pwd);
        } else {
            sharePop = PopupWindowUtil.showPopImgNoDiss(context, chargeView, popLinear);
        }
    }

    /**
     * Phone and password login, also ToLoginActivity's: stores the session and the saved account,
     * then opens MainActivity in place of the screen that logged in.
     */
    static void netList(final Activity context, String code, String phone, String pwd) {
        // On Android O and later the URL also carries a hash, built by running Encrypt.encrypt
        // over the URL-decoded area code followed by the phone, then URL-encoding the result so it
        // goes into the query as one value. Older versions send the same URL without it.
        String url = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
            public void OnSuccess(String response, List list) {
                Gson gson = new Gson();
                DateResponseInfo info = gson.fromJson(response, DateResponseInfo.class);
                // Only errorCode "0" is handled; any other code leaves the user on the current
                // screen with nothing stored.
                if (info.errorCode.equals("0")) {
                    MyApplication.spUtil.put("token", info.data.token);
                    MyApplication.spUtil.put("account", "1");
                    MyApplication.spUtil.put("password", pwd);
                    MyApplication.spUtil.put("phone", phone);
                    MyApplication.spUtil.put("code", code);
                    // Starts from the saved account list when there is one, so keep receives the
                    // new entry together with the accounts already saved rather than an empty
                    // list.
                    UserInfo userInfo;
                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("userinfo_list"))) {
                        userInfo = gson.fromJson(MyApplication.spUtil.get("userinfo_list"), UserInfo.class);
                    } else {
                        userInfo = new UserInfo();
                    }
                    UserInfo.Info actualInfo = new UserInfo.Info();
                    actualInfo.uId = info.data.uId;
                    actualInfo.uIcon = info.data.userObj.uIcon;
                    actualInfo.pwd = pwd;
                    actualInfo.phone = phone;
                    actualInfo.code = code;
                    MyApplication.spUtil.put("uId", info.data.userObj.uId);
                    userInfo.keep(actualInfo);
                    String json = gson.toJson(userInfo);
                    MyApplication.spUtil.put("avatar", info.data.userObj.uIcon);
                    MyApplication.spUtil.put("userinfo_list", json);
                    // LoginInActivity is removed through MyApplication.delete and the calling
                    // activity finishes, so MainActivity is left in their place.
                    MyApplication.delete(LoginInActivity.class.getSimpleName());
                    MainActivity.startIntent(context);
                    context.finish();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Fills the shared VolleyUtil.PostValues map with the login fields and returns the
                // map given by the last put.
                VolleyUtil.PostValues.put("areaCode", code);
                VolleyUtil.PostValues.put("phone", phone);
                VolleyUtil.PostValues.put("pwd", pwd);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Makes the same sign-in request as netList, but directly with OkHttp against the base URL
     * stored under "URL". It stores nothing and only logs a failure or the HTTP status.
     */
    public void getLogin(String code, String phone, String pwd) {
        String url = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
        LogUtil.i("zouzhele=============================================");
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(MyApplication.spUtil.get("URL") + url)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // the body carries the session token, so only the status is logged
                response.body().close();
                Log.e("tag", "onResponse: " + response.code());
            }
        });
    }
}
