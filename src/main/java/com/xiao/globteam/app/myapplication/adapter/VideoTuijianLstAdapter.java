/*
 * Feeds a grid of recommended items, each showing a cover image, a title and a like toggle. Bind
 * sizes each cover to half the screen width minus margins, scaled by the item's own image ratio.
 * It reloads the cover only when its URL differs from the one cached in the view tag. Binding the
 * second-to-last row fires the refresh listener so the owner can load more. refresh then appends
 * the new rows. A like tap updates the list and icon at once, then POSTs or DELETEs to the server.
 * The change is reverted if the response error code is not "0", and a "refushLike" broadcast is
 * sent on success.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list reference is shared with the caller. Like taps write the liked flag straight into its
 * beans.
 */
public class VideoTuijianLstAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ListInfo.ResponseInfoBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemViewOnRefush mOnItemReush;
    public OnItemViewClickListener onItemViewClickListener;
    /**
     * Holds the last request body built by netDeleteLike. If JSON parsing fails, the previous
     * value, or null, is sent instead.
     */
    public JSONObject myJsonObject;
    public VideoTuijianLstAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_tuijian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    // Passes the clicked position and the fixed value 3 to the registered
                    // listener.
                    onItemViewClickListener.onViewClick(position, 3);
                }
            }
        });
        // Binding the second-to-last row asks the owner for more data. Example: with 20 rows,
        // binding position 18 fires it, and it fires again whenever that row is rebound.
        if (position == getItemCount() - 2) {
            if (mOnItemReush != null) {
                mOnItemReush.onRefush(true);
            }
        }
        ViewGroup.LayoutParams layoutParams = vh.ivContent.getLayoutParams();
        // The cast applies before dividing, so the half width stays fractional. Example: 1080px
        // screen with 45dp = 135px gives 945/2 = 472.5, and an image of 400x600 gives
        // 472.5/400*600 = 708.75, cast to 708. A zero width yields Infinity, which casts to
        // Integer.MAX_VALUE.
        double itemHeight= (double) (ScreenUtil.getScreenWidth(context)- Util.dip2px(context,45))/2/Integer.valueOf(list.get(position).itemImageWidth)*Integer.valueOf(list.get(position).itemImageHeight);
        layoutParams.height = (int) itemHeight;
        // Integer division here, so the width is 472 in the example above while the height used
        // 472.5.
        layoutParams.width=(ScreenUtil.getScreenWidth(context)- Util.dip2px(context,45))/2;
        vh.ivContent.setLayoutParams(layoutParams);
        if (list.get(position).liked.equals("true")){
            vh.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_like_pre));
        }else {
            vh.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_like_nor));
        }
        vh.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored token, a tap opens login and leaves the like state unchanged.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    // Only the exact string "false" likes. Any other value, including empty, takes
                    // the unlike path.
                    if (!TextUtils.isEmpty(list.get(position).liked) &&list.get(position).liked.equals("false")) {
                        // Optimistic update: the bean and icon change before the request, and the
                        // network callbacks undo it if the server reports an error.
                        list.get(position).liked = "true";
                        vh.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_like_pre));
                        netLike(vh.ivLike,list.get(position).itemId,position);
                    } else {
                        list.get(position).liked = "false";
                        vh.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_video_like_nor));
                        netDeleteLike(vh.ivLike,list.get(position).itemId,position);
                    }
                }else {
                    LoginActivity.startIntent(context);
                }

            }
        });
        // The tag caches the URL last loaded into this view, so a recycled holder already showing
        // the same image is not reloaded.
        if (vh.ivContent!=null&&vh.ivContent.getTag(R.id.iv_content)!=null){
            if(!list.get(position).itemImage.equals(vh.ivContent.getTag(R.id.iv_content))) {
                GlideUtil.glideImgRoundInt(context, list.get(position).itemImage, vh.ivContent, 10);
                vh.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
            }
        }else{
            GlideUtil.glideImgRoundInt(context, list.get(position).itemImage, vh.ivContent, 10);
            vh.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
        }
        vh.tvTitle.setText(list.get(position).itemTitle);

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public void setmOnItemReush(OnItemViewOnRefush listener) {
        this.mOnItemReush = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;

    }

    public interface OnItemViewOnRefush {
        void onRefush(boolean isRefush);
    }

    public interface OnItemViewClickListener {
        void onViewClick(int position,int id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent;
        private TextView tvTitle;
        private ImageView ivLike;
        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);

        }
    }

    public void refresh(int position){
        // The position argument is ignored and every row is rebound.
        notifyDataSetChanged();
    }
    public void refresh(List<ListInfo.ResponseInfoBean> lists ,int position){
        this.list =lists;
        // Treats everything from position to the end of the new list as newly inserted. Example:
        // 20 old rows, 30 new, position 20 inserts 10 rows.
        notifyItemRangeInserted(position,lists.size() - position);

    }
    private void netLike(final ImageView ivLike, final String id, final int position) {
        VolleyUtil.postString(context, "/api/private/like", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List requestSendCookie) {
                DateResponseInfo responseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                // errorCode "0" is success: a "refushLike" broadcast goes out. Otherwise the bean
                // and icon are reset to unliked.
                if (responseInfo.errorCode.equals("0")){
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                }else {
                    list.get(position).liked = "false";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_video_like_nor));
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Parameters go into VolleyUtil.PostValues, a map shared through the VolleyUtil
                // class rather than created per request.
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }
    private void netDeleteLike(final ImageView ivLike, final String id, final int position) {
        // The item id goes in the path and the token as a query parameter. The body carries the
        // same id as subUserId plus the stored mac.
        String url = "/api/private/like/" + id + "?token=" + MyApplication.spUtil.get("token");
        Map<String, String> maps = new HashMap<>();
        maps.put("subUserId", id);
        maps.put("mac", MyApplication.spUtil.get("mac"));
        // Builds the body by serialising the map with Gson and then parsing it back into a
        // JSONObject for the delete call.
        String json = new Gson().toJson(maps);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo responseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                // On failure the unlike is undone: the bean returns to "true" and a liked icon is
                // shown again.
                if (responseInfo.errorCode.equals("0")){
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                }else {
                    list.get(position).liked = "true";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_like_pre));
                }
            }
        });
    }
    /**
     * Click listener that holds a fixed position and view type and forwards both to the given
     * OnItemViewClickListener. It calls the listener without a null check.
     */
    class ViewClikListener implements View.OnClickListener{
        int position,viewtype;
        OnItemViewClickListener onItemViewClickListener;

        public ViewClikListener(OnItemViewClickListener onItemViewClickListener, int position,int viewtype) {
            this.onItemViewClickListener = onItemViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            onItemViewClickListener.onViewClick(position, viewtype);

        }
    }
}
