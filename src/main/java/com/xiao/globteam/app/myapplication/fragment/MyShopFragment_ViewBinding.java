/*
 * Binds MyShopFragment's list, empty-state text, icon, container and progress layout to views
 * found by id in its inflated layout through ButterKnife. Call unbind at most once: it drops the
 * held target and nulls every bound field.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.R;

public class MyShopFragment_ViewBinding implements Unbinder {
  private MyShopFragment target;

  @UiThread
  public MyShopFragment_ViewBinding(MyShopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another class, and the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", XRecyclerView.class);
    target.tvNor = Utils.findRequiredViewAsType(source, R.id.tv_nor, "field 'tvNor'", TextView.class);
    target.ivNor = Utils.findRequiredViewAsType(source, R.id.iv_nor, "field 'ivNor'", ImageView.class);
    target.rlNor = Utils.findRequiredViewAsType(source, R.id.rl_nor, "field 'rlNor'", RelativeLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.rl_progressWheel, "field 'progressWheel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShopFragment target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNor = null;
    target.ivNor = null;
    target.rlNor = null;
    target.progressWheel = null;
  }
}
