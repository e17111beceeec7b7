/*
 * Lists the image albums that AlbumUtil finds and opens ImageActivity with the chosen album's
 * image list. It registers itself with MyApplication under ProjectUtil.getClassName, and
 * ImageActivity later calls MyApplication.delete with this class's simple name.
 */
package com.xiao.globteam.app.myapplication.activity.headimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.headimg.AllAlbumAdapter;
import com.xiao.globteam.app.myapplication.info.AlbumInfo;
import com.xiao.globteam.app.myapplication.utils.AlbumUtil;
import com.xiao.globteam.app.myapplication.utils.ProjectUtil;

import java.io.Serializable;
import java.util.List;

public class AllAlbumActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Must stay equal to ImageActivity.EXTRA_IMAGE_LIST, which reads the extra under the same key.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private Context context = this;
    private ListView listView;
    private AllAlbumAdapter adapter;
    private ImageView back, right;
    private TextView title;
    private List<AlbumInfo> dataList;
    private AlbumUtil albumUtil;
    /**
     * Static, so the decoded placeholder set in initData outlives this activity and is reachable
     * from other classes.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_allalbum);
        MyApplication.add(ProjectUtil.getClassName(context), context);
        // init must run before initData, because getImagesBucketList is called on the same
        // instance.
        albumUtil = AlbumUtil.getInstance();
        albumUtil.init(getApplicationContext());
        // initData fills dataList before initView hands it to the adapter.
        initData();
        initView();
    }

    private void initData() {
        dataList = albumUtil.getImagesBucketList(false);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background);
    }

    private void initView() {
        title = findViewById(R.id.title_title);
        title.setText("选择图片");
        back = findViewById(R.id.title_back);
        listView = findViewById(R.id.lv);
        adapter = new AllAlbumAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        back.setImageResource(R.mipmap.ic_back);
    }

    public static void startIntent(Activity activity) {
        Intent intent = new Intent(activity, AllAlbumActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageActivity.class);
        // position indexes dataList directly, so adapter rows must follow dataList order. The cast
        // fails with ClassCastException unless the list's runtime type is Serializable.
        intent.putExtra(AllAlbumActivity.EXTRA_IMAGE_LIST,
                (Serializable) dataList.get(position).imageList);
        startActivity(intent);
    }

}
