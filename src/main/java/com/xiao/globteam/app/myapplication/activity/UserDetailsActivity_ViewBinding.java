/*
 * Binds UserDetailsActivity's annotated fields to views found under a root view and routes clicks
 * on title_iv, tv_edit and title_back to its onClick. The one-argument constructor uses the
 * window's decor view as that root. Each required lookup throws if the id is absent or the view
 * has the wrong type. The three clickable views are kept so that unbind can detach their listeners
 * after clearing every field, and unbind works once per binding.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

public class UserDetailsActivity_ViewBinding implements Unbinder {
  private UserDetailsActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   */
  private View titleIvClickView;

  private View tvEditClickView;

  private View titleBackClickView;

  @UiThread
  public UserDetailsActivity_ViewBinding(UserDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailsActivity_ViewBinding(final UserDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.usericon = Utils.findRequiredViewAsType(source, R.id.mine_usericon, "field 'usericon'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.mine_username, "field 'username'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'ivList'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    // title_iv is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.title_iv, "field 'ivSeting' and method 'onClick'");
    target.ivSeting = Utils.castView(view, R.id.title_iv, "field 'ivSeting'", ImageView.class);
    titleIvClickView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvName is bound to the tv_title_back view.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvName'", TextView.class);
    target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.tv_postsnum, "field 'tvPostNum'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follownum, "field 'tvFollowNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likenum, "field 'tvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.title_back, "field 'ivBack'", ImageView.class);
    titleBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSave = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailsActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usericon = null;
    target.username = null;
    target.viewPager = null;
    target.ivList = null;
    target.ivLike = null;
    target.ivSave = null;
    target.ivSeting = null;
    target.tvEdit = null;
    target.tvName = null;
    target.tvPostNum = null;
    target.tvFollowNum = null;
    target.tvLikeNum = null;
    target.ivBack = null;
    target.rlSave = null;
    target.tvContent = null;

    // Removing the listeners stops these views from holding the activity through the forwarding
    // callbacks after unbinding.
    titleIvClickView.setOnClickListener(null);
    titleIvClickView = null;
    tvEditClickView.setOnClickListener(null);
    tvEditClickView = null;
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
  }
}
