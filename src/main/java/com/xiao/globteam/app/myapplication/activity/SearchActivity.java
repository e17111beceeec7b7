/*
 * Runs a search screen: when the keyboard's search action fires on the text field, it opens
 * SearchResultActivity with the typed text under the "content" extra, and the back icon finishes
 * the screen. ButterKnife binding in onCreate must come before initView, which reads the bound
 * etSearch.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiao.globteam.app.myapplication.R;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.et_search)
    EditText etSearch;
    private Context context;

    public SearchActivity() {
        // Kept as a field so the editor listener can start SearchResultActivity from this Activity.
        this.context = this;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_search);
        // Must run before initView, or etSearch is still null when the listener is attached.
        ButterKnife.bind(this);
        this.initView();
    }

    protected void initView() {
        super.initView();
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is read when the action fires, so an empty field still opens the
                    // result screen with an empty string.
                    context.startActivity(new Intent(context, SearchResultActivity.class)
                            .putExtra("content", etSearch.getText().toString()));
                }

                // Returning false leaves the action unconsumed, so the input method's default
                // handling still runs.
                return false;
            }
        });
    }

    @OnClick({R.id.title_back})
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            this.finish();
        }

    }

    /**
     * Requires an Activity context; any other Context fails the cast.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        ((Activity) context).startActivity(intent);
    }
}
