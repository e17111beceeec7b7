/*
 * Connects a CreadQRcodeActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and routes clicks on the back and save views to the
 * activity's onClick; unbind later clears all of this. The view7f090250 and view7f090296 fields
 * keep the two clickable views, so unbind can still detach their listeners after the activity's
 * own references are nulled.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

/**
 * butterknife 生成 注释处理器  =
 */
public class CreadQRcodeActivity_ViewBinding implements Unbinder {
  private CreadQRcodeActivity target;

  private View view7f090250;

  private View view7f090296;

  @UiThread
  public CreadQRcodeActivity_ViewBinding(CreadQRcodeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreadQRcodeActivity_ViewBinding(final CreadQRcodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", ImageView.class);
    view7f090250 = view;
    // The debouncing listener suppresses rapid repeat clicks before it forwards the click to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'title'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view7f090296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreadQRcodeActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.ivCode = null;

    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f090296.setOnClickListener(null);
    view7f090296 = null;
  }
}
