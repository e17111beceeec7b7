/*
 * Binds a list of video feed entries into RecyclerView rows. Each row shows a thumbnail, the
 * author's avatar and name, a title, view and like counts, a duration as mm:ss and a formatted
 * release time. Taps on the row, the author area and the like icon go to registered listeners
 * along with the bound position. Binding the last row signals the refresh listener. A like tap
 * with a stored token first changes the entry and the views, then sends a POST for a like or a
 * DELETE for an unlike. A non-zero errorCode reverses the change, and "0" sends a refushLike
 * broadcast.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are ListInfo.ResponseInfoBean objects, and each item uses the item_video_list layout.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, so like taps
     * write itemLike and liked into the caller's objects.
     */
    private List<ListInfo.ResponseInfoBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemViewOnRefush mOnItemReush;
    public OnItemViewClickListener onItemViewClickListener;
    /**
     * Holds the JSON body of the most recent unlike request. Each netDeleteLike call overwrites
     * it, and it keeps its previous value if parsing fails.
     */
    public JSONObject myJsonObject;

    public VideoListAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The click listener captures the position passed to this bind, so a recycled holder
        // reports whichever position it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // This fires every time the last row is bound, including on rebinds. With 20 items it
        // fires when position 19 binds, so the listener must handle repeated calls.
        if (position == getItemCount() - 1 && mOnItemReush != null) {
            mOnItemReush.onRefush(true);
        }
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Thin.ttf");
        viewHolder.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemViewClickListener != null) {
                    // Type 0 marks the author area, and the like icon reports type 11.
                    onItemViewClickListener.onViewClick(position, 0);
                }
            }
        });

        // The unliked icon is shown only for the exact string "false". A null, empty or any other
        // value shows the liked icon.
        if (!TextUtils.isEmpty(list.get(position).liked) && list.get(position).liked.equals("false")) {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.lick_video_nor));
        } else {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_like_pre));
        }
        // The tag under R.id.iv_content records the url last loaded into this recycled image view.
        // The image is reloaded only when the url differs or no tag exists yet.
        if (viewHolder.ivContent != null && viewHolder.ivContent.getTag(R.id.iv_content) != null) {
            if (!list.get(position).itemImage.equals(viewHolder.ivContent.getTag(R.id.iv_content))) {
                GlideUtil.glideImgChang(context, list.get(position).itemImage, viewHolder.ivContent);
                viewHolder.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
            }
        } else {
            GlideUtil.glideImgChang(context, list.get(position).itemImage, viewHolder.ivContent);
            viewHolder.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
        }
        GlideUtil.glideImgRound(context, list.get(position).uIcon, viewHolder.ivAvatar);
        viewHolder.tvUserName.setText(list.get(position).uName);
        viewHolder.tvContent.setText(list.get(position).itemTitle);
        viewHolder.tvSeeSize.setText(list.get(position).itemView);
        viewHolder.tvLikSize.setText(list.get(position).itemLike);
        //视频长度
        if (!TextUtils.isEmpty(list.get(position).itemDurationInSeconds)) {
            // Integer.valueOf throws NumberFormatException when the duration is not a whole
            // number.
            int time = Integer.valueOf(list.get(position).itemDurationInSeconds);
            // Durations under a minute are padded to "00:ss". For example, 7 gives "00:07" and 45
            // gives "00:45".
            if (time < 60) {
                if (time < 10) {
                    viewHolder.tvVideoTime.setText("00:0" + time + "");
                } else {
                    viewHolder.tvVideoTime.setText("00:" + time + "");
                }
            } else {
                // For example, 125 seconds gives minute 2 and second 5, shown as "02:05". There is
                // no hour field, so 3725 seconds shows "62:05".
                int minute = time / 60;
                String minuteString = "" + minute;
                if (minute < 10) {
                    minuteString = "0" + minute;
                }
                int second = time % 60;
                String secondString = "" + second;
                if (second < 10) {
                    secondString = "0" + second;
                }
                viewHolder.tvVideoTime.setText(minuteString + ":" + secondString);
            }
        }
        if (!TextUtils.isEmpty(list.get(position).itemReleaseTime)) {
            // itemReleaseTime is read as epoch milliseconds and passed to TimeUtil with the
            // context for display text.
            viewHolder.tvTiem.setText(TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).itemReleaseTime)), context));
        }

        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty stored token counts as logged in. Without one, the tap opens the
                // login screen instead.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if (!TextUtils.isEmpty(list.get(position).liked) && list.get(position).liked.equals("false")) {
                        // The new count comes from the displayed text, not from itemLike. For
                        // example, "12" becomes 13, and both the view and itemLike are set to
                        // "13".
                        int like = Integer.valueOf(viewHolder.tvLikSize.getText().toString()) + 1;
                        viewHolder.tvLikSize.setText(like + "");
                        list.get(position).itemLike = like + "";
                        list.get(position).liked = "true";
                        viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_like_pre));
                        // The UI and the entry change before the request is sent. netLike reverses
                        // them if the server reports an error.
                        netLike(viewHolder.ivLike, viewHolder.tvLikSize, list.get(position).itemId, position);
                    } else {
                        int like = Integer.valueOf(viewHolder.tvLikSize.getText().toString()) - 1;
                        viewHolder.tvLikSize.setText(like + "");
                        list.get(position).itemLike = like + "";
                        list.get(position).liked = "false";
                        viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_video_like_nor));
                        netDeleteLike(viewHolder.ivLike, viewHolder.tvLikSize, list.get(position).itemId, position);
                    }
                } else {
                    LoginActivity.startIntent(context);
                }
                // Type 11 is reported after every like tap, including when the login screen was
                // opened.
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 11);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onClickListener) {
        onItemViewClickListener = onClickListener;
    }

    /**
     * Looks up the row's child views once per holder so binds can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llUser;
        private ImageView ivAvatar;
        private ImageView ivContent;
        private TextView tvUserName;
        private TextView tvContent;
        private TextView tvTiem;
        private TextView tvVideoTime;
        private TextView tvLikSize;
        private TextView tvSeeSize;
        private ImageView ivLike;


        public ViewHolder(View itemView) {
            super(itemView);
            llUser = itemView.findViewById(R.id.ll_user);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivContent = itemView.findViewById(R.id.iv_content);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvSeeSize = itemView.findViewById(R.id.tv_seesize);
            tvLikSize = itemView.findViewById(R.id.tv_likesize);
            tvTiem = itemView.findViewById(R.id.tv_time);
            tvVideoTime = itemView.findViewById(R.id.tv_videoTime);
            ivLike = itemView.findViewById(R.id.iv_lick);
        }
    }

    /**
     * Position is the adapter position. Type is 0 for the author area and 11 for the like icon.
     */
    public interface OnItemViewClickListener {
        void onViewClick(int position, int type);
    }

    /**
     * Forwards a click with a position and type fixed at construction. It calls the listener
     * without a null check, so it needs a non-null listener.
     */
    class ViewClikListener implements View.OnClickListener {

        OnItemViewClickListener onItemViewClickListener;
        int position;
        int viewtype;

        public ViewClikListener(OnItemViewClickListener onItemViewClickListener, int position, int viewtype) {
            this.onItemViewClickListener = onItemViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View view) {
            onItemViewClickListener.onViewClick(position, viewtype);
        }
    }

    /**
     * Receives true each time the last row is bound.
     */
    public interface OnItemViewOnRefush {
        public void onRefush(boolean b);
    }

    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Sends a POST to /api/private/like with token, itemId and mac. The callback's own list
     * parameter shadows the field, so the rollback reaches the adapter's list through
     * VideoListAdapter.this.
     */
    private void netLike(final ImageView ivLike, final TextView tvLike, final String id, final int position) {
        String url = "/api/private/like";
        VolleyUtil.postString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String content, List list) {
                Gson gson = new Gson();
                DateResponseInfo dateResponseInfo = gson.fromJson(content, DateResponseInfo.class);
                // errorCode "0" means success, and a broadcast with action refushLike is sent. Any
                // other code undoes the optimistic +1 using the displayed count and marks the
                // entry "false".
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                } else {
                    int like = Integer.valueOf(tvLike.getText().toString()) - 1;
                    tvLike.setText(like + "");
                    VideoListAdapter.this.list.get(position).itemLike = like + "";
                    VideoListAdapter.this.list.get(position).liked = "false";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_video_like_nor));
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Parameters go through VolleyUtil.PostValues, a static member shared across
                // callers. The result of its last put call is returned as the request parameters.
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Sends a DELETE to /api/private/like/{id} with the token in the query string. The body is a
     * JSON object holding subUserId (the item id) and mac, built by serializing a map with Gson
     * and parsing it back into a JSONObject.
     */
    private void netDeleteLike(final ImageView ivLike, final TextView tvLike, String id, final int position) {
        String url = "/api/private/like/" + id + "?token=" + MyApplication.spUtil.get("token");
        Map map = new HashMap();
        map.put("subUserId", id);
        map.put("mac", MyApplication.spUtil.get("mac"));
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        try {
            myJsonObject = new JSONObject(strEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String content) {
                Gson gson = new Gson();
                DateResponseInfo dateResponseInfo = gson.fromJson(content, DateResponseInfo.class);
                // On a non-zero errorCode this undoes the optimistic -1, adding one back to the
                // displayed count and marking the entry "true". The callback has no list
                // parameter, so list here is the adapter's field.
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                } else {
                    int like = Integer.valueOf(tvLike.getText().toString()) + 1;
                    tvLike.setText(like + "");
                    list.get(position).itemLike = like + "";
                    list.get(position).liked = "true";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_like_pre));
                }
            }
        });
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Does the same as the single-argument refresh. The type argument is not read.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> responseInfoList, int type) {
        this.list = responseInfoList;
        this.notifyDataSetChanged();
    }
}
