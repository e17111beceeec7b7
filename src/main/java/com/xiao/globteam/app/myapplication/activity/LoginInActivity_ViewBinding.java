/*
 * Binds LoginInActivity's four view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root, so the
 * activity's content must already be set. findRequiredViewAsType throws when a view is missing or
 * has another type. unbind clears target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class LoginInActivity_ViewBinding implements Unbinder {
  private LoginInActivity target;

  @UiThread
  public LoginInActivity_ViewBinding(LoginInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginInActivity_ViewBinding(LoginInActivity target, View source) {
    this.target = target;

    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegist = null;
    target.tvLogin = null;
    target.llLanguage = null;
    target.tvLanguage = null;
  }
}
