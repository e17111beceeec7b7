/*
 * Fills RegistPhoneActivity's ten @BindView fields from the inflated layout and nulls them on
 * unbind. Every lookup is required: a missing id or a view of another class makes the constructor
 * throw, with the field named in the message. Views the activity inflates itself, such as the
 * popup's list and search box, are not handled here. The activity attaches its own click
 * listeners, so unbind has none to remove.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class RegistPhoneActivity_ViewBinding implements Unbinder {
    private RegistPhoneActivity target;

    @UiThread
    public RegistPhoneActivity_ViewBinding(RegistPhoneActivity target) {
        // Lookups start at the window's decor view, which holds the layout only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistPhoneActivity_ViewBinding(RegistPhoneActivity target, View source) {
        this.target = target;

        // Each cast type must match the field's declared type; the quoted strings are used only in
        // error messages.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
        target.rlBtm = Utils.findRequiredViewAsType(source, R.id.rl_btm, "field 'rlBtm'", RelativeLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvCn = Utils.findRequiredViewAsType(source, R.id.tv_cn, "field 'tvCn'", TextView.class);
        target.ivClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        target.popLinear = Utils.findRequiredViewAsType(source, R.id.pop_linear, "field 'popLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        this.target = null;

        target.ivClose = null;
        target.btnNext = null;
        target.tvLogin = null;
        target.tvTitle = null;
        target.tvcontent = null;
        target.rlBtm = null;
        target.etPhone = null;
        target.tvCn = null;
        target.ivClean = null;
        target.popLinear = null;
    }
}
