/*
 * Shows images from a list of URL strings, handing each URL and the row's ImageView to
 * GlideUtil.glideImg2 for loading. The list is the caller's own, so clear empties it for the
 * caller as well before redrawing. A separate static helper fetches one image over HTTP and
 * decodes it into a Bitmap. That helper does not use the adapter's list.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {
    private List<String> imageUrls = new ArrayList<>();
    private Context context;
    public OnItemViewClickListener onItemViewClickListener;
    private OnItemClickListener mOnItemClickListener;

    public ImageListAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_imglist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Loading is delegated to GlideUtil, so this method makes no network call itself and
        // returns as soon as the request is handed over.
        GlideUtil.glideImg2(context,imageUrls.get(position),vh.ivContent);
    }



    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public void clear() {
        imageUrls.clear();
        notifyDataSetChanged();
    }

    /**
     * The call blocks until the server answers, so it has to run off the main thread, where
     * Android rejects network calls. A malformed path throws MalformedURLException, which is an
     * IOException, from the URL constructor.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        //转化为连接对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect phase is limited to 5000 ms. After that, a slow response body is read
        // with HttpURLConnection's default read timeout.
        conn.setConnectTimeout(5000);
        //设置请求方式，默认为GET
        conn.setRequestMethod("GET");
        // Only status 200 is decoded. Any other status, such as 404 or 304, returns null, so
        // callers must check for null.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image format it can decode,
            // which is a second source of null.
            return BitmapFactory.decodeStream(is);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }


    public interface OnItemViewClickListener {
        void onViewClick(int position, int viewtype);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_content);
        }
    }
}
