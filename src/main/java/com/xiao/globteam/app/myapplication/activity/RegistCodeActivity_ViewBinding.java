/*
 * Assigns RegistCodeActivity's three @BindView fields from the inflated layout and clears them on
 * unbind. Each lookup throws, naming the field, if the id is missing or the view has another type.
 * The activity attaches its own click listeners, so nothing here detaches them.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.widget.VerifyCodeView;

public class RegistCodeActivity_ViewBinding implements Unbinder {
    private RegistCodeActivity target;

    @UiThread
    public RegistCodeActivity_ViewBinding(RegistCodeActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistCodeActivity_ViewBinding(RegistCodeActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistCodeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.btnNext = null;
        target.verifyCodeView = null;
    }
}
