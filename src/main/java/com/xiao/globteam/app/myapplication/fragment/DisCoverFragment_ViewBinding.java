/*
 * Binds the view fields of DisCoverFragment to views looked up by id in a root view, and clears
 * those fields on unbind. The constructor fills all four fields. Unbind may run only once, because
 * it nulls the stored target first.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sak.ultilviewlib.UltimateRefreshView;
import com.xiao.globteam.app.myapplication.R;

public class DisCoverFragment_ViewBinding implements Unbinder {
  private DisCoverFragment target;

  @UiThread
  public DisCoverFragment_ViewBinding(DisCoverFragment target, View source) {
    this.target = target;

    target.recyclerViewItem = Utils.findRequiredViewAsType(source, R.id.recycleview_item, "field 'recyclerViewItem'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.rlTitile = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitile'", RelativeLayout.class);
    target.mUltimateRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mUltimateRefreshView'", UltimateRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisCoverFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views so they are not held after
    // the view hierarchy is gone.
    target.recyclerViewItem = null;
    target.recyclerView = null;
    target.rlTitile = null;
    target.mUltimateRefreshView = null;
  }
}
