/*
 * Binds HomeDisCoverFragment's six view fields to views found by id in the root view and nulls
 * them again on unbind. Each lookup requires the view to exist with the stated type; otherwise
 * binding fails with an error that names the field. Unbind nulls the stored target first, so it
 * works only once.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.R;

public class HomeDisCoverFragment_ViewBinding implements Unbinder {
  private HomeDisCoverFragment target;

  @UiThread
  public HomeDisCoverFragment_ViewBinding(HomeDisCoverFragment target, View source) {
    this.target = target;

    // The recycleview id is read here as an XRecyclerView, which the fragment needs for its
    // loading listener and pull-refresh switch.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", XRecyclerView.class);
    target.tv3006 = Utils.findRequiredViewAsType(source, R.id.tv_3006, "field 'tv3006'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperfreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.rl_progressWheel, "field 'progressWheel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDisCoverFragment target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed views be released even though the fragment object
    // lives on.
    target.recyclerView = null;
    target.tv3006 = null;
    target.swipeRefreshLayout = null;
    target.ivSearch = null;
    target.rlTitle = null;
    target.progressWheel = null;
  }
}
