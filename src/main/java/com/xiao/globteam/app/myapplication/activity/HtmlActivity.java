/*
 * Shows the web page named by the "url" extra in a WebView, with the "title" extra in the title
 * bar. startIntent packs both extras, and initView reads them back.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;

/**
 * A web page (help, terms, privacy) under a title bar with a back button.
 */
public class HtmlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_html);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        // Without this, pages that depend on scripts would load with their scripts not run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The title is shown exactly as passed; the caller chooses it for the page it opens.
     */
    public static void startIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
