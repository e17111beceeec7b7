/*
 * Attaches a DisCoverActivity to its layout. It looks up the tab list, pager, title bar and back
 * button by id, stores each in the activity's fields and sends back-button clicks to the
 * activity's onClick; unbind reverses this. Only the back button gets a click listener here, so
 * view7f090250 is the only view kept for unbind to detach.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

/**
 * butterknife 生成 注释处理器  =
 */
public class DisCoverActivity_ViewBinding implements Unbinder {
  private DisCoverActivity target;

  private View view7f090250;

  @UiThread
  public DisCoverActivity_ViewBinding(DisCoverActivity target) {
    // Searches from the window's decor view, so setContentView must run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisCoverActivity_ViewBinding(final DisCoverActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewItem = Utils.findRequiredViewAsType(source, R.id.recycleview_item, "field 'recyclerViewItem'", RecyclerView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.rlTitile = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitile'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.title_back, "field 'ivBack'", ImageView.class);
    view7f090250 = view;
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
    DisCoverActivity target = this.target;
    // Throws on a second call, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewItem = null;
    target.mViewpager = null;
    target.rlTitile = null;
    target.ivBack = null;

    view7f090250.setOnClickListener(null);
    view7f090250 = null;
  }
}
