/*
 * Binds LoginWelcomeActivity's btnNext, tvTitle, tvTitle2 and tvContent to views found by id under
 * a root view, and clears them on unbind. The one-argument constructor searches the window's decor
 * view, so the activity's content must already be set. A missing view or one of another type makes
 * findRequiredViewAsType throw. Because unbind clears target first, calling it twice throws
 * IllegalStateException.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class LoginWelcomeActivity_ViewBinding implements Unbinder {
  private LoginWelcomeActivity target;

  @UiThread
  public LoginWelcomeActivity_ViewBinding(LoginWelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginWelcomeActivity_ViewBinding(LoginWelcomeActivity target, View source) {
    this.target = target;

    // btnNext is looked up as a TextView, so the view with id btn_next must be a TextView or a
    // subclass of it.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginWelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvContent = null;
  }
}
