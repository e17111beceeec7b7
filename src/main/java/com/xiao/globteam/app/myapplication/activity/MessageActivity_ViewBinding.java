/*
 * Connects MessageActivity's @BindView fields and its onClick handler to views in the inflated
 * layout, and detaches them again. The constructor looks up each required view under the given
 * root, casts it to the field's type and assigns it. unbind reverses this and may run only once.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.widget.tablayout.SlidingTabLayout;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View view7f090250;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // With no root given, lookups start from the activity window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        // The back view is also kept in view7f090250 so that unbind can remove its click listener
        // after the field is cleared.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", ImageView.class);
        view7f090250 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before passing the view to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_um, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.tabLayout = null;
        target.viewPager = null;

        view7f090250.setOnClickListener(null);
        view7f090250 = null;
    }
}
