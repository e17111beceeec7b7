/*
 * Connects LoginActivity's five view fields to the views with matching ids in its layout. It wires
 * no listeners, because LoginActivity sets its own. The constructor fills the fields, and unbind
 * sets them back to null, throwing if called a second time.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent from the layout or its view has another
    // type, so layout ids and field types must stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.popLinear = Utils.findRequiredViewAsType(source, R.id.pop_linear, "field 'popLinear'", LinearLayout.class);
    target.tvSwitchAccounts = Utils.findRequiredViewAsType(source, R.id.tv_switchaccunts, "field 'tvSwitchAccounts'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_signup, "field 'tvSignUp'", TextView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.popLinear = null;
    target.tvSwitchAccounts = null;
    target.tvSignUp = null;
    target.ivTop = null;
  }
}
