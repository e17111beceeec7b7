/*
 * Binds a list of user entries into rows that show an avatar, name, description, a follow toggle
 * and previews of that user's hot videos, both as a nested list and as a fixed image layout chosen
 * by how many videos there are. Tapping the toggle first checks for a stored token and account. It
 * then flips isTrue on the entry, restyles the button at once and sends a subscribe or unsubscribe
 * request, and an errorCode other than "0" reverts both. A successful request may broadcast the
 * "refush" action, and binding the last row fires the OnItemViewOnRefush callback. refresh swaps
 * the list reference that every bind and click handler reads.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NorFollowAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read both at bind time and at click time, so handlers set during an earlier bind see
     * whatever list refresh has installed since; the follow toggle mutates the entries' isTrue
     * flags in place.
     */
    List<ListInfo.ResponseInfoBean> list;
    /**
     * Only the exact value "refush" makes a successful subscribe send the "refush" broadcast;
     * unsubscribe broadcasts regardless of this value.
     */
    private String type;
    /**
     * Holds the JSON body of the latest unsubscribe request; if building it fails, the previous
     * value (null before any request) is what gets sent.
     */
    public JSONObject myJsonObject;

    /**
     * Points at the nested adapter created by the most recent bind that had hot videos; each such
     * row keeps its own instance through its RecyclerView.
     */
    private NorFollowImageAdapter norFollowImageAdapter;
    public NorFollowAdapter(Context context, List<ListInfo.ResponseInfoBean> list,String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_norfollow, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder vh = (ViewHolder) holder;
        // The listener reports the position captured at this bind, not the holder's current
        // adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });

        //设置控件宽高相等
        ViewGroup.LayoutParams layoutParams = vh.ivLeft.getLayoutParams();
        // Both large previews get a square side of half the width left after 32 dp; for example,
        // on a 1080-pixel screen where Util.dip2px(context, 32) yields 96, each side is (1080 -
        // 96) / 2 = 492 pixels.
        layoutParams.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 32)) / 2;
        layoutParams.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 32)) / 2;
        vh.ivLeft.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams left2Params = vh.ivLeft2.getLayoutParams();
        left2Params.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 32)) / 2;
        left2Params.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 32)) / 2;
        vh.ivLeft2.setLayoutParams(left2Params);

        ViewGroup.LayoutParams rightParams = vh.ivRight.getLayoutParams();
        // ivRight is made square from whatever width its layout params already hold, with no
        // screen computation.
        rightParams.height = rightParams.width;
        vh.ivRight.setLayoutParams(rightParams);

        ViewGroup.LayoutParams iv4Params = vh.iv4.getLayoutParams();
        // The four grid cells take a quarter of the width left after 34 dp; with 1080 pixels and
        // 102 for the margin this is 978 / 4 = 244, because integer division drops the remainder.
        iv4Params.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        iv4Params.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        vh.iv4.setLayoutParams(iv4Params);

        ViewGroup.LayoutParams iv3Params = vh.iv3.getLayoutParams();
        iv3Params.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        iv3Params.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        vh.iv3.setLayoutParams(iv3Params);

        ViewGroup.LayoutParams iv2Params = vh.iv2.getLayoutParams();
        iv2Params.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        iv2Params.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        vh.iv2.setLayoutParams(iv2Params);

        ViewGroup.LayoutParams iv1Params = vh.iv1.getLayoutParams();
        iv1Params.height = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        iv1Params.width = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 34)) / 4;
        vh.iv1.setLayoutParams(iv1Params);

        // Every text and image is set on each bind because holders are recycled and would
        // otherwise keep an earlier row's values.
        GlideUtil.glideImgRound(context, list.get(position).uIcon, vh.ivContent);
        vh.tvName.setText(list.get(position).uName);
        vh.tvContent.setText(list.get(position).uDescription);

        // The nested adapter is replaced when the row has hot videos, and dropped when it has none.
        XRecyclerUtil.initRecyclerViewLinearNor(context,vh.recyclerView,0);
        if(list.get(position).hotVideos != null && list.get(position).hotVideos.size() >0){
            // A fresh adapter is built on every bind for a row with videos, so the nested list
            // always shows this row's entries and not those of a recycled row.
            norFollowImageAdapter = new NorFollowImageAdapter(context,list.get(position).hotVideos);
            vh.recyclerView.setAdapter(norFollowImageAdapter);
            norFollowImageAdapter.notifyDataSetChanged();
        }else{
            vh.recyclerView.setAdapter(null);
        }
        vh.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean follow flag is passed as the string "true" or "false".
                UserDetailsActivity.startIntent(context,list.get(position).uId,list.get(position).isTrue + "");
            }
        });
        vh.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a token and an account must be stored; if either is missing, the toggle
                // only opens the login screen and changes nothing.
                if(TextUtils.isEmpty(MyApplication.spUtil.get("token")) || TextUtils.isEmpty(MyApplication.spUtil.get("account"))){
                    LoginActivity.startIntent(context);
                }else{
                    // The flag and the button change before the request is sent, so the UI
                    // switches at once; the callbacks in netSubscribe and netDeleteSubscribe
                    // restore the opposite state when errorCode is not "0".
                    if (!list.get(position).isTrue) {
                        list.get(position).isTrue = true;
                        vh.tvFollow.setText(R.string.unfollow);
                        vh.tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
                        vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                        netSubscribe(vh.tvFollow,position,list.get(position).uId);
                    } else {
                        list.get(position).isTrue = false;
                        vh.tvFollow.setText(R.string.follow);
                        vh.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
                        vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                        netDeleteSubscribe(vh.tvFollow,position,list.get(position).uId);
                    }
                    // Publishes this adapter's list to the application object; because it is the
                    // same list, a later revert by a network callback is visible there too.
                    MyApplication.getIntance().responseInfoBeanList = list;
                }
            }
        });

        // Restyles the button from isTrue on every bind so a recycled holder never keeps another
        // user's follow state; the two branches match the styles used in the click handler.
        if (!list.get(position).isTrue) {
            vh.tvFollow.setText(R.string.follow);
            vh.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
            vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
        } else {
            vh.tvFollow.setText(R.string.unfollow);
            vh.tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
            vh.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
        }

        // Binding the final row signals that the end of the list has been reached, and the
        // argument is always true.
        if(position == getItemCount() - 1){
            if(mOnItemReush!=null)
                mOnItemReush.onRefush(true);
        }

        // The preview layout depends on the number of hot videos. With 2 to 4, ivLeft and ivLeft2
        // show entries 0 and 1. With 5 or more, ivLeft and the iv1–iv4 grid show entries 0 to 4.
        // With exactly 1, ivLeft alone shows entry 0. With none, ivLeft is emptied and opens nothing.
        if(list.get(position).hotVideos!=null && list.get(position).hotVideos.size() > 0){
            // Entry 0 goes into both ivLeft and ivRight for every non-empty list; the branches
            // below only decide which views stay visible.
            GlideUtil.glideImg(context, list.get(position).hotVideos.get(0).itemImage, vh.ivLeft);
            GlideUtil.glideImg(context, list.get(position).hotVideos.get(0).itemImage, vh.ivRight);
            if (list.get(position).hotVideos.size() > 1 && list.get(position).hotVideos.size() < 5) {
                GlideUtil.glideImg(context, list.get(position).hotVideos.get(1).itemImage, vh.ivLeft2);
                vh.ivLeft2.setVisibility(View.VISIBLE);
                vh.ivRight.setVisibility(View.GONE);
                vh.llLeft.setVisibility(View.GONE);
                vh.llCenter.setVisibility(View.GONE);
                vh.linRight.setVisibility(View.GONE);

            } else if(list.get(position).hotVideos.size() > 4){

                vh.ivLeft2.setVisibility(View.GONE);
                vh.ivRight.setVisibility(View.GONE);
                vh.llLeft.setVisibility(View.VISIBLE);
                vh.llCenter.setVisibility(View.VISIBLE);
                vh.linRight.setVisibility(View.GONE);


                GlideUtil.glideImg(context, list.get(position).hotVideos.get(1).itemImage, vh.iv1);
                GlideUtil.glideImg(context, list.get(position).hotVideos.get(2).itemImage, vh.iv2);
                GlideUtil.glideImg(context, list.get(position).hotVideos.get(3).itemImage, vh.iv3);
                GlideUtil.glideImg(context, list.get(position).hotVideos.get(4).itemImage, vh.iv4);
            } else {
                vh.ivLeft2.setVisibility(View.GONE);
                vh.llLeft.setVisibility(View.GONE);
                vh.llCenter.setVisibility(View.GONE);
            }
            // These handlers are attached for every non-empty list and look up their index only
            // when tapped, so they read the list as it is at that moment.
            vh.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(0).itemId, list.get(position).hotVideos.get(0).itemType);
                }
            });
            // ivLeft2 is made visible only with two to four entries, so its index 1 exists
            // whenever it can be tapped.
            vh.ivLeft2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(1).itemId, list.get(position).hotVideos.get(1).itemType);
                }
            });
            vh.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(0).itemId, list.get(position).hotVideos.get(0).itemType);
                }
            });
            vh.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(1).itemId, list.get(position).hotVideos.get(1).itemType);
                }
            });
            vh.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(2).itemId, list.get(position).hotVideos.get(2).itemType);
                }
            });
            vh.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(3).itemId, list.get(position).hotVideos.get(3).itemType);
                }
            });
            vh.iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(4).itemId, list.get(position).hotVideos.get(4).itemType);
                }
            });
            // iv5 and iv6 receive no image here; a tap opens entry 5 or 6 only when the list is
            // long enough and otherwise does nothing.
            vh.iv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).hotVideos.size() > 5) {
                        VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(5).itemId, list.get(position).hotVideos.get(5).itemType);
                    }
                }
            });
            vh.iv6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).hotVideos.size() > 6) {
                        VideoDetailsActivity.startIntent(context, list.get(position).hotVideos.get(6).itemId, list.get(position).hotVideos.get(6).itemType);
                    }
                }
            });
        } else {
            // Cancels any pending load and clears the image left from a recycled row, and removes
            // its click handler so a tap cannot index into an empty list.
            Glide.with(MyApplication.applicationContext).clear(vh.ivLeft);
            vh.ivLeft.setOnClickListener(null);
            vh.ivLeft2.setVisibility(View.GONE);
            vh.llLeft.setVisibility(View.GONE);
            vh.llCenter.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count follows refresh.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    private OnItemClickListener mOnItemClickListener;

    /**
     * Sends the subscribe request; on errorCode "0" it broadcasts only when type is "refush", and
     * on any other code it undoes the optimistic follow on both the entry and the button.
     */
    private void netSubscribe(final TextView tvFollow,final int position,final String uid){
        VolleyUtil.postString(context, "/api/private/subscribe", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                // The response text is parsed with Gson into DateResponseInfo, and only its
                // errorCode is checked.
                final DateResponseInfo dateResponseInfo = new Gson().fromJson(response,DateResponseInfo.class);
                if(dateResponseInfo.errorCode.equals("0")){
                    if(!TextUtils.isEmpty(type) && type.equals("refush")){
                        Intent intent = new Intent();
                        intent.setAction("refush");
                        context.sendBroadcast(intent);
                    }
                }else{
                    // The callback's own list parameter shadows the field, hence the qualified
                    // NorFollowAdapter.this.list.
                    NorFollowAdapter.this.list.get(position).isTrue = false;
                    tvFollow.setText(R.string.follow);
                    tvFollow.setTextColor(context.getResources().getColor(R.color.white));
                    tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                }

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // The request carries the stored token, the target user id and the stored mac; the
                // map returned is the result of the last put on VolleyUtil.PostValues.
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("subUserId", uid);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Sends the unsubscribe as a DELETE whose URL holds the user id in the path and the token and
     * id in the query, with subUserId and mac also sent as a JSON body.
     */
    private void netDeleteSubscribe(final TextView tvFollow, final int position, String uid){
        String token = MyApplication.spUtil.get("token");
        String url = "/api/private/subscribe/" + uid +
                "?token=" + token + "&subUserId=" + uid;


        Map<String,String> map = new HashMap<>();
        map.put("subUserId", uid);
        map.put("mac", MyApplication.spUtil.get("mac"));
        // The map is serialised with Gson and parsed back because VolleyUtil.deleteString takes a
        // JSONObject.
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String response) {
                final DateResponseInfo dateResponseInfo = new Gson().fromJson(response,DateResponseInfo.class);
                // Unlike netSubscribe, success here broadcasts "refush" whatever the type; any
                // other errorCode restores the followed state.
                if(dateResponseInfo.errorCode.equals("0")){
                    Intent intent = new Intent();
                    intent.setAction("refush");
                    context.sendBroadcast(intent);
                }else{
                    list.get(position).isTrue = true;
                    tvFollow.setText(R.string.unfollow);
                    tvFollow.setTextColor(context.getResources().getColor(R.color.dark_black));
                    tvFollow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                }
            }
        });
    }

    /**
     * Replaces the list reference and rebinds every row; the new list is used directly, so later
     * toggles mutate its entries.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newDatas) {
        list = newDatas;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and marks newDatas.size() rows starting at position as changed, without
     * reporting any inserted or removed rows.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newDatas,int position) {
        this.list = newDatas;
        notifyItemRangeChanged(position, newDatas.size());
    }

    /**
     * Looks up each row's views once; the avatar is held as ivContent, and the preview groups are
     * held as llLeft, llCenter and linRight.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvFollow;
        private RecyclerView recyclerView;
        private ImageView ivLeft;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private ImageView iv4;
        private ImageView iv5;
        private ImageView iv6;
        private ImageView ivRight;
        private LinearLayout linRight;
        private ImageView ivLeft2;
        private LinearLayout llCenter;
        private LinearLayout llLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvFollow = itemView.findViewById(R.id.tv_follow);
            recyclerView = itemView.findViewById(R.id.recycleview);
            ivLeft = itemView.findViewById(R.id.iv_left1);
            iv1 = itemView.findViewById(R.id.iv_1);
            iv2 = itemView.findViewById(R.id.iv_2);
            iv3 = itemView.findViewById(R.id.iv_3);
            iv4 = itemView.findViewById(R.id.iv_4);
            iv5 = itemView.findViewById(R.id.iv_5);
            iv6 = itemView.findViewById(R.id.iv_6);
            ivRight = itemView.findViewById(R.id.iv_right);
            linRight = itemView.findViewById(R.id.ll_right);
            ivLeft2 = itemView.findViewById(R.id.iv_left2);
            llCenter = itemView.findViewById(R.id.ll_center);
            llLeft = itemView.findViewById(R.id.ll_left);
        }
    }

    public void setmOnItemReush(OnItemViewOnRefush onItemReush) {
        this.mOnItemReush = onItemReush;
    }

    private OnItemViewOnRefush mOnItemReush;
    /**
     * Callback for reaching the last row; onBindViewHolder invokes onRefush with true.
     */
    public interface OnItemViewOnRefush {
        void onRefush(boolean refush);
    }
}
