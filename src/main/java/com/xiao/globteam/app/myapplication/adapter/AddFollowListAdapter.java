/*
 * Shows user entries (avatar, name, description) with a follow button, backed by the caller's list
 * kept in `combined`. Each bind installs listeners that read the list by the bind-time position. A
 * row tap goes to the registered OnItemClickListener, and an avatar tap opens UserDetailsActivity.
 * A button tap shows a loading dialog and calls netDeleteSubscribe. When the server answers with
 * errorCode "0", that entry is removed, every row is rebound and a "refush" broadcast is sent.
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
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFollowListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This holds the caller's own list reference, so removals made here also change the caller's
     * list.
     */
    public List<ListInfo.ResponseInfoBean> combined;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Rebuilt on each netDeleteSubscribe call. If parsing throws, the value left from the previous
     * call (or null) is what gets passed to VolleyUtil.
     */
    public JSONObject myJsonObject;

    public AddFollowListAdapter(Context context, List<ListInfo.ResponseInfoBean> listInfoBeans) {
        this.context = context;
        this.combined = listInfoBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_followers, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        vh.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `followed + ""` turns a null flag into the text "null" rather than passing null.
                UserDetailsActivity.startIntent(context, combined.get(position).uId, combined.get(position).followed + "");
            }
        });
        GlideUtil.glideImgRound(context, combined.get(position).uIcon, vh.ivContent);
        vh.tvContent.setText(combined.get(position).uDescription);
        vh.tvName.setText(combined.get(position).uName);
        // Only the exact string "false" gets the white Follow style; null, empty, "true" or any
        // other value gets the Unfollow style.
        if (!TextUtils.isEmpty(combined.get(position).followed) && combined.get(position).followed.equals("false")) {
            vh.tvFollow.setText(R.string.follow);
            vh.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
            vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
        } else {
            vh.tvFollow.setText(R.string.unfollow);
            vh.tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
            vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
        }
        vh.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showLoading(context, true);
                // Whatever label the button shows, a tap sends the delete request for this row's
                // uId.
                netDeleteSubscribe(vh.tvFollow, combined.get(position).uId, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return combined.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent;
        private TextView tvContent, tvName, tvFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    private void netDeleteSubscribe(final TextView tvResult, String subUserId, final int position) {
        // The user id goes into the path and the stored token is appended as a query parameter;
        // the path is relative.
        String url = "/api/private/subscribe/" + subUserId + "?token=" + MyApplication.spUtil.get("token");
        Map<String, Object> map = new HashMap<>();
        map.put("subUserId", subUserId);
        map.put("mac", MyApplication.spUtil.get("mac"));
        // The map is serialized with Gson and then reparsed, because VolleyUtil.deleteString takes
        // a JSONObject body.
        String strMap = new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(strMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String json) {
                DateResponseInfo responseInfo = new Gson().fromJson(json, DateResponseInfo.class);
                // Only errorCode "0" counts as success; any other code leaves the list and the
                // rows unchanged.
                if (responseInfo.errorCode.equals("0")) {
                    combined.remove(position);
                    // A full rebind gives the remaining rows fresh captured positions. For
                    // example, removing row 2 of 5 shifts old rows 3 and 4 to 2 and 3, and their
                    // listeners must read the new indexes.
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    // Any receiver registered for the action "refush" in this context is notified
                    // that the follow list changed.
                    intent.setAction("refush");
                    context.sendBroadcast(intent);
                }
            }
        });


    }
}
