/*
 * Shows a feed of posts as RecyclerView rows with author, title, cover image or image pager, view
 * count, release time, duration, like, collect, share and follow buttons, and a nested list of
 * replies. onBindViewHolder fills each row from the list beans and wires its taps. Like, collect
 * and follow taps flip the bean's string flag and the icon at once, then call a net method, which
 * sends a broadcast when the server's errorCode is "0" and otherwise puts the flag back. Other
 * taps go to OnItemViewClickListener as a position plus a numeric code. Binding the last row calls
 * OnItemViewOnRefush so the host can load more.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.ShareUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;
import com.xiao.globteam.app.myapplication.widget.SampleCoverNroVideo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "FollowListAdapter";
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();
    /**
     * Rows to show: getItemCount reads its size, and every bind and click handler indexes it. The
     * constructor and refresh store the caller's list object itself, and handlers write liked,
     * collected, followed and itemView back into its beans.
     */
    private List<ListInfo.ResponseInfoBean> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Called with true whenever the last row is bound; may be null, and the call is skipped then.
     */
    private OnItemViewOnRefush mOnItemReush;
    private Context context;
    /**
     * When this equals "fllow", onBindViewHolder leaves the follow button's text, colours and
     * visibility as the layout or an earlier bind set them.
     */
    private String type;
    /**
     * Receives tap codes from each row; every call site checks it for null first.
     */
    public OnItemViewClickListener onItemViewClickListener;
    GestureDetector gestureDetector;
    /**
     * Replaced by a fresh list on each bind of a row that has itemImages, so it holds the
     * ImageViews built for the most recent such bind.
     */
    private ArrayList<ImageView> imageViewList;

    /**
     * Keeps references to the given context, list and type; nothing is copied.
     */
    public FollowListAdapter(Context context, List<ListInfo.ResponseInfoBean> list, String type) {
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
        });
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attach to the RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_followlist, parent, false));
    }

    /**
     * Each listener made here captures the final position and reads list.get(position) when
     * tapped. The listeners are created again on every bind, so they replace those left on a
     * recycled row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ViewHolder holer = (ViewHolder) viewHolder;
        // With 10 rows this fires when position 9 is bound, and again each time that row is
        // re-bound.
        if (position == getItemCount() - 1) {
            if (mOnItemReush != null) {
                mOnItemReush.onRefush(true);
            }
        }
        // The text view lays out against the screen width less Util.dip2px(context, 30), then
        // shows two lines when closed.
        holer.tvContent.initWidth(ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 30));
        holer.tvContent.setMaxLines(2);
        // Tapping the author area sends code 0.
        holer.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 0);
                }
            }
        });
        holer.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share dialog with the title, a share link built from itemId and
                // itemType, the cover image and the item id.
                ShareUtil.shareDialog(context, list.get(position).itemTitle, null, list.get(position).itemTitle + "  http://cloud.sharehost.example/ct-web/static/share.jsp?itemId=" + list.get(position).itemId + "&itemType=" + list.get(position).itemType, "share objeck", "share link", list.get(position).itemImage, list.get(position).itemTitle, "  http://cloud.sharehost.example/ct-web/static/share.jsp?itemId=" + list.get(position).itemId + "&itemType=" + list.get(position).itemType, list.get(position).itemId);

            }
        });

        // Only the exact string "false" shows the unliked icon; null, empty or any other value
        // shows the liked one.
        if (!TextUtils.isEmpty(list.get(position).liked) && list.get(position).liked.equals("false")) {
            holer.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_like_nor));
        } else {
            holer.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_like_pre));
        }
        // Same rule for collected: only "false" shows the plain icon.
        if (!TextUtils.isEmpty(list.get(position).collected) && list.get(position).collected.equals("false")) {
            holer.ivCollot.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_follow));
        } else {
            holer.ivCollot.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_follow_pre));
        }

        ViewGroup.LayoutParams layoutParams = holer.ivContent.getLayoutParams();


        // Keeps the cover's aspect ratio at full screen width. The cast to double stops integer
        // division: screen 1080, image 720 x 960 gives 1080.0 / 720 * 960 = 1440. A non-numeric
        // width or height throws NumberFormatException.
        layoutParams.height = (int) ((double) ScreenUtil.getScreenWidth(context) / Integer.valueOf(list.get(position).itemImageWidth) * Integer.valueOf(list.get(position).itemImageHeight));

        XRecyclerUtil.initRecyclerViewLinearNor(context, holer.recyclerViewComment, 1);
        double height = layoutParams.height;
        // Caps the box at 70% of screen height: with a 2000 px screen the cap is 1400, so the 1440
        // above becomes 1400.
        if (height > ScreenUtil.getScreenHeight(context) * 0.7) {
            layoutParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.7);
        }
        // The width is always the full screen width, so a capped image gets a box shorter than its
        // ratio.
        layoutParams.width = ScreenUtil.getScreenWidth(context);

        holer.ivContent.setLayoutParams(layoutParams);
        // The tag holds the URL last loaded into this ImageView. A recycled row showing the same
        // URL skips a reload, and a new or different URL is loaded through GlideUtil and tagged.
        if (holer.ivContent == null || holer.ivContent.getTag(R.id.iv_content) == null) {
            GlideUtil.glideImg(context, list.get(position).itemImage, holer.ivContent);
            holer.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
        } else {
            if (!list.get(position).itemImage.equals(holer.ivContent.getTag(R.id.iv_content))) {
                GlideUtil.glideImg(context, list.get(position).itemImage, holer.ivContent);
                holer.ivContent.setTag(R.id.iv_content, list.get(position).itemImage);
            }
        }
        GlideUtil.glideImgRound(context, list.get(position).uIcon, holer.ivAvatar);
        holer.tvUserName.setText(list.get(position).uName);
        holer.tvContent.setCloseText(list.get(position).itemTitle);
        // The view count is shown as the raw itemView string followed by the localized views
        // label.
        holer.tvSeeSize.setText(list.get(position).itemView + " " + context.getResources().getString(R.string.views));

        if (!type.equals("fllow")) {
            // Exactly "false" shows the follow prompt in white on the follow background. Any other
            // value shows the following label in delet_bg colour on white.
            if (!TextUtils.isEmpty(list.get(position).followed) && list.get(position).followed.equals("false")) {
                holer.tvFllow.setVisibility(View.VISIBLE);
                holer.tvFllow.setText(context.getResources().getString(R.string.jiafollow));
                holer.tvFllow.setTextColor(context.getResources().getColor(R.color.white));
                holer.tvFllow.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));

            } else {
                holer.tvFllow.setVisibility(View.VISIBLE);
                holer.tvFllow.setText(context.getResources().getString(R.string.IsFollowing));
                holer.tvFllow.setTextColor(context.getResources().getColor(R.color.delet_bg));
                holer.tvFllow.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // IMAGE posts hide the duration, but the next block shows it again whenever
        // itemDurationInSeconds is non-empty.
        if (list.get(position).itemType != null) {
            if (list.get(position).itemType.equals("IMAGE")) {
                holer.tvVideoTime.setVisibility(View.GONE);
            }
        }
        // Formats seconds as mm:ss with zero padding: 7 gives "00:07", 75 gives "01:15". There is
        // no hour field, so 3725 gives "62:05".
        if (!TextUtils.isEmpty(list.get(position).itemDurationInSeconds)) {
            holer.tvVideoTime.setVisibility(View.VISIBLE);
            int all = Integer.valueOf(list.get(position).itemDurationInSeconds);
            if (all < 60) {
                if (all < 10) {
                    holer.tvVideoTime.setText("00:0" + all);
                } else {
                    holer.tvVideoTime.setText("00:" + all);
                }
            } else {
                String minute = "";
                String second = "";

                int min = all / 60;
                if (min < 10) {
                    minute = "0" + min;
                } else {
                    minute = min + "";
                }
                int sec = all % 60;
                if (sec < 10) {
                    second = "0" + sec;
                } else {
                    second = sec + "";
                }

                holer.tvVideoTime.setText(minute + ":" + second);
            }
        }
        // itemReleaseTime is parsed as milliseconds for java.util.Date. When it is empty, the row
        // keeps its previous text.
        if (!TextUtils.isEmpty(list.get(position).itemReleaseTime)) {
            holer.tvTiem.setText(TimeUtil.getTimeFormatText(new Date(Long.valueOf(list.get(position).itemReleaseTime)), context));
        }
        // The shopping icon shows only when deeplinks has at least one entry; its tap sends code
        // 2.
        if (list.get(position).deeplinks == null || list.get(position).deeplinks.size() <= 0) {
            holer.ivShoping.setVisibility(View.GONE);
        } else {
            holer.ivShoping.setVisibility(View.VISIBLE);
        }
        holer.ivShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 2);
                }
            }
        });
        // A row tap opens the details screen only for VIDEO items. For any type with a non-empty
        // itemView it also adds one to the count locally ("12" becomes "13"). No request is sent
        // here.
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).itemType != null) {
                    if (list.get(position).itemType.equals("VIDEO")) {
                        VideoDetailsActivity.startIntent(context,list.get(position).itemId,list.get(position).itemType);
                    }
                }
                if (!TextUtils.isEmpty(list.get(position).itemView)) {
                    // The text and the bean are both bumped, so a later re-bind shows the same
                    // count.
                    holer.tvSeeSize.setText(Integer.valueOf(list.get(position).itemView) + 1 + " " + context.getResources().getString(R.string.views));
                    list.get(position).itemView = (Integer.valueOf(list.get(position).itemView) + 1) + "";
                }
            }
        });
        // With a stored token, the tap flips liked and the icon before the request so the UI
        // answers at once; the net method reverts them on a non-zero errorCode. Without a token it
        // opens login and leaves the flag alone. Either way code 11 is sent.
        holer.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if (!TextUtils.isEmpty(list.get(position).liked) && list.get(position).liked.equals("false")) {
                        list.get(position).liked = "true";
                        holer.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_like_pre));
                        netLike(holer.ivLike, list.get(position).itemId, position);
                    } else {
                        list.get(position).liked = "false";
                        holer.ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_like_nor));
                        netDeleteLike(holer.ivLike, list.get(position).itemId, position);
                    }
                } else {
                    LoginActivity.startIntent(context);
                }
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 11);
                }
            }
        });
        // Same flow as like for collect, using netCollect or netDeleteCollect and sending code 12.
        holer.ivCollot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if (!TextUtils.isEmpty(list.get(position).collected) && list.get(position).collected.equals("false")) {
                        list.get(position).collected = "true";
                        holer.ivCollot.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_follow_pre));
                        netCollect(holer.ivCollot, list.get(position).itemId, position);
                    } else {
                        list.get(position).collected = "false";
                        holer.ivCollot.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_follow));
                        netDeleteCollect(holer.ivCollot, list.get(position).itemId, position);
                    }
                } else {
                    LoginActivity.startIntent(context);
                }
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 12);
                }
            }
        });

        // The listener is set only while the author is not followed, and cleared otherwise so a
        // reused row does not keep it. A tap switches the button to the following style at once,
        // then calls netSubscribe.
        if (!TextUtils.isEmpty(list.get(position).followed) && list.get(position).followed.equals("false")) {
            holer.tvFllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holer.tvFllow.setVisibility(View.VISIBLE);
                    list.get(position).followed = "true";
                    holer.tvFllow.setText(context.getResources().getString(R.string.IsFollowing));
                    holer.tvFllow.setTextColor(context.getResources().getColor(R.color.delet_bg));
                    holer.tvFllow.setBackgroundColor(context.getResources().getColor(R.color.white));
                    netSubscribe(list.get(position).uId, holer.tvFllow);
                }
            });
        } else {
            holer.tvFllow.setOnClickListener(null);
        }
        // VIDEO rows show only ivContent as a cover. The pager and image strip are hidden, and the
        // video player is hidden in both branches.
        if (list.get(position).itemType != null && list.get(position).itemType.equals("VIDEO")) {
            holer.recyclerView.setVisibility(View.GONE);
            holer.viewPager.setVisibility(View.GONE);
            holer.gsyVideoPlayer.setVisibility(View.GONE);
            holer.ivContent.setVisibility(View.VISIBLE);
        } else {
            // Starts empty so the list handed to MyAdapter below is never null for rows without
            // images.
            List<DateResponseInfo.ListInfo> imageList=new ArrayList<>();
            holer.recyclerView.setVisibility(View.VISIBLE);
            holer.viewPager.setVisibility(View.VISIBLE);
            holer.gsyVideoPlayer.setVisibility(View.GONE);

            //    创建布局管理为水平方向的线性布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            //    设置布局管理器
            holer.recyclerView.setLayoutManager(layoutManager);


//多张图片显示viewpager
            if (list.get(position).itemImages != null && list.get(position).itemImages.size()>0) {
                ViewGroup.LayoutParams pagerParams = holer.viewPager.getLayoutParams();


                // Sizes the pager with the same ratio-and-cap rule as the cover, using the post's
                // itemImageWidth and itemImageHeight for every page.
                pagerParams.height = (int) ((double) ScreenUtil.getScreenWidth(context) / Integer.valueOf(list.get(position).itemImageWidth) * Integer.valueOf(list.get(position).itemImageHeight));

                XRecyclerUtil.initRecyclerViewLinearNor(context, holer.recyclerViewComment, 1);
                double pagerHeight = pagerParams.height;
                if (pagerHeight > ScreenUtil.getScreenHeight(context) * 0.7) {
                    pagerParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.7);
                }
                pagerParams.width = ScreenUtil.getScreenWidth(context);

                holer.viewPager.setLayoutParams(pagerParams);

                // From here imageList is the bean's own list, so the isCheck marks set below stay
                // on the beans.
                imageList = list.get(position).itemImages;
//        创建图片资源集合对象
                imageViewList = new ArrayList<>();
                // Clears every mark, then marks the first image to match setCurrentItem(0). Index
                // 0 exists because size > 0 was checked above.
                for(int i=0;i<imageList.size();i++){
                    imageList.get(i).isCheck=false;
                }
                imageList.get(0).isCheck=true;
                // Builds a center-cropped ImageView for each image and loads it through GlideUtil.
                for (int i = 0; i < imageList.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtil.glideImg(context, imageList.get(i).itemImage, imageView);

                    imageViewList.add(imageView);

                    //创建加载到小点
                    View dotView = new View(context);
                    dotView.setBackgroundResource(R.drawable.test_radio_32_bg);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(5, 5);
                    if (i != 0)
                        dotParams.leftMargin = 10;
//            设置小点不可点击
                    dotView.setEnabled(false);
                }
            // Two or more images show the pager and the strip. A single image falls back to
            // ivContent, which holds itemImage rather than the first entry of itemImages.
            if(imageList!=null&&imageList.size()>1){
                holer.ivContent.setVisibility(View.GONE);
                holer.viewPager.setVisibility(View.VISIBLE);
                holer.recyclerView.setVisibility(View.VISIBLE);
            }else{
                holer.ivContent.setVisibility(View.VISIBLE);
                holer.viewPager.setVisibility(View.GONE);
                holer.recyclerView.setVisibility(View.GONE);
            }
                // A new strip adapter is attached on every bind, so it never holds marks from a
                // recycled row.
                NewTraingItemAdapter newTraingItemAdapter=new NewTraingItemAdapter(context,imageList);
                holer.recyclerView.setAdapter(newTraingItemAdapter);
                newTraingItemAdapter.notifyDataSetChanged();
                // A final copy is needed because imageList is reassigned above, and the anonymous
                // listener can capture only an effectively final variable.
                final List<DateResponseInfo.ListInfo> finalImageList = imageList;
                // setOnPageChangeListener keeps a single listener, so this replaces the one from
                // the row's earlier bind.
                holer.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        System.out.println("onPageSelected: " + position);
                        for(int i=0;i<finalImageList.size();i++){
                            finalImageList.get(i).isCheck=false;
                        }
                        finalImageList.get(position).isCheck=true;
                        newTraingItemAdapter.refresh(finalImageList);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // No itemImages: only the cover is shown.
                holer.ivContent.setVisibility(View.VISIBLE);
                holer.viewPager.setVisibility(View.GONE);
                holer.recyclerView.setVisibility(View.GONE);
            }
            // This runs for every non-VIDEO row, with an empty list when there are no images, so
            // the pager, hidden then in favour of ivContent, has zero pages.
            holer.viewPager.setAdapter(new MyAdapter(imageList));  // 设置xml布局的viewpager的adapter
            //设置 当前项
            holer.viewPager.setCurrentItem(0);
        }
        // Replies come with the post; a null or empty list hides the comment list.
        List<CommentListInfo.ResponseInfoBean> listComment = list.get(position).replies;

        if (listComment != null && listComment.size() > 0) {
            // A new comment adapter is built per bind with an empty string and the item id, then
            // filled; tapping a reply sends code 14.
            final VideoCommentListAdapter adapter = new VideoCommentListAdapter(context, "",list.get(position).itemId);
            holer.recyclerViewComment.setAdapter(adapter);
            holer.recyclerViewComment.setVisibility(View.VISIBLE);
            adapter.refresh(listComment);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    if (onItemViewClickListener != null) {
                        onItemViewClickListener.onViewClick(position, 14);
                    }
                }
            });

        } else {
            holer.recyclerViewComment.setVisibility(View.GONE);
        }
        // Tapping add comment sends code 13.
        holer.tvAddCooment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onViewClick(position, 13);
                }
            }
        });
    }


    /**
     * Forwards a fixed position and viewtype on click. Unlike the inline listeners it does not
     * check for null, so the listener given must be non-null.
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

    @Override
    public int getItemCount() {
        // Counts the rows in list; refresh swaps in a new list, which changes this count.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row; findViewById gives null for an id missing
     * from item_new_followlist.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llUser;
        private ImageView ivAvatar;
        private ExpandTextView tvContent;
        private ImageView ivContent;
        private TextView tvUserName, tvSeeSize, tvTiem, tvVideoTime,tvFllow;
        private ImageView ivLike, ivCollot, ivShare,ivShoping;
        private SampleCoverNroVideo gsyVideoPlayer;
        private RecyclerView recyclerView,recyclerViewComment;
        private TextView tvAddCooment;
        private ViewPager viewPager;

        public ViewHolder(View itemView) {
            super(itemView);
            llUser = (LinearLayout) itemView.findViewById(R.id.ll_user);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
            tvContent = (ExpandTextView) itemView.findViewById(R.id.tv_content);
            tvSeeSize = (TextView) itemView.findViewById(R.id.tv_seesize);
            tvTiem = (TextView) itemView.findViewById(R.id.tv_time);
            tvVideoTime = (TextView) itemView.findViewById(R.id.tv_videoTime);

            ivLike = (ImageView) itemView.findViewById(R.id.iv_lick);
            ivCollot = (ImageView) itemView.findViewById(R.id.iv_save);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            tvFllow = (TextView) itemView.findViewById(R.id.tv_follow);
            ivShoping = (ImageView) itemView.findViewById(R.id.iv_shopping);
            gsyVideoPlayer = (SampleCoverNroVideo) itemView.findViewById(R.id.video_item_player);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.xrecyclerview);
            recyclerViewComment=itemView.findViewById(R.id.recycleview_comment);
            tvAddCooment=itemView.findViewById(R.id.tv_addcomment);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public void setmOnItemReush(OnItemViewOnRefush mOnItemReush) {
        this.mOnItemReush = mOnItemReush;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Codes sent from onBindViewHolder: 0 author area, 2 shopping, 11 like, 12 collect, 13 add
     * comment, 14 reply tapped.
     */
    public interface OnItemViewClickListener {
        public void onViewClick(int position, int viewtype);
    }

    /**
     * Its only call passes true, when the last row is bound.
     */
    public interface OnItemViewOnRefush {
        public void onRefush(boolean isRefush);
    }

    /**
     * POSTs to /api/private/like with token, itemId and mac put into VolleyUtil.PostValues.
     */
    private void netLike(final ImageView ivLike, final String id, final int position) {

        VolleyUtil.postString(context, "/api/private/like", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List listruslut) {
                // errorCode "0" means success and broadcasts "refushLike" with no extras. Any
                // other code sets liked back to "false" and shows the unliked icon, undoing the
                // tap.
                DateResponseInfo dataBean = new Gson().fromJson(result, DateResponseInfo.class);
                if (dataBean.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                } else {
                    list.get(position).liked = "false";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_like_nor));
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Holds the JSON body of the latest delete request; netDeleteLike and netDeleteCollect each
     * overwrite it before sending.
     */
    public JSONObject myJsonObject;
    private void netDeleteLike(final ImageView ivLike, final String id, final int position) {

        // The item id goes in the path and the token in the query string.
        String values = "/api/private/like/" + id + "?" + "token=" + MyApplication.spUtil.get("token");

        Map<String, String> map = new HashMap<>();


        // The body carries the item id under subUserId, plus mac.
        map.put("subUserId", id);

        map.put("mac", MyApplication.spUtil.get("mac"));

        // The map goes through Gson to a JSON string, then to a JSONObject, because deleteString
        // takes a JSONObject body.
        String json=new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtil.deleteString(context, values, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo dataBean = new Gson().fromJson(result, DateResponseInfo.class);
                // On success broadcasts "refushLike"; otherwise puts liked back to "true" and
                // shows the liked icon.
                if (dataBean.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("refushLike");
                    context.sendBroadcast(intent);
                } else {
                    list.get(position).liked = "true";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_like_pre));

                }
            }
        });
    }

    /**
     * DELETEs the collect; the id is sent in the path, as itemId in the query, and as itemId in
     * the JSON body together with token and mac.
     */
    private void netDeleteCollect(final ImageView ivLike, final String id, final int position) {

        String values = "/api/private/collect/" + id + "?" + "token=" + MyApplication.spUtil.get("token") + "&itemId=" + id;


        Map<String, String> map = new HashMap<>();

        map.put("itemId", id);

        map.put("mac", MyApplication.spUtil.get("mac"));

        String json=new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, values, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo dataBean = new Gson().fromJson(result, DateResponseInfo.class);
                // The "refushSave" broadcast carries type "false" and the id so receivers know
                // which item was uncollected; netCollect sends type "true".
                if (dataBean.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "false");
                    intent.putExtra("id", id);
                    intent.setAction("refushSave");
                    context.sendBroadcast(intent);
                } else {
                    // On failure the tap is undone: collected goes back to "true" with the
                    // collected icon.
                    list.get(position).collected = "true";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_follow_pre));

                }
            }
        });
    }

    /**
     * POSTs the collect with token, itemId and mac; on success broadcasts "refushSave" with type
     * "true", otherwise sets collected back to "false".
     */
    private void netCollect(final ImageView ivLike, final String id, final int position) {

        VolleyUtil.postString(context, "/api/private/collect", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List listruslut) {
                DateResponseInfo dataBean = new Gson().fromJson(result, DateResponseInfo.class);
                if (dataBean.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "true");
                    intent.putExtra("id", id);
                    intent.setAction("refushSave");
                    context.sendBroadcast(intent);
                } else {
                    list.get(position).collected = "false";
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_follow));
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);

                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * Has the same body as the one-argument refresh: swaps the list and redraws every row.
     */
    public void refresh(List<ListInfo.ResponseInfoBean> newList, int position) {
        list = newList;
        notifyDataSetChanged();
    }


    /**
     * POSTs to /api/private/subscribe with token, the author's uId as subUserId, and mac.
     */
    private void netSubscribe(final String uid, final TextView tvFllow) {
        VolleyUtil.postString(context, "/api/private/subscribe", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List listruslut) {
                DateResponseInfo dataBean = new Gson().fromJson(result, DateResponseInfo.class);
                if (dataBean.errorCode.equals("0")) {

                    // On success marks every row by the same author as followed, so their buttons
                    // show following on their next bind, then broadcasts "refush".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).uId.equals(uid)) {
                            list.get(i).followed = "true";
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("refush");
                    context.sendBroadcast(intent);
                } else {
                    // On a non-zero errorCode only the button's visibility is set; the bean's
                    // followed flag and the following style set by the tap stay as they are.
                    tvFllow.setVisibility(View.VISIBLE);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("subUserId", uid);

                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Makes one ImageView per image when the pager asks for a page and removes it when the page is
     * destroyed.
     */
    class MyAdapter extends PagerAdapter {

        private List<DateResponseInfo.ListInfo> imageList = new ArrayList<>();
        public MyAdapter(List<DateResponseInfo.ListInfo> imageList) {
            this.imageList = imageList;
        }
        @Override
        public int getCount() {
            return imageList.size();  //返回图片集合数量
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }

        // 初始化
        //其中position参数也就是当前实例化的view项的位置
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            System.out.println("instantiateItem初始化: " + position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The black background shows until Glide draws the image.
            imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
            GlideUtil.glideImg(context, imageList.get(position).itemImage, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("destroyItem销毁: " + position);
            // Removes the same view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }

}
