/*
 * Shows a list of users, each with a rounded avatar, a name, a description and a follow toggle,
 * and follows or unfollows them on the server. followed is a string: only the exact value "false"
 * counts as not followed, and any other value, including empty or null, is drawn as followed. A
 * toggle tap either posts to /api/private/subscribe or sends a DELETE to
 * /api/private/subscribe/{id}. When the server replies with errorCode "0", the code flips
 * followed, restyles the button in place and broadcasts an Intent with action "refush".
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageLikeListAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<ListInfo.Info> combined;
    private OnItemClickListener mOnItemClickListener;

    public MyMessageLikeListAdapter(Context context, List<ListInfo.Info> combined) {
        this.context = context;
        this.combined = combined;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_followers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // Tapping the avatar opens UserDetailsActivity for this row's uId, with an empty string as
        // the second argument.
        vh.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.startIntent(context,combined.get(position).uId,"");
            }
        });
        GlideUtil.glideImgRound(context,combined.get(position).uIcon,vh.ivContent);
        vh.tvContent.setText(combined.get(position).uDescription);
        vh.tvName.setText(combined.get(position).uName);
        // Each bind styles the follow button completely, so a recycled holder never keeps the
        // previous row's state. Only "false" gets the white follow style. For example, "true", "1"
        // and "" all get the dark unfollow style.
        if (!TextUtils.isEmpty(combined.get(position).followed)) {
            if (combined.get(position).followed.equals("false")) {
                vh.tvFollow.setText(R.string.follow);
                vh.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
            } else {
                vh.tvFollow.setText(R.string.unfollow);
                vh.tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
                vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
            }
        } else {
            vh.tvFollow.setText(R.string.unfollow);
            vh.tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
            vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
        }

        vh.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the constant first means a null followed goes to the unfollow branch
                // instead of throwing. Bind and click both test for the exact string "false", so
                // the request sent always matches the label shown.
                if ("false".equals(combined.get(position).followed)) {
                    netSubscribe(vh.tvFollow, combined.get(position).uId, position);
                } else {
                    netDeleteSubscribe(vh.tvFollow, combined.get(position).uId, position);
                }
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

    //关注
    private void netSubscribe(final TextView textView, final String id, final int position) {
        // The relative path and the parameters built below are handed to VolleyUtil.postString.
        // The success callback receives the raw response string.
        VolleyUtil.postString(context, "/api/private/subscribe", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List list) {
                Gson gson = new Gson();
                DateResponseInfo info = gson.fromJson(result, DateResponseInfo.class);
                // Only errorCode "0" counts as success; any other code leaves the model and the
                // button unchanged. The model is updated before the view, so a later rebind draws
                // the same state.
                if (info.errorCode.equals("0")) {
                    combined.get(position).followed = "true";
                    textView.setText(R.string.unfollow);
                    textView.setTextColor(context.getResources().getColor(R.color.dark_black));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                    Intent intent=new Intent();
                    // The broadcast is sent only after the server confirms the change. It carries
                    // only the action, with no extras naming the user or the new state.
                    intent.setAction("refush");
                    context.sendBroadcast(intent);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Puts the stored token, the target user id and the stored mac into
                // VolleyUtil.PostValues. The value of the last put call is returned as the request
                // parameters.
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("subUserId", id);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    //取消关注
    public JSONObject myJsonObject;

    private void netDeleteSubscribe(final TextView textView, final String subUserId, final int position) {
        // The token goes in the query string, while subUserId and mac go in the JSON body. For
        // example, subUserId 42 gives the path /api/private/subscribe/42 followed by ?token= and
        // the stored token.
        final String url = "/api/private/subscribe/" + subUserId + "?token=" + MyApplication.spUtil.get("token");
        Map<String, String> map = new HashMap<>();
        map.put("subUserId", subUserId);
        map.put("mac", MyApplication.spUtil.get("mac"));
        // The map is turned into JSON with Gson and parsed back into a JSONObject, because
        // deleteString takes its body as a JSONObject.
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                Gson gson = new Gson();
                DateResponseInfo info = gson.fromJson(result, DateResponseInfo.class);
                if (info.errorCode.equals("0")) {
                    // Setting followed to "false" makes the next tap on this row take the
                    // subscribe path, and makes a rebind draw the follow style.
                    combined.get(position).followed = "false";
                    textView.setText(R.string.jiafollow);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    Intent intent=new Intent();
                    intent.setAction("refush");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView ivContent;
        private TextView tvName;
        private TextView tvFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvFollow = itemView.findViewById(R.id.tv_follow);
        }
    }

}
