/*
 * Binds HomeFollowFragment's eight view fields to views found by id in the root view and nulls
 * them again on unbind. Each lookup requires a view of the given type; if one is absent or of
 * another type, binding fails with an error naming the field. The stored target is cleared before
 * the fields, so a second unbind throws. The layout must therefore contain all eight ids with
 * matching view classes.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.utils.ProgressWheel;

public class HomeFollowFragment_ViewBinding implements Unbinder {
  private HomeFollowFragment target;

  @UiThread
  public HomeFollowFragment_ViewBinding(HomeFollowFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", XRecyclerView.class);
    target.recyclerViewHorList = Utils.findRequiredViewAsType(source, R.id.recycleview_horlist, "field 'recyclerViewHorList'", RecyclerView.class);
    // The refreshView id is expected here to be a SwipeRefreshLayout, whatever the field's name
    // suggests, so the layout must declare that class.
    target.mUltimateRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mUltimateRefreshView'", SwipeRefreshLayout.class);
    target.linHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'linHead'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tv3006 = Utils.findRequiredViewAsType(source, R.id.tv_3006, "field 'tv3006'", TextView.class);
    // The progressWheel id must be the app's own ProgressWheel view, not a RelativeLayout as in
    // HomeDisCoverFragment.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    target.popLinear = Utils.findRequiredViewAsType(source, R.id.pop_linear, "field 'popLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowFragment target = this.target;
    // Guards against a repeated unbind, which would otherwise null fields of a fragment that may
    // already hold newer views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewHorList = null;
    target.mUltimateRefreshView = null;
    target.linHead = null;
    target.ivSearch = null;
    target.tv3006 = null;
    target.progressWheel = null;
    target.popLinear = null;
  }
}
