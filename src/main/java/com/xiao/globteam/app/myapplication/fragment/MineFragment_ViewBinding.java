/*
 * Connects a MineFragment to the views of its inflated layout and later releases them. The
 * constructor finds each required view by resource id and casts it into the fragment's matching
 * field. For six clickable views it also installs a debounced listener that forwards to the
 * fragment's single onClick(View), so that handler must tell the sources apart by the view it
 * receives. Those six views are kept in fields here so unbind can detach their listeners. unbind
 * may run only once after construction, because a second call finds target cleared and throws.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is how a repeated unbind is detected.
     */
    private MineFragment target;

    /**
     * Clickable views are held only so unbind can remove their listeners. For rl_like and rl_save
     * these fields are the only references, since the fragment has no field for them.
     */
    private View view7f090252;

    private View view7f090280;

    private View view7f090253;

    private View view7f0901ea;

    private View view7f0901e8;

    private View view7f0901ee;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.mine_usericon, "field 'ivAvatar'", ImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.mine_username, "field 'username'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'ivList'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
        // The untyped lookup plus castView is used instead of findRequiredViewAsType because the
        // same view is needed both as a field and as the click source.
        view = Utils.findRequiredView(source, R.id.title_iv, "field 'ivSeting' and method 'onClick'");
        target.ivSeting = Utils.castView(view, R.id.title_iv, "field 'ivSeting'", ImageView.class);
        view7f090252 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvName'", TextView.class);
        target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.tv_postsnum, "field 'tvPostNum'", TextView.class);
        target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follownum, "field 'tvFollowNum'", TextView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likenum, "field 'tvLikeNum'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        view7f090280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_message, "field 'ivMesage' and method 'onClick'");
        target.ivMesage = Utils.castView(view, R.id.title_message, "field 'ivMesage'", ImageView.class);
        view7f090253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pailie, "field 'rlPailie' and method 'onClick'");
        target.rlPailie = Utils.castView(view, R.id.rl_pailie, "field 'rlPailie'", RelativeLayout.class);
        view7f0901ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_messageNum, "field 'tvMessageNum'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperfreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        // Only the click is bound here, so the fragment never holds this view and it can be
        // reached only through view7f0901e8.
        view = Utils.findRequiredView(source, R.id.rl_like, "method 'onClick'");
        view7f0901e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_save, "method 'onClick'");
        view7f0901ee = view;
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
        // Copying target first lets this.target be cleared at once while the fields are still
        // nulled through the copy.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views of a layout that is being torn
        // down.
        target.ivAvatar = null;
        target.username = null;
        target.viewPager = null;
        target.ivList = null;
        target.ivLike = null;
        target.ivSave = null;
        target.ivSeting = null;
        target.tvName = null;
        target.tvPostNum = null;
        target.tvFollowNum = null;
        target.tvLikeNum = null;
        target.tvContent = null;
        target.tvEdit = null;
        target.ivMesage = null;
        target.rlPailie = null;
        target.tvMessageNum = null;
        target.swipeRefreshLayout = null;
        target.appBarLayout = null;

        // Each anonymous listener captures the fragment, so removing it cuts the link from the
        // view back to the fragment before the stored view is dropped.
        view7f090252.setOnClickListener(null);
        view7f090252 = null;
        view7f090280.setOnClickListener(null);
        view7f090280 = null;
        view7f090253.setOnClickListener(null);
        view7f090253 = null;
        view7f0901ea.setOnClickListener(null);
        view7f0901ea = null;
        view7f0901e8.setOnClickListener(null);
        view7f0901e8 = null;
        view7f0901ee.setOnClickListener(null);
        view7f0901ee = null;
    }
}
