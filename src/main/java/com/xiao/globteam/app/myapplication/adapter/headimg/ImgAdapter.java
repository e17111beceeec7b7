/*
 * RecyclerView adapter that shows image thumbnails in a grid with a check mark on each item. Each
 * bind tags the thumbnail view with the image path and asks a BitmapCacheActivity instance to load
 * the thumbnail. The callback applies a bitmap only if its first parameter still equals that tag.
 * The check mark only mirrors ImgInfo.isSelected; the adapter never changes it. A click on a
 * thumbnail goes, with that item's check view and position, to the listener given to
 * setOnItemClickListener, so the owner can toggle selection.
 */
package com.xiao.globteam.app.myapplication.adapter.headimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.headimg.BitmapCacheActivity;
import com.xiao.globteam.app.myapplication.info.ImgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgAdapter extends RecyclerView.Adapter {
    final String TAG=getClass().getSimpleName();
    private Context context;
    private List<ImgInfo> dataList;
    private TextCallback textcallback = null;
    private BitmapCacheActivity cache;
    private Map<String, String> map = new HashMap<>();
    private int selectTotal=0;
    protected OnItemClickListener onItemClickListener;//声明变量
    private ArrayList<String> selectImgInfos = new ArrayList<>();
    private Handler mHandler;

    public ImgAdapter(Context context, List<ImgInfo> list, Handler mHandler) {
        this.context = context;
        this.dataList = list;
        cache = new BitmapCacheActivity();
        this.mHandler = mHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_image, null);
        //加载对应的布局。
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        //自定义的监听事件。
        viewHolder.icon.setOnClickListener(new ImgAdapterClickListener(viewHolder.selected, position));

        ImgInfo data = dataList.get(position);
        // Setting the tag before the load lets the callback reject a bitmap that arrives after
        // this holder was rebound to another image.
        viewHolder.icon.setTag(data.imagePath);
        cache.displayBmp(viewHolder.icon, data.thumbnailPath, data.imagePath, callback);
        // Both branches set an image, so a recycled holder never keeps the check mark of its
        // earlier item.
        if (data.isSelected) {
            viewHolder.selected.setImageResource(R.mipmap.img_check);
        } else {
            viewHolder.selected.setImageResource(R.mipmap.check_no);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    BitmapCacheActivity.ImageCallback callback = new BitmapCacheActivity.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                // Only a bitmap whose path matches the view's current tag is shown; stale results
                // from scrolled-away items are ignored.
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Replaces the list reference instead of adding to it, and nothing is redrawn until the caller
     * notifies the adapter.
     */
    public void append(ArrayList<ImgInfo> infos) {
        this.dataList = infos;

    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    public interface TextCallback {
        public void onListen(int n);
    }

    /**
     * The three child views are looked up once, when a holder is created, and then reused on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView selected;
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            selected = (ImageView) itemView.findViewById(R.id.isselected);
            text = (TextView) itemView.findViewById(R.id.item_image_grid_text);
        }
    }


    /**
     * Keeps the check-mark view and position of one bound item so a click can report both.
     */
    class ImgAdapterClickListener implements View.OnClickListener {
        private int position;
        private ImageView selected;

        public ImgAdapterClickListener(ImageView selected, int position) {
            this.position = position;
            this.selected = selected;
        }

        @Override
        public void onClick(View view) {
            // setOnItemClickListener must have been called before the first click, because the
            // listener is used without a null check.
            onItemClickListener.onRvItemClick(view, selected, position);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The owner gets the clicked view, that item's check-mark ImageView and its adapter position,
     * so it can update the mark itself.
     */
    public interface OnItemClickListener {
        void onRvItemClick(View view, ImageView selected, int position);
    }
}
