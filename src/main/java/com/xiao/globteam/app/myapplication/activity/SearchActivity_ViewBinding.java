/*
 * Wires SearchActivity's view fields for ButterKnife. The constructor looks up title_back and
 * et_search in the source view, assigns them to back and etSearch, and sends debounced clicks on
 * title_back to target.onClick. The one-argument constructor searches the window's decor view.
 * unbind clears these references and the listener; a second call throws.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.globteam.app.myapplication.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    private View view7f090250;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;
        // Throws if the id is not in the layout; the text names the field and method in that
        // error.
        View view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", ImageView.class);
        // Kept so unbind can detach the click listener.
        this.view7f090250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call fail the null check above.
            this.target = null;
            target.back = null;
            target.etSearch = null;
            this.view7f090250.setOnClickListener(null);
            this.view7f090250 = null;
        }
    }
}
