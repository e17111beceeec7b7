/*
 * Verifies an SMS code during registration or password setup, using the type, code, phone and area
 * code passed as extras. When the VerifyCodeView reports a complete entry, the screen shows a
 * loading dialog and posts the area code, phone, entered code and the stored "mac" value to
 * "/sms/verify". On success it opens SetPasswordActivity with the entered code and closes itself.
 * The isTrue flag records that verification passed and decides what the Next button does.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.VerifyCodeView;

import java.util.List;
import java.util.Map;

/**
 * 注册页面二
 */
public class RegistCodeActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.verify_code_view) VerifyCodeView verifyCodeView;
    private String code, phone, areacode;
    /**
     * Starts false and is set true only in the verification success callback.
     */
    private boolean isTrue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_registcode);
        ButterKnife.bind(this);
        // These extras are read once here and the callbacks use the fields; type is not cached and
        // is read from the intent each time it is needed.
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        areacode = getIntent().getStringExtra("areacode");

        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The loading dialog shown here is dismissed in the success callback.
                DialogUtil.showLoading(context, true);
                netList();
            }

            @Override
            public void invalidContent() {

            }
        });
        ivClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * The context must be an Activity because of the cast below; the extras put here are the ones
     * onCreate reads back.
     */
    public static void startIntent(Context context, String type, String code, String phone, String areacode) {
        Intent intent = new Intent(context, RegistCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("phone", phone);
        intent.putExtra("areacode", areacode);
        ((Activity) context).startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_next:
                if (isTrue) {
                    // SetPasswordActivity.startIntent takes phone before code, the reverse of this
                    // class's own startIntent; the code passed here is the one received in the
                    // intent, not the digits entered.
                    SetPasswordActivity.startIntent(context, getIntent().getStringExtra("type"), phone, code, areacode);
                } else {
                    ToastUtil.showMust(context, getResources().getString(R.string.Please_enter_the_conde));
                }
                break;

        }
    }

    private void netList() {
        VolleyUtil.post(context, "/sms/verify", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                DialogUtil.dismissLoading();
                isTrue = true;
                // Passes the digits currently in the VerifyCodeView, the same value just sent as
                // "code".
                SetPasswordActivity.startIntent(context, getIntent().getStringExtra("type"), phone, verifyCodeView.getEditContent(), areacode);
                finish();

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                // The parameters go into VolleyUtil's static PostValues map, and the method
                // returns whatever the final put returns.
                VolleyUtil.PostValues.put("areaCode", areacode);
                VolleyUtil.PostValues.put("phone", phone);
                VolleyUtil.PostValues.put("code", verifyCodeView.getEditContent());
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });

    }


}
