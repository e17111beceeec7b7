/*
 * Connects LikesActivity's view fields to the views of its layout and routes taps on the back
 * button to LikesActivity.onClick. The constructor looks up each view by id and assigns it to the
 * matching field. unbind later clears those fields and the click listener so the activity's views
 * are released. unbind may run only once; a second call finds target null and throws.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class LikesActivity_ViewBinding implements Unbinder {
  private LikesActivity target;

  private View view7f090250;

  @UiThread
  public LikesActivity_ViewBinding(LikesActivity target) {
    // Uses the window's decor view as the root when searching for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikesActivity_ViewBinding(final LikesActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so it is found once and kept in
    // view7f090250 for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", ImageView.class);
    view7f090250 = view;
    // The debouncing listener forwards the tap to the activity's onClick, which finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'title'", TextView.class);
    target.tvTitleBack = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'tvTitleBack'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.tvTitleBack = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
  }
}
