/*
 * Binds the settings screen's views to fields of a SeetingActivity and sends clicks on the back
 * button and eight settings rows to its onClick. The constructor finds each required view in the
 * given root, assigns the typed ones to the activity's fields and keeps each clickable view in a
 * field of its own. Later, unbind goes over the same set, nulling the activity's fields and
 * removing every click listener. The binding must be created after the activity's content is in
 * place, because each required lookup throws if its id is missing, and unbind may run only once.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class SeetingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null target also marks the binding as already released.
     */
    private SeetingActivity target;
    /**
     * Each view7f… field holds one clickable view found in the constructor. They are private and
     * read only in unbind, where their listeners are cleared.
     */
    private View view7f090250;
    private View view7f09017e;
    private View view7f090175;
    private View view7f09017d;
    private View view7f090182;
    private View view7f090183;
    private View view7f090189;
    private View view7f090176;
    private View view7f09018b;

    @UiThread
    public SeetingActivity_ViewBinding(SeetingActivity target) {
        // Searches the whole window's decor view, so the window must already hold the inflated
        // layout when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeetingActivity_ViewBinding(final SeetingActivity target, View source) {
        this.target = target;

        View view;
        // title_back is both stored as back and given a click handler, which is why the
        // description names a field and a method. The string is used only in the exception message
        // when the view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", ImageView.class);
        view7f090250 = view;
        // The debouncing listener filters rapid repeated clicks and forwards the clicked view to
        // target.onClick. The activity's onClick must therefore tell the nine views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only assigned to fields and get no listener, so unbind just nulls them.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'title'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvTitle'", TextView.class);
        target.tvYinSi = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'tvYinSi'", TextView.class);
        target.tvTiaoKuan = Utils.findRequiredViewAsType(source, R.id.tv_tioakuan, "field 'tvTiaoKuan'", TextView.class);
        target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
        target.tvClearChche = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearChche'", TextView.class);
        target.tvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
        target.clean = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache_M, "field 'clean'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.setting_versionName, "field 'tvVersionName'", TextView.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_need_update, "field 'tvUpdate'", TextView.class);
        // From here on the rows are bound for clicks only; the activity has no field for them, so
        // the view is held in a field here.
        view = Utils.findRequiredView(source, R.id.ll_language, "method 'onClick'");
        view7f09017e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chagnepwd, "method 'onClick'");
        view7f090175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClick'");
        view7f09017d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_log_out, "method 'onClick'");
        view7f090182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_privace_pollcy, "method 'onClick'");
        view7f090183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_terms_of_use, "method 'onClick'");
        view7f090189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
        view7f090176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_version_update, "method 'onClick'");
        view7f09018b = view;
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
        SeetingActivity target = this.target;
        // A second unbind throws IllegalStateException instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields read null, so any code touching them after unbind
        // must check for null.
        target.back = null;
        target.title = null;
        target.tvTitle = null;
        target.tvYinSi = null;
        target.tvTiaoKuan = null;
        target.tvHelp = null;
        target.tvClearChche = null;
        target.tvVersionUpdate = null;
        target.clean = null;
        target.tvVersionName = null;
        target.tvUpdate = null;

        // Each anonymous listener captures the final target parameter. Removing the listeners
        // stops the views from keeping the activity reachable.
        view7f090250.setOnClickListener(null);
        view7f090250 = null;
        view7f09017e.setOnClickListener(null);
        view7f09017e = null;
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
        view7f09017d.setOnClickListener(null);
        view7f09017d = null;
        view7f090182.setOnClickListener(null);
        view7f090182 = null;
        view7f090183.setOnClickListener(null);
        view7f090183 = null;
        view7f090189.setOnClickListener(null);
        view7f090189 = null;
        view7f090176.setOnClickListener(null);
        view7f090176 = null;
        view7f09018b.setOnClickListener(null);
        view7f09018b = null;
    }
}
