/*
 * Binds the text field of a HistorySearchAdapter.ViewHolder to its view in the item layout, then
 * releases that reference when unbind is called once.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class HistorySearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistorySearchAdapter.ViewHolder target;

  @UiThread
  public HistorySearchAdapter$ViewHolder_ViewBinding(HistorySearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Finds the view with id type under source and casts it to TextView. The quoted field name
    // goes into the error that is thrown if the view is missing.
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySearchAdapter.ViewHolder target = this.target;
    // A second unbind finds target already set to null and fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mType = null;
  }
}
