/*
 * Shows remote images in a two-column staggered grid: initView fills the list field with nine
 * image URLs and gives the list to ImageListAdapter, which the RecyclerView displays. Both buttons
 * go to one onClick handler. One button asks the adapter to clear; the other appends the same nine
 * URLs again and installs a new adapter built from the list. ButterKnife.bind in onCreate sets the
 * view fields and the click handler, so it must run after setContentView and before initView.
 * getBitmap is a standalone blocking helper that downloads and decodes one image.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.ImageListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_xianshi)
    Button btnXianshi;


    /**
     * URLs in display order. The list is created at declaration, so initView and onClick can
     * append to it without a null check.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Set in initView and replaced on each press of btn_xianshi, so clear goes to the most
     * recently installed adapter.
     */
    private ImageListAdapter imageListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding; otherwise ButterKnife's required-view
        // lookups find nothing and throw.
        setContentView(R.layout.act_imagelist);
        ButterKnife.bind(this);
        // Runs after binding because initView uses recyclerView.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Two vertical columns where each item keeps its own height, so images with different
        // aspect ratios stagger instead of lining up in rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);


        list.add("http://media.example/11ded2c0509e724685bbf8f4a3750bc317.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/1167f6c28488b04804af46cdc82862e1c1.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/11d9ffc24cb2f4460bb50c136481ec04f5.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/1131968b86e21f4e819d8d982bc167ab26.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/118e834f59caa646119f61b12e1bc6406f.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/110a3a429a9a254287ba1296d165e4ab0c.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/117db3824bad444caf933fcb7af1b31e99.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/115b7b3046c1f54f998b6ff3e9730196fa.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
        list.add("http://media.example/11b9f62aee291c42ec8983ea2d5dbbb2b1.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");


        imageListAdapter = new ImageListAdapter(this,list);
        recyclerView.setAdapter(imageListAdapter);
    }

    @OnClick({R.id.btn_clear, R.id.btn_xianshi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                imageListAdapter.clear();
                break;
            case R.id.btn_xianshi:
                list.add("http://media.example/11ded2c0509e724685bbf8f4a3750bc317.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/1167f6c28488b04804af46cdc82862e1c1.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/11d9ffc24cb2f4460bb50c136481ec04f5.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/1131968b86e21f4e819d8d982bc167ab26.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/118e834f59caa646119f61b12e1bc6406f.jpg?Expires=1560999214&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/110a3a429a9a254287ba1296d165e4ab0c.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/117db3824bad444caf933fcb7af1b31e99.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/115b7b3046c1f54f998b6ff3e9730196fa.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                list.add("http://media.example/11b9f62aee291c42ec8983ea2d5dbbb2b1.jpg?Expires=1560999266&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER");
                // A new adapter is set instead of notifying the old one, so the RecyclerView
                // rebinds every item from scratch.
                imageListAdapter = new ImageListAdapter(this,list);
                recyclerView.setAdapter(imageListAdapter);
                break;
            default:
                break;
        }
    }


    /**
     * Opens an HTTP GET to url and decodes the response body into a Bitmap. It returns null for
     * any status other than 200 (a 404, for example, gives null) or when BitmapFactory cannot
     * decode the stream. A malformed url or a network failure surfaces as IOException. This is
     * network I/O, so on Android it must be called off the main thread.
     */
    public static Bitmap getBitmap(String url) throws IOException {
        Bitmap bm = null;
        URL iconUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
        // 5 * 1000 ms is 5 seconds, and it limits only establishing the connection, not reading
        // the body.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // getResponseCode sends the request, so the network exchange happens here.
        int responseCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) {
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
        }
        return bm;
    }

}
