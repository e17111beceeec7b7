/*
 * Binds NewDisCoverFragment's category list, pager and title bar from its inflated view through
 * ButterKnife. Calling unbind clears those fields and the held target, so it can succeed only
 * once.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class NewDisCoverFragment_ViewBinding implements Unbinder {
  private NewDisCoverFragment target;

  @UiThread
  public NewDisCoverFragment_ViewBinding(NewDisCoverFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view's class does not
    // match.
    target.recyclerViewItem = Utils.findRequiredViewAsType(source, R.id.recycleview_item, "field 'recyclerViewItem'", RecyclerView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.rlTitile = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDisCoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewItem = null;
    target.mViewpager = null;
    target.rlTitile = null;
  }
}
