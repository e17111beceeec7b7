/*
 * Renders a list of activity messages (new posts, likes, follows, @-mentions and replies) into
 * rows of one layout and handles taps on them. Each row's ResponseInfoBean holds a msgType and a
 * combined list of entries; onBindViewHolder picks a layout per msgType and builds an HTML line
 * from the first one or two entries. It shows either a single avatar, two avatars, a thumbnail, a
 * nested strip of images or a follow button. The follow button calls netSubscribe or
 * netDeleteSubscribe, and a successful reply flips the followed flag on the row's first entry and
 * restyles the button. The host receives callbacks for row clicks, follow-button clicks and each
 * binding of the last row.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 消息
 **/
public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Scratch list shared by all bind calls: one entry per distinct uId of the row being bound. It
     * is rebuilt only when that row's combined list has more than one entry, so for smaller rows
     * it keeps what the last larger row left.
     */
    private List<ListInfo.Info> newCombined = new ArrayList<>();
    /**
     * Request body for the unfollow call, kept in a field so the DELETE request can use what
     * netDeleteSubscribe parsed; it keeps its old value if parsing fails.
     */
    public JSONObject myJsonObject;
    /**
     * Notified with viewType 0 after each follow-button tap, once the network call has been
     * started.
     */
    public MessageAdapter.OnItemViewClickListener onItemViewClickListener;
    private Context context;
    /**
     * Backing data; each position maps to one entry, and the refresh methods swap in a new list
     * reference instead of copying into this one.
     */
    private List<ListInfo.ResponseInfoBean> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Called with true whenever the last position is bound.
     */
    private MessageAdapter.OnItemViewOnRefush mOnItemReush;
    /**
     * Only the adapter created by the most recent multi-image VIDEO_ADD bind is kept here; each
     * such bind creates a new one.
     */
    private MyMessageVideoListAdapter myMessageVideoListAdapter;
    public MessageAdapter(Context context, List<ListInfo.ResponseInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_message whatever the viewType, so every row type shares the same
        // child views and each branch must set the visibility of the views it uses.
        return new MessageAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    /**
     * Shows or hides each child view and sets the text for one row. It reads list.get(position)
     * throughout and leans on newCombined built just above. The msgType-specific code runs first,
     * and then the row's thumbnail, avatar and click handlers are set for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageAdapter.ViewHolder vh = (MessageAdapter.ViewHolder) holder;
        // The handler captures the position passed to this bind, so a click reports that index
        // until the row is bound again.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });

        // An empty or null msgType skips all the type branches. The shared code after them still
        // runs and reads combined.get(0).
        if (!TextUtils.isEmpty(list.get(position).msgType)) {
            //余下三种情况，谁点赞，谁at，谁fllow谁数量可能大于1
            if (list.get(position).combined != null && list.get(position).combined.size() > 1) {
                // Entry 0 is added first, so the scan below finds it already present and moves on.
                newCombined = new ArrayList<>();
                newCombined.add(list.get(position).combined.get(0));
                // Starts from entry 0, then appends each entry whose uId is not in newCombined yet,
                // one entry per user. The resulting size is printed as the "and N" count, and a
                // size above 1 (a second user) allows the two-avatar layout.
                for (int i = 0; i < list.get(position).combined.size(); i++) {
                    // Worked example: combined uIds [a, b, a, c] give newCombined [a, b, c], so
                    // the "and" count shown is 3.
                    String uId = list.get(position).combined.get(i).uId;
                    boolean exists = false;
                    for (int j = 0; j < newCombined.size(); j++) {
                        if (newCombined.get(j).uId.equals(uId)) {
                            exists = true;
                        }
                    }
                    if (!exists) { //uId不同时
                        newCombined.add(list.get(position).combined.get(i));//就往集合中添加。
                    }
                }
            }
            //发布之后的消息
            if (list.get(position).msgType.equals("VIDEO_ADD")) {
                // Post rows never show a follow button or second avatar, and the count below is
                // the raw combined size, not the deduplicated one.
                vh.tvFllow.setVisibility(View.GONE);
                vh.ivAvatar2.setVisibility(View.GONE);
                if (list.get(position).combined != null && list.get(position).combined.size() > 0) {
                    GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                    // Example: three combined entries for user Ann produce "Ann share 3 photos"
                    // followed by a grey relative time. latestTs is parsed as a long and passed to
                    // Date, so it must be a decimal string of epoch milliseconds.
                    String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong>"
                            + " " + context.getResources().getString(R.string.share) + " <strong>" + list.get(position).combined.size() + "</strong> " +
                            context.getResources().getString(R.string.photos) + " <font color='#8D9199'>" + TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                    // The red dot marks unread rows. readed is compared as the string "false", not
                    // as a boolean.
                    if (list.get(position).readed.equals("false")) {
                        text += " <font color='#FF0000'><big>.</big></font>";
                    }
                    vh.tvContent.setText(Html.fromHtml(text));
                    // More than one entry shows all of them in the nested RecyclerView. A single
                    // entry instead loads its itemImage into ivContent and hides the strip.
                    if (list.get(position).combined != null && list.get(position).combined.size() > 1) {
                        //recyclerview显示，单个图片不显示recyclerview
                        XRecyclerUtil.initRecyclerViewLinearStag(context, vh.recyclerView, 5);
                        // The nested adapter gets the row's full combined list, including entries
                        // with repeated users.
                        myMessageVideoListAdapter = new MyMessageVideoListAdapter(context, list.get(position).combined);
                        vh.recyclerView.setAdapter(myMessageVideoListAdapter);
                        myMessageVideoListAdapter.notifyDataSetChanged();
                        vh.recyclerView.setVisibility(View.VISIBLE);
                        vh.tvContent.setVisibility(View.VISIBLE);
                        vh.ivContent.setVisibility(View.GONE);
                    } else {
                        GlideUtil.glideImgZheng(context, list.get(position).combined.get(0).itemImage, vh.ivContent);
                        vh.recyclerView.setVisibility(View.GONE);
                        vh.tvContent.setVisibility(View.VISIBLE);
                        vh.ivContent.setVisibility(View.VISIBLE);
                    }
                }
            } else if (list.get(position).msgType.equals("LIKE")) {
                vh.tvFllow.setVisibility(View.GONE);
                if (list.get(position).combined != null && list.get(position).combined.size() > 0) {
                    boolean flag = false;
                    // Scans from index 1 for the first entry whose uIcon differs from entry 0's
                    // uIcon, loads it into ivAvatar2 and stops. This check compares icons, while
                    // newCombined compares uIds.
                    for (int i = 1; i < list.get(position).combined.size(); i++) {
                        if (!list.get(position).combined.get(0).uIcon.equals(list.get(position).combined.get(i).uIcon)) {
                            GlideUtil.glideImgRound(context, list.get(position).combined.get(i).uIcon, vh.ivAvatar2);
                            flag = true;
                            break;
                        }
                    }
                    //给xxx赞/给xxx和xxx赞
                    if (list.get(position).combined != null && list.get(position).combined.size() > 1 && flag && newCombined.size() > 1) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar1);
                        // This overwrites the icon loaded by the scan above with entry 1's icon,
                        // so the avatars always show entries 0 and 1.
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(1).uIcon, vh.ivAvatar2);
                        // Example: entries Ann, Bob, Ann, Cy give "Ann,Bob and 3 others liked your
                        // post" style text. The count is newCombined.size(), which here includes
                        // the two named users.
                        String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "," +
                                htmlText(list.get(position).combined.get(1).uName) + context.getResources().
                                getString(R.string.and) + "<strong> " + (newCombined.size()) + " </strong></strong> " +
                                context.getResources().getString(R.string.others_liked_your_post) + " <font color='#8D9199'>" +
                                TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        GlideUtil.glideImg(context, list.get(position).combined.get(0).itemImage, vh.ivContent);
                        vh.ivAvatar.setVisibility(View.GONE);
                        vh.ivAvatar1.setVisibility(View.VISIBLE);
                        vh.ivAvatar2.setVisibility(View.VISIBLE);
                        vh.recyclerView.setVisibility(View.GONE);
                    } else {
                        // Single-liker form: one avatar in ivAvatar, the liked item's image in
                        // ivContent, and both small avatars hidden.
                        String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong> " +
                                context.getResources().getString(R.string.liked_your_post) + " <font color='#8D9199'>" +
                                TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                        GlideUtil.glideImg(context, list.get(position).combined.get(0).itemImage, vh.ivContent);
                        vh.recyclerView.setVisibility(View.GONE);
                        vh.ivAvatar.setVisibility(View.VISIBLE);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        vh.ivAvatar1.setVisibility(View.GONE);
                        vh.ivAvatar2.setVisibility(View.GONE);
                    }
                }
            } else if (list.get(position).msgType.equals("SUBSCRIBE")) {
                // Follow rows start with the strip and second avatar hidden. The same uIcon scan
                // as for likes then decides whether a second avatar can be shown.
                vh.ivAvatar2.setVisibility(View.GONE);
                vh.recyclerView.setVisibility(View.GONE);
                boolean flag = false;
                for (int i = 1; i < list.get(position).combined.size(); i++) {
                    if (!list.get(position).combined.get(0).uIcon.equals(list.get(position).combined.get(i).uIcon)) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(i).uIcon, vh.ivAvatar2);
                        flag = true;
                        break;
                    }
                }
                if (list.get(position).combined != null && list.get(position).combined.size() > 0) {
                    // Multi-follower form: both small avatars, no thumbnail and no follow button,
                    // because the button acts on entry 0 only.
                    if (list.get(position).combined != null && list.get(position).combined.size() > 1 && flag && newCombined.size() > 1) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar1);
                        vh.ivContent.setVisibility(View.GONE);
                        vh.tvFllow.setVisibility(View.GONE);
                        String text;
                        if (flag) {
                            vh.ivAvatar2.setVisibility(View.VISIBLE);
                            vh.ivAvatar1.setVisibility(View.VISIBLE);
                            vh.ivAvatar.setVisibility(View.GONE);
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "," + htmlText(list.get(position).combined.get(1).uName) + " " + context.getResources().
                                    getString(R.string.and) + " <strong>"
                                    + (newCombined.size()) + "</strong>  </strong>" + context.getResources().getString(R.string.others_start_fllow_you) + " <font color='#8D9199'>" +
                                    TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        } else {
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong>" + context.getResources().getString(R.string.started_following_you);
                            GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                            vh.ivAvatar.setVisibility(View.VISIBLE);
                            vh.tvFllow.setVisibility(View.VISIBLE);
                        }
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    } else {
                        // Single-follower form shows the follow button, styled from entry 0's
                        // followed string.
                        vh.ivAvatar.setVisibility(View.VISIBLE);
                        vh.ivAvatar1.setVisibility(View.GONE);
                        vh.ivAvatar2.setVisibility(View.GONE);
                        vh.ivContent.setVisibility(View.GONE);
                        vh.tvFllow.setVisibility(View.VISIBLE);
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                        // When followed is null the button keeps whatever text and style it had
                        // before; a tap still treats null as not followed.
                        if (list.get(position).combined.get(0).followed != null) {
                            if (list.get(position).combined.get(0).followed.equals("false")) {
                                vh.tvFllow.setText(R.string.follow);
                                vh.tvFllow.setTextColor(context.getResources().getColor(R.color.white));
                                vh.tvFllow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                            } else {
                                vh.tvFllow.setText(R.string.unfollow);
                                vh.tvFllow.setTextColor(context.getResources().getColor(R.color.dark_black));
                                vh.tvFllow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                            }
                        }
                        String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong> " + context.getResources().getString(R.string.started_following_you) + " <font color='#8D9199'>" + TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    }
                }
            } else if (list.get(position).msgType.equals("REPLY_AT")){
                // Mention rows use the same layout choices as follow rows, except that ivContent
                // stays visible in both forms and the follow button is hidden in the single form.
                vh.ivAvatar2.setVisibility(View.GONE);
                vh.recyclerView.setVisibility(View.GONE);
                boolean flag = false;
                for (int i = 1; i < list.get(position).combined.size(); i++) {
                    if (!list.get(position).combined.get(0).uIcon.equals(list.get(position).combined.get(i).uIcon)) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(i).uIcon, vh.ivAvatar2);
                        flag = true;
                        break;
                    }
                }
                if (list.get(position).combined != null && list.get(position).combined.size() > 0) {
                    if (list.get(position).combined != null && list.get(position).combined.size() > 1 && flag && newCombined.size() > 1) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar1);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        vh.tvFllow.setVisibility(View.GONE);
                        String text;
                        if (flag) {
                            vh.ivAvatar2.setVisibility(View.VISIBLE);
                            vh.ivAvatar1.setVisibility(View.VISIBLE);
                            vh.ivAvatar.setVisibility(View.GONE);
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "," + htmlText(list.get(position).combined.get(1).uName) + " " + context.getResources().
                                    getString(R.string.and) + " <strong>"
                                    + (newCombined.size()) + "</strong>  </strong>" + context.getResources().getString(R.string.pinglunleni) + " <font color='#8D9199'>" +
                                    TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        } else {
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong>" + context.getResources().getString(R.string.at);
                            GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                            vh.ivAvatar.setVisibility(View.VISIBLE);
                            vh.tvFllow.setVisibility(View.VISIBLE);
                        }
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    } else {
                        vh.ivAvatar.setVisibility(View.VISIBLE);
                        vh.ivAvatar1.setVisibility(View.GONE);
                        vh.ivAvatar2.setVisibility(View.GONE);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        vh.tvFllow.setVisibility(View.GONE);
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                        String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong> " + context.getResources().getString(R.string.at) + " <font color='#8D9199'>" + TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    }
                }
            } else if (list.get(position).msgType.equals("REPLY")){
                // Reply rows repeat the mention logic and use the pinglunleni string in both the
                // multi-user and single-user text.
                vh.ivAvatar2.setVisibility(View.GONE);
                vh.recyclerView.setVisibility(View.GONE);
                boolean flag = false;
                for (int i = 1; i < list.get(position).combined.size(); i++) {
                    if (!list.get(position).combined.get(0).uIcon.equals(list.get(position).combined.get(i).uIcon)) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(i).uIcon, vh.ivAvatar2);
                        flag = true;
                        break;
                    }
                }
                if (list.get(position).combined != null && list.get(position).combined.size() > 0) {
                    if (list.get(position).combined != null && list.get(position).combined.size() > 1 && flag && newCombined.size() > 1) {
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar1);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        vh.tvFllow.setVisibility(View.GONE);
                        String text;
                        if (flag) {
                            vh.ivAvatar2.setVisibility(View.VISIBLE);
                            vh.ivAvatar1.setVisibility(View.VISIBLE);
                            vh.ivAvatar.setVisibility(View.GONE);
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "," + htmlText(list.get(position).combined.get(1).uName) + " " + context.getResources().
                                    getString(R.string.and) + " <strong>"
                                    + (newCombined.size()) + "</strong>  </strong>" + context.getResources().getString(R.string.pinglunleni) + " <font color='#8D9199'>" +
                                    TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        } else {
                            text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong>" + context.getResources().getString(R.string.pinglunleni);
                            GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                            vh.ivAvatar.setVisibility(View.VISIBLE);
                            vh.tvFllow.setVisibility(View.VISIBLE);
                        }
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    } else {
                        vh.ivAvatar.setVisibility(View.VISIBLE);
                        vh.ivAvatar1.setVisibility(View.GONE);
                        vh.ivAvatar2.setVisibility(View.GONE);
                        vh.ivContent.setVisibility(View.VISIBLE);
                        vh.tvFllow.setVisibility(View.GONE);
                        GlideUtil.glideImgRound(context, list.get(position).combined.get(0).uIcon, vh.ivAvatar);
                        String text = "<strong>" + htmlText(list.get(position).combined.get(0).uName) + "</strong> " + context.getResources().getString(R.string.pinglunleni) + " <font color='#8D9199'>" + TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).latestTs)), context) + "</font>";
                        if (list.get(position).readed.equals("false")) {
                            text += " <font color='#FF0000'><big>.</big></font>";
                        }
                        vh.tvContent.setText(Html.fromHtml(text));
                        vh.tvContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // These two loads run for every row after the type branches, so combined must hold at
        // least one entry. The second load uses the row's own uIcon, not the entry's icon.
        GlideUtil.glideImg(context,list.get(position).combined.get(0).itemImage, vh.ivContent);
        GlideUtil.glideImgRound(context,list.get(position).uIcon, vh.ivAvatar);
        vh.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen for entry 0's item, whatever the row type.
                VideoDetailsActivity.startIntent(context,list.get(position).combined.get(0).itemId,
                        list.get(position).combined.get(0).itemType);
            }
        });

        vh.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile of entry 0's user, with an empty string as the second
                // argument.
                UserDetailsActivity.startIntent(context,list.get(position).combined.get(0).uId,"");
            }
        });

        vh.tvFllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or "false" followed value sends a follow request, and anything else sends
                // an unfollow. The success callbacks update this same field, so the next tap goes
                // the other way.
                if (list.get(position).combined.get(0).followed == null || list.get(position).combined.get(0).followed.equals("false")) {
                    netSubscribe(vh.tvFllow, list.get(position).combined.get(0).uId, position);
                } else {
                    netDeleteSubscribe(vh.tvFllow, list.get(position).combined.get(0).uId, position);
                }

                if (onItemViewClickListener != null) {
                    // The host is told right after the request is started, before the server has
                    // answered.
                    onItemViewClickListener.onViewClick(position, 0);
                }
            }
        });

        // Fires every time the last row is bound, including rebinds caused by notify calls or
        // scrolling back.
        if (position == (getItemCount()-1)) {
            if (mOnItemReush != null) {
                mOnItemReush.onRefush(true);
            }
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * String.valueOf turns a null name into "null", and htmlEncode escapes characters such as <
     * and & before the text reaches Html.fromHtml. Example: a name "A<b>" is shown literally as
     * A<b> rather than as bold markup.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    //设置item子控件的监听
    public void setOnItemViewClickListener(MessageAdapter.OnItemViewClickListener listener) {
        onItemViewClickListener = listener;
    }

    /**
     * Click handler that holds a listener, position and viewtype fixed when it is built. A click
     * forwards them without a null check, so the listener passed in must not be null.
     */
    class ViewClikListener implements View.OnClickListener {

        MessageAdapter.OnItemViewClickListener onItemViewClickListener;
        int position;
        int viewtype;

        public ViewClikListener(MessageAdapter.OnItemViewClickListener onItemViewClickListener, int position, int viewtype) {
            this.onItemViewClickListener = onItemViewClickListener;
            this.position = position;
            this.viewtype = viewtype;
        }

        @Override
        public void onClick(View v) {
            onItemViewClickListener.onViewClick(position, viewtype);
        }
    }

    //自定义监听，用于控制是否显隐藏item子控件和监听返回的viewtype
    public interface OnItemViewClickListener {
        /**
         * position is the adapter index captured at bind time. viewType tells which child view was
         * tapped; the follow button uses 0.
         */
        void onViewClick(int position, int viewType);
    }

    /**
     * Holds the child views of item_message, found once when the row is inflated and reused on
     * every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        //头像1
        private ImageView ivAvatar1;
        //头像
        private ImageView ivAvatar;
        //内容图片
        private ImageView ivContent;
        //内容
        private TextView tvContent;
        //头像2
        private ImageView ivAvatar2;

        private RecyclerView recyclerView;

        private TextView tvFllow;

        public ViewHolder(View itemView) {
            super(itemView);
            // ivAvatar1 and ivAvatar2 form the two-user avatar pair, while ivAvatar is the single
            // avatar.
            ivAvatar1 = itemView.findViewById(R.id.iv_avatar_1);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivContent = itemView.findViewById(R.id.iv_content);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivAvatar2 = itemView.findViewById(R.id.iv_avatar_2);
            recyclerView = itemView.findViewById(R.id.recycleview);
            tvFllow = itemView.findViewById(R.id.tv_follow);
        }
    }

    //recycler view的item视图点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //刷新数据方法
    public void refresh(List<ListInfo.ResponseInfoBean> mInfo, int index) {
        // Replaces the list reference, then marks list.size() rows starting at index as changed.
        // No insertions or removals are signalled.
        list = mInfo;
        notifyItemRangeChanged(index, list.size());
    }

    public void setmOnItemReush(OnItemViewOnRefush onItemReush) {
        this.mOnItemReush = onItemReush;
    }

    /**
     * Signal raised each time the last row is bound.
     */
    public interface OnItemViewOnRefush {
        void onRefush(boolean refresh);
    }

    //关注
    private void netSubscribe(TextView tvFllow, String subUserId, int position) {
        // Sends a follow request for subUserId. On errorCode "0" it marks entry 0 of the row at
        // position as followed and restyles the given button to the unfollow look.
        VolleyUtil.postString(context, "/api/private/subscribe", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                DateResponseInfo info = new Gson().fromJson(response, DateResponseInfo.class);
                // The success callback's own list parameter shadows the adapter field, which is
                // why the field is reached through MessageAdapter.this.
                if (info.errorCode.equals("0")) {
                    //关注成功
                    MessageAdapter.this.list.get(position).combined.get(0).followed = "true";

                    tvFllow.setText(R.string.unfollow);
                    tvFllow.setTextColor(context.getResources().getColor(R.color.dark_black));
                    tvFllow.setBackground(context.getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                    Intent intent = new Intent();
                    intent.setAction("refush");
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // token and mac come from MyApplication.spUtil and are put into the shared
                // VolleyUtil.PostValues together with the target user id.
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("subUserId", subUserId);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    //删除关注
    private void netDeleteSubscribe(TextView tvFllow, String subUserId, int position) {
        // The body carries subUserId and mac. It is built as a map, turned into JSON text by Gson
        // and then parsed back into a JSONObject, which is the form deleteString takes.
        Map<String, String> param = new HashMap<>();
        param.put("subUserId", subUserId);
        param.put("mac", MyApplication.spUtil.get("mac"));
        String json = new Gson().toJson(param);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            // On a parse failure only the stack trace is printed, and the request below goes out
            // with myJsonObject's previous value.
            e.printStackTrace();
        }
        // The user id goes in the path and the token in the query string, unlike the follow call,
        // which sends both as POST parameters.
        String url = "/api/private/subscribe/" + subUserId + "?token=" + MyApplication.spUtil.get("token");
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String response) {
                DateResponseInfo info = new Gson().fromJson(response, DateResponseInfo.class);
                // Here list is the adapter field because this callback has no list parameter. On
                // success the entry is set to unfollowed and the button gets the jiafollow text in
                // the follow style.
                if (info.errorCode.equals("0")) {
                    //取消关注
                    list.get(position).combined.get(0).followed = "false";

                    tvFllow.setText(R.string.jiafollow);
                    tvFllow.setTextColor(context.getResources().getColor(R.color.white));
                    tvFllow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    Intent intent = new Intent();
                    intent.setAction("refush");
                }
            }
        });
    }

    //刷新数据方法
    public void refresh(List<ListInfo.ResponseInfoBean> mInfo) {
        // Replaces the list reference and redraws every row, which also rebuilds newCombined as
        // rows are bound again.
        list = mInfo;
        notifyDataSetChanged();
    }
}
