/*
 * Collects a phone number and country calling code for registration, password recovery or password
 * setup, chosen by the "type" extra. initView sets titles for the "forgot" and "seting" types and
 * picks a default code from the stored language, then from a stored country code. initMenuView
 * builds a searchable popup list of calling codes, and a selection overwrites the same code. Next
 * posts the code and number to "/sms" and, on success, opens RegistCodeActivity with the type,
 * number and code. The code field and the tvCn label are the state that every path updates.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.LanguageStringAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.ProjectUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 注册页面一
 */
public class RegistPhoneActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private Context context = this;

    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvcontent;
    @BindView(R.id.rl_btm) RelativeLayout rlBtm;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.tv_cn) TextView tvCn;
    @BindView(R.id.iv_clean) ImageView ivClean;
    @BindView(R.id.pop_linear) LinearLayout popLinear;
    private PopupWindow menuPop;
    /**
     * Read once from the intent in onCreate; initView and netList call equals on it, so it must
     * not be null.
     */
    private String type; //界面区分
    private View menuView; //国家弹出View
    private RecyclerView recyclerView; //国家代码选择
    private LanguageStringAdapter languageStringAdapter;
    private EditText etSearch;
    private List<ListInfo.ResponseInfoBean> stringList = new ArrayList<>();
    private int language_id;
    /**
     * Default calling code; it changes only for the "ko" language, a stored country-code match or
     * a popup selection.
     */
    private String code = "+86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_registphone);
        ButterKnife.bind(this);
        // Registers this activity with MyApplication under the name that ProjectUtil.getClassName
        // returns.
        MyApplication.add(ProjectUtil.getClassName(context), context);
        type = getIntent().getStringExtra("type");
        initView();
        // Built in onCreate so the popup view exists before the first tap on tvCn.
        initMenuView();
    }

    @Override
    protected void initView() {
        super.initView();
        if (type.equals("forgot")) { //忘记密码模块
            tvTitle.setText(R.string.findyourpassword);
            tvcontent.setText(R.string.enteryourphone);
            rlBtm.setVisibility(View.GONE);
        }
        if (type.equals("seting")) { //设置密码模块
            tvTitle.setText(R.string.set_passwer);
            tvcontent.setText(R.string.enteryourphone);
            rlBtm.setVisibility(View.GONE);
        }

        // With "zh" the label comes from a string resource and the code stays "+86"; with "ko"
        // both become +82; any other language keeps "+86" and the layout's own label.
        if (MyApplication.spUtil.get("language").equals("zh")) {
            tvCn.setText(getResources().getString(R.string.cn86));
        } else if (MyApplication.spUtil.get("language").equals("ko")) {
            code = "+82";
            tvCn.setText("Korea(+82)");
        }

        ivClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvCn.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        // Runs after the language branch, so a stored country code that matches an entry replaces
        // the code and label set there; with no match the language's default stays.
        String zipCode = getCountryZipCode(context);
        if (!TextUtils.isEmpty(zipCode)) {
            code = "+" + zipCode;
            tvCn.setText(code);
        }
    }

    public static void startIntent(Context context, String type) {
        Intent intent = new Intent(context, RegistPhoneActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_next: //下一步
                // Only emptiness after trimming is checked; netList sends the untrimmed text.
                if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    netList();
                } else {
                    ToastUtil.showMust(context, getResources().getString(R.string.Please_enter_the_correct_phone_numbe));
                }
                break;
            case R.id.tv_login: //直接登陆
                LoginInActivity.startIntent(context);
                break;
            case R.id.tv_cn: //弹出国家码
                // The returned popup is kept so that onItemClick can dismiss it.
                menuPop = PopupWindowUtil.showPopImg3(context, menuView, popLinear);
                break;
            case R.id.iv_clean:
                etPhone.setText("");
                break;
        }
    }

    private void netList() {
        VolleyUtil.post(context, "/sms", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                // The empty string fills RegistCodeActivity's code extra, and this screen stays
                // open beneath it.
                RegistCodeActivity.startIntent(context, type, "", etPhone.getText().toString(), code);

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("areaCode", code);
                VolleyUtil.PostValues.put("phone", etPhone.getText().toString());
                // findPassword is added only for the two password types; registration sends
                // areaCode, phone and mac.
                if (type.equals("forgot") || type.equals("seting")) {
                    VolleyUtil.PostValues.put("findPassword", "true");//如果是找回密码
                }
                LogUtil.i("phone============" + etPhone.getText().toString());
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });

    }

    /**
     * 初始化全局弹出菜单view
     */
    private void initMenuView() {
        menuView = LayoutInflater.from(context).inflate(R.layout.popup_language, null);
        recyclerView = menuView.findViewById(R.id.recycleview);
        etSearch = menuView.findViewById(R.id.et_search);
        String[] zipCodes;
        // The country list follows the language setting: "zh" uses the Chinese array and every
        // other value the English one.
        if (MyApplication.spUtil.get("language").equals("zh")) {
            zipCodes = context.getResources().getStringArray(R.array.country_code_list_zh);
        } else {
            zipCodes = context.getResources().getStringArray(R.array.country_code_list_en);
        }
        for (int i = 0; i < zipCodes.length; i++) {
            ListInfo.ResponseInfoBean responseInfoBean = new ListInfo.ResponseInfoBean();
            responseInfoBean.itemId = zipCodes[i];
            // Every entry must contain a "+": the text after the first "+", up to any second one,
            // becomes the code, so "Abc+12" gives "+12", and an entry with no "+" throws
            // ArrayIndexOutOfBoundsException.
            responseInfoBean.itemOriginId = "+" + zipCodes[i].split("[+]")[1];

            stringList.add(responseInfoBean);
        }

        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView, RecyclerView.VERTICAL);
        languageStringAdapter = new LanguageStringAdapter(context, stringList);
        recyclerView.setAdapter(languageStringAdapter);
        languageStringAdapter.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filtering only flips isVibit on each item and never removes items, so list
                // positions stay stable.
                if (TextUtils.isEmpty(s.toString())) {
                    for (int i = 0; i < stringList.size(); i++) {
                        stringList.get(i).isVibit = true;
                    }

                    languageStringAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < stringList.size(); i++) {
                        // Case-insensitive substring match on the full entry text: typing "ab"
                        // keeps "Abc+12" because "ABC+12" contains "AB".
                        if (stringList.get(i).itemId.toUpperCase().contains(s.toString().toUpperCase())) {
                            stringList.get(i).isVibit = true;
                        } else {
                            stringList.get(i).isVibit = false;
                        }
                    }
                    languageStringAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clears every isTrue flag first so that only the clicked entry is marked selected.
        for (int j = 0; j < stringList.size(); j++) {
            stringList.get(j).isTrue = false;
        }
        // position is used as an index into stringList directly, so it must refer to that same
        // list.
        code = stringList.get(position).itemOriginId;

        stringList.get(position).isTrue = true;
        tvCn.setText(stringList.get(position).itemOriginId);
        languageStringAdapter.notifyDataSetChanged();
        PopupWindowUtil.dismiss2(context, menuPop);
    }

    /**
     * Looks up the stored "countrycode" preference in the CountryCodes array and returns the first
     * field of the first entry whose trimmed second field equals it. For example, an entry "12,AB"
     * with a stored "AB" yields "12", which initView turns into "+12". It returns "" when nothing
     * matches or the preference is null.
     */
    public static String getCountryZipCode(Context context) {
        String countryId = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        countryId = manager.getSimCountryIso().toUpperCase();
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countryCodes.length; i++) {
            String[] fields = countryCodes[i].split(",");
            // Entries are split and indexed only when the preference is non-null, and then each
            // entry checked needs at least two comma-separated fields.
            if (MyApplication.spUtil.get("countrycode") != null) {
                if (fields[1].trim().equals(MyApplication.spUtil.get("countrycode"))) {
                    return fields[0];
                }
            }
        }
        return "";
    }
}
