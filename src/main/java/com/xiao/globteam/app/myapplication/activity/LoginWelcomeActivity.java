/*
 * Confirmation screen at the end of sign-up or password reset. onCreate reads the "type" extra
 * before initView, and that value picks one of two sets of title and body strings. On Next, the
 * screen asks MyApplication to finish the login screens registered by name, starts MainActivity
 * and finishes itself.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;

/**
 * Shown after a sign-up (type "1") or a password reset (type "forgot"); the user is logged in by
 * then. Next opens MainActivity and closes the login screens still open.
 */
public class LoginWelcomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private Context context = this;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_loginwelcome);
        // Must run after setContentView, because the @BindView fields are looked up in that
        // layout; initView then uses them.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The constant is on the left, so a missing extra (a null type) falls to the sign-up texts
        // instead of throwing. Any value other than "forgot" also shows the sign-up texts.
        if ("forgot".equals(type)) {
            tvTitle.setText(R.string.loginwelcome_forgot_title);
            tvTitle2.setText(R.string.loginwelcome_forgot_title2);
            tvContent.setText(R.string.loginwelcome_forgot_content);
        } else {
            tvTitle.setText(R.string.loginwelcome_title);
            tvTitle2.setText(R.string.loginwelcome_title2);
            tvContent.setText(R.string.loginwelcome_content);
        }
        btnNext.setOnClickListener(this);
    }

    /**
     * The context is cast to Activity before startActivity, so callers must pass an Activity, or
     * the cast throws ClassCastException.
     */
    public static void startIntent(Context context, String type) {
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Each delete finishes only an activity that was registered under that simple name; a
            // name with no entry is skipped. ToLoginActivity registers itself in its onCreate, so
            // an open one is finished here.
            MyApplication.delete(LoginInActivity.class.getSimpleName());
            MyApplication.delete(RegistPhoneActivity.class.getSimpleName());
            MyApplication.delete(ToLoginActivity.class.getSimpleName());
            // The new MainActivity's onCreate finishes any older MainActivity still registered, so
            // only one is left.
            MainActivity.startIntent(context);
            finish();
        }
    }
}
