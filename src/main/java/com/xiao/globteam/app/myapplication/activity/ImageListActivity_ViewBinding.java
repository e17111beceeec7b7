/*
 * Binds ImageListActivity's views. The constructor finds the two buttons and the RecyclerView
 * under the source view, stores them in the activity's fields and sends both buttons' clicks to
 * its onClick. unbind undoes all of this.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class ImageListActivity_ViewBinding implements Unbinder {
  private ImageListActivity target;

  private View view7f090086;

  private View view7f09008a;

  @UiThread
  public ImageListActivity_ViewBinding(ImageListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageListActivity_ViewBinding(final ImageListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, if the id
    // is absent under source.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view7f090086 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xianshi, "field 'btnXianshi' and method 'onClick'");
    target.btnXianshi = Utils.castView(view, R.id.btn_xianshi, "field 'btnXianshi'", Button.class);
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClear = null;
    target.btnXianshi = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view7f090086.setOnClickListener(null);
    view7f090086 = null;
    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
  }
}
