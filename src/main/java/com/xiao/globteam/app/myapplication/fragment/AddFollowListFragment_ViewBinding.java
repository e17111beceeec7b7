/*
 * ButterKnife binding for AddFollowListFragment: the constructor finds the two required views by
 * id in the given root and assigns them to the fragment's fields. unbind clears those fields and
 * may run only once.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class AddFollowListFragment_ViewBinding implements Unbinder {
  private AddFollowListFragment target;

  @UiThread
  public AddFollowListFragment_ViewBinding(AddFollowListFragment target, View source) {
    this.target = target;

    // Fails when the view is missing or has another type; the quoted field name appears in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.mUltimateRefreshView = Utils.findRequiredViewAsType(source, R.id.swiperfreshlayout, "field 'mUltimateRefreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFollowListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mUltimateRefreshView = null;
  }
}
