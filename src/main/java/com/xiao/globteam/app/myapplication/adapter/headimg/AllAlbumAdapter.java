/*
 * Binds a list of albums to list rows, each showing the album's name, its image count and a
 * thumbnail of its first image. Rows reuse inflated views through a Holder kept in the view's tag.
 * Thumbnails come from a BitmapCacheActivity instance through displayBmp. The callback applies a
 * bitmap only when the ImageView's tag still equals the first extra parameter handed back, so a
 * recycled row cannot show another album's picture.
 */
package com.xiao.globteam.app.myapplication.adapter.headimg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.headimg.BitmapCacheActivity;
import com.xiao.globteam.app.myapplication.info.AlbumInfo;

import java.util.List;

public class AllAlbumAdapter extends BaseAdapter {

    final String TAG=getClass().getSimpleName();
    Activity act;
    List<AlbumInfo> dataList;
    BitmapCacheActivity cache;

    public AllAlbumAdapter(Activity act, List<AlbumInfo> list) {
        this.act = act;
        this.dataList = list;
        cache = new BitmapCacheActivity();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only when no recycled row is offered; afterwards the
        // Holder in the tag saves the findViewById calls.
        if (v == null) {
            holder = new Holder();
            v = View.inflate(act, R.layout.me_item_allalbum, null);
            holder.iv = (ImageView) v.findViewById(R.id.image);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.count = (TextView) v.findViewById(R.id.count);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        AlbumInfo item = dataList.get(position);
        holder.count.setText(String.valueOf(item.count));
        holder.name.setText(item.bucketName);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).thumbnailPath;
            String filePath = item.imageList.get(0).imagePath;
            // The tag must be set before displayBmp, because the callback compares it with the
            // loaded path to detect a row that has since been rebound.
            holder.iv.setTag(filePath);
            cache.displayBmp(holder.iv, thumbPath, filePath, callback);
        } else {
            // Clearing the bitmap stops a recycled row from keeping the thumbnail of the album it
            // showed before.
            holder.iv.setImageBitmap(null);
            Log.e(TAG,"no images in bucket "+item.bucketName);
        }
        return v;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView name;
        private TextView count;
    }

    /**
     * One callback is shared by all rows, since it identifies the target row only through the
     * ImageView and its tag.
     */
    BitmapCacheActivity.ImageCallback callback=new BitmapCacheActivity.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView!=null && bitmap!=null){
                String url=(String)params[0];
                // A mismatch means the view was rebound to another path while loading, so the late
                // bitmap is dropped and only logged.
                if (url!=null && url.equals((String)imageView.getTag())){
                    imageView.setImageBitmap(bitmap);
                }else{
                    Log.e(TAG, "callback, bmp not match");
                }
            }else{
                Log.e(TAG, "callback, bmp null");
            }
        }
    };
}
