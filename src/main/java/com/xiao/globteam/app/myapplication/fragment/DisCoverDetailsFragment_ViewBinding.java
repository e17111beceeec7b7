/*
 * Connects DisCoverDetailsFragment's five view fields to the views in an inflated layout, and
 * clears them again. The constructor looks up each id in source and casts the view to the field's
 * type; unbind sets the same fields to null. unbind works only once, because a second call finds
 * target cleared and throws.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.R;

public class DisCoverDetailsFragment_ViewBinding implements Unbinder {
    private DisCoverDetailsFragment target;

    @UiThread
    public DisCoverDetailsFragment_ViewBinding(DisCoverDetailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source; the quoted text names
        // the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", XRecyclerView.class);
        target.tv3006 = Utils.findRequiredViewAsType(source, R.id.tv_3006, "field 'tv3006'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperfreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_progressWheel, "field 'relativeLayout'", RelativeLayout.class);
        target.tvNoMore = Utils.findRequiredViewAsType(source, R.id.tv_nomore, "field 'tvNoMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DisCoverDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.recyclerView = null;
        target.tv3006 = null;
        target.swipeRefreshLayout = null;
        target.relativeLayout = null;
        target.tvNoMore = null;
    }
}
