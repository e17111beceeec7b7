/*
 * Shows one album's images in a three-column grid and records picks as image paths in
 * HeadImgUtil's selection list. Type 1 takes one tapped image at once and calls
 * MyApplication.delete for this screen and the album list. Type 2 toggles checks up to maxcount
 * and updates the "n/max" label, and the confirm button makes the same delete calls once at least
 * one image is picked. The selection list comes from HeadImgUtil, so picks already in it count
 * toward the limit.
 */
package com.xiao.globteam.app.myapplication.activity.headimg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.headimg.ImgAdapter;
import com.xiao.globteam.app.myapplication.info.ImgInfo;
import com.xiao.globteam.app.myapplication.utils.AlbumUtil;
import com.xiao.globteam.app.myapplication.utils.HeadImgUtil;
import com.xiao.globteam.app.myapplication.utils.ProjectUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;

import java.util.List;

public class ImageActivity extends Activity implements ImgAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Same key that AllAlbumActivity uses to put the image list.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private Context context = this;
    AlbumUtil albumUtil;
    List<ImgInfo> dataList;
    private RecyclerView recyclerView;
    private ImgAdapter imgAdapter;
    private GridLayoutManager layoutManager;
    private ImageView back;
    private TextView sure;
    private int maxcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_image);
        MyApplication.add(ProjectUtil.getClassName(context), context);
        // initView must come first, because sure is looked up there and written a few steps later.
        initView();
        albumUtil = AlbumUtil.getInstance();
        albumUtil.init(getApplicationContext());
        // Unchecked cast of the list put by AllAlbumActivity; it is null if the screen starts
        // without that extra.
        dataList = (List<ImgInfo>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        maxcount = HeadImgUtil.getMaxcount();
        // A limit of 0 is treated as 1, so the label starts as "0/1确定".
        if (maxcount == 0) {
            maxcount = 1;
        }
        // Counts paths already in the selection list, for example "2/9确定" after picks in another
        // album.
        sure.setText(HeadImgUtil.getSelectImgInfos().size() + "/" + maxcount + "确定");
        settingContent();
    }

    private void settingContent() {
        imgAdapter = new ImgAdapter(context, dataList, null);
        recyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.title_back);
        sure = findViewById(R.id.title_sure);
        recyclerView = findViewById(R.id.image_recyclerview);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        back.setImageResource(R.mipmap.ic_back);
    }

    @Override
    public void onRvItemClick(View view, ImageView checkView, int position) {
        // Only taps whose view id is R.id.image are handled.
        switch (view.getId()) {
            case R.id.image:
                // Type 1 adds the path without a limit check and closes at once; any type other
                // than 1 or 2 does nothing.
                if (HeadImgUtil.getType() == 2) {
                    chooseMult(checkView, position);
                } else if (HeadImgUtil.getType() == 1) {
                    HeadImgUtil.getSelectImgInfos().add(dataList.get(position).imagePath);
                    MyApplication.delete(ProjectUtil.getClassName(context));
                    MyApplication.delete(AllAlbumActivity.class.getSimpleName());
                }
                break;
        }
    }

    /**
     * With maxcount 3 and three images picked, tapping an unpicked image only shows a toast, and
     * tapping a picked one unchecks it and shows "2/3确定". Below the limit a tap toggles. Each
     * branch updates the ImgInfo flag and the path list together so the two stay in step.
     */
    private void chooseMult(ImageView checkView, int position) {
        if (HeadImgUtil.getSelectImgInfos().size() == maxcount && !dataList.get(position).isSelected()) {
            ToastUtil.showMust(context, "最多只可以选择" + maxcount + "张图片");
        } else if (HeadImgUtil.getSelectImgInfos().size() == maxcount && dataList.get(position).isSelected()) {
            dataList.get(position).setIsSelected(false);
            // List.remove(Object) removes the first equal path string.
            HeadImgUtil.getSelectImgInfos().remove(dataList.get(position).imagePath);
            checkView.setImageResource(R.mipmap.check_no);
            sure.setText(HeadImgUtil.getSelectImgInfos().size() + "/" + maxcount + "确定");
        } else {
            if (dataList.get(position).isSelected()) {
                dataList.get(position).setIsSelected(false);
                HeadImgUtil.getSelectImgInfos().remove(dataList.get(position).imagePath);
                checkView.setImageResource(R.mipmap.check_no);
                sure.setText(HeadImgUtil.getSelectImgInfos().size() + "/" + maxcount + "确定");
            } else {
                dataList.get(position).setIsSelected(true);
                HeadImgUtil.getSelectImgInfos().add(dataList.get(position).imagePath);
                checkView.setImageResource(R.mipmap.img_check);
                sure.setText(HeadImgUtil.getSelectImgInfos().size() + "/" + maxcount + "确定");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_sure:
                // Confirm with nothing picked only shows a toast; otherwise it makes the same two
                // MyApplication.delete calls as a type 1 pick.
                if (HeadImgUtil.getSelectImgInfos().size() == 0) {
                    ToastUtil.showMust(context, "请先选择图片");
                } else {
                    MyApplication.delete(ProjectUtil.getClassName(context));
                    MyApplication.delete(AllAlbumActivity.class.getSimpleName());
                }
                break;
            default:
                break;
        }
    }
}
