/*
 * Screen that shows a QR code built from the "url" extra it was started with and can save that
 * code to the gallery. onCreate must read the extra before calling initView, because initView
 * renders the bitmap from it.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.utils.QRCodeUtil;

/**
 * 生产二维码
 */
public class CreadQRcodeActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView back;

    @BindView(R.id.title_title)
    TextView title;

    @BindView(R.id.iv_code)
    ImageView ivCode;

    private Context context = this;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_creadcode);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");


        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("");
        ivCode.setImageBitmap(QRCodeUtil.createQRCode(url));

    }

    @OnClick({R.id.title_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_save:
                // Builds a fresh bitmap from the same url instead of taking the one already shown
                // in ivCode.
                QRCodeUtil.saveImageToGallery(QRCodeUtil.createQRCode(url));
                break;
        }

    }

    /**
     * Starts this screen with the url in the "url" extra. The context is cast to Activity before
     * starting, so it must be one.
     */
    public static void startIntent(Context context, String url) {
        Intent intent = new Intent(context, CreadQRcodeActivity.class);
        intent.putExtra("url", url);
        ((Activity) context).startActivity(intent);

    }
}
