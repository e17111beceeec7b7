/*
 * Shows a paged, auto-playing list of recommended videos and handles the actions raised from its
 * rows. initView wires the refresh header and footer and a scroll listener, and netList fetches
 * pages of ten, decrypts them, and either replaces the rows through setting() or appends to them.
 * Scrolling pauses a video once it leaves view, and an idle list lets autoPlayVideo start the
 * first fully visible player; time spent on the tracked item runs from bStartTime and is reported
 * through netWatching. Row clicks open a user page, the full comments, a comment editor whose text
 * putReply posts and merges into the row's reply tree, or shopping links opened directly or from a
 * popup grid. A broadcast receiver that lives as long as the view keeps like states in step.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sak.ultilviewlib.UltimateRefreshView;
import com.sak.ultilviewlib.interfaces.OnFooterRefreshListener;
import com.sak.ultilviewlib.interfaces.OnHeaderRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.MeiTuanHeaderAdapter;
import com.xiao.globteam.app.myapplication.adapter.ShopCarAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoListAdapter;
import com.xiao.globteam.app.myapplication.info.CommentInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.SampleCoverNroVideo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门视频列表
 */
public class HomeHotFragment extends BaseFragment implements OnItemClickListener, VideoListAdapter.OnItemViewClickListener, View.OnClickListener, VideoListAdapter.OnItemViewOnRefush {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.swiperfreshlayout)
    LinearLayout swipeRefreshLayout;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.refreshView)
    UltimateRefreshView mUltimateRefreshView;
    /**
     * Last page parsed by netList; after a fresh load responseInfoBeanList refers to this same
     * list object.
     */
    public List<ListInfo.ResponseInfoBean> data = new ArrayList<>();
    private VideoListAdapter videoListAdapter;
    private PopupWindow commentpop;
    private View commentView;
    /**
     * Start index of the next page request; it moves in steps of 10 to match the size=10 sent with
     * each request, and goes back to 0 on pull-to-refresh.
     */
    private int currentPage = 0;
    /**
     * Rows bound to the adapter; indexed by adapter positions in the click handlers, by player
     * tags in autoPlayVideo and by the saved position in putReply.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<ListInfo.ResponseInfoBean>();
    /**
     * Row whose comment editor was opened by flag 13; putReply builds its request from this row
     * and merges the new reply into it.
     */
    private int position;
    Handler handler = null;
    /**
     * Cleared when a load-more page comes back empty and set again by a fresh load; onRefush only
     * requests another page while it is true.
     */
    private boolean isMare = true;
    /**
     * Set by a row click in onItemClick and reset in onResume.
     */
    private boolean isSee = false;
    public int firstVisibleItemThis;
    public int lastVisibleItemThis;
    public int visibleCountThis;
    /**
     * Mirrors onFragmentVisibleChange so scrollToTop only scrolls while the fragment is showing.
     */
    private boolean isVisible = false;
    /**
     * Time the tracked item began playing; 0 means nothing is being timed, so onScrolled skips the
     * watch report.
     */
    private long bStartTime = 0;
    /**
     * Milliseconds elapsed since bStartTime, recomputed on each scroll event.
     */
    private long thisUtime = 0;
    /**
     * Item id and list position of the item being timed; set by setting() for the first row and by
     * autoPlayVideo for the player it picks.
     */
    private String itemid;
    private  int thisPosition=0;
    private boolean isPut = false;
    /**
     * Links of the row whose shopping button was last tapped; the popup grid adapter and
     * onItemClick read the same list.
     */
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();
    private PopupWindow menuPop;
    private View menuView;
    private RecyclerView carrecycleView;
    private ShopCarAdapter shopCarAdapter;
    private View commentEditView;
    private PopupWindow commentEditPop;
    private LinearLayout llWelcome;
    private View headerView;
    private EditText etComment;
    private ImageView ivCommentAvatar;
    private TextView tvPost;
    private TextView tvVideoPost;
    /**
     * Reply target for the next post: rootReplyId selects the thread in putReply, replytoUid is
     * sent as the addressee, and replayContent is cut out of the posted text when present. Flag 13
     * and emptying the editor clear the first two.
     */
    private String rootReplyId;
    private String replytoUid;
    private String replayContent;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_hotfragment;
    }

    @Override
    protected void initView() {
        // Both popups are inflated before any data arrives, so carrecycleView and etComment
        // already exist when row clicks need them.
        initMenuView();
        initCommentEditView();

        // Kept in a local so the scroll listener below can read visible positions from it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        try {
            URLEncoder.encode("中国", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first page is fetched only when no rows are held, so a view rebuilt over a kept
        // non-empty list does not request it again.
        if (responseInfoBeanList == null || responseInfoBeanList.size() <= 0)
            netList(false, currentPage);

        mUltimateRefreshView.setBaseHeaderAdapter(new MeiTuanHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter();

        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // Pull-to-refresh: the index returns to 0, then after 2000 ms the rows are cleared
                // and the first page is fetched as a fresh load, which rebuilds the adapter in
                // setting().
                currentPage = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        responseInfoBeanList.clear();
                        if (videoListAdapter != null) {
                            videoListAdapter.notifyDataSetChanged();
                        }
                        netList(false, currentPage);
                    }
                }, 2000);

            }
        });
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(UltimateRefreshView view) {
                // Advances by one page of 10: 0 becomes 10, then 20, and the request posted 200 ms
                // later appends that page.
                currentPage = currentPage + Integer.valueOf("10");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netList(true, currentPage);
                    }
                }, 200);

            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // visibleCountThis is last minus first, e.g. first 3 and last 5 give 2, and
                // autoPlayVideo checks that many attached child views.
                firstVisibleItemThis = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemThis = layoutManager.findLastVisibleItemPosition();
                visibleCountThis = lastVisibleItemThis - firstVisibleItemThis;
                // A non-negative play position means a player is active; when its tag is
                // "FollowListAdapter" and its position lies outside the visible range, playback
                // pauses and the rows are rebound.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
//当前播放的位置
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
//对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("FollowListAdapter")
                            && (playPosition < firstVisibleItemThis || playPosition > lastVisibleItemThis)) {
                        GSYVideoManager.onPause();
                        videoListAdapter.notifyDataSetChanged();
                    }
                }

                // Watch reporting runs only while timing is on, and fires once the tracked item
                // has just left the top, that is, its position equals first visible minus one.
                if (bStartTime > 0) {
                    LogUtil.i("posiion=netWatching==" + layoutManager.findFirstVisibleItemPosition() + "thiisPosition==" + thisPosition);
                    thisUtime = System.currentTimeMillis() - bStartTime;
                    // Example: bStartTime 7 s ago gives thisUtime 7000, and 7 lies between the
                    // bounds of more than 1 and under 1800, so 7 seconds is reported; 1.5 s gives
                    // 1 by integer division and is not reported.
                    if (thisUtime / 1000 > 1 && thisUtime / 1000 < 1800 && thisPosition ==layoutManager.findFirstVisibleItemPosition() - 1&&! isPut) {
                        // isPut is set before the request so that the many onScrolled calls that
                        // follow do not send duplicates. netWatching's response clears it on
                        // both success and failure.
                        isPut=true;
                        netWatching(itemid, thisUtime / 1000);
                    }
                }

            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is decided once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list player and ad player managers are both paused here and in the other visibility
        // callbacks, so neither keeps playing while the page is hidden.
        GSYVideoManager.onPause();
        GSYVideoADManager.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
            GSYVideoADManager.onPause();
        }
    }

    public void setPause() {
        GSYVideoManager.onPause();
        GSYVideoADManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the page starts with isSee cleared before playback resumes.
        isSee = false;
        GSYVideoManager.onResume();
        GSYVideoADManager.onResume();

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            this.isVisible = true;
        } else {
            this.isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //初始化ButterKnife
        ButterKnife.bind(this, view);
        // Registration here is undone in onDestroyView, so the receiver is attached for exactly as
        // long as the view exists.
        registerBoradcastReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Players are released with the view, since the rows that host them are gone.
        GSYVideoManager.releaseAllVideos();
        GSYVideoADManager.releaseAllVideos();
    }

    @Override
    public void onViewClick(int position, int flag) {
        // Dispatch on the flag of the tapped control: 0 opens the author's page, 13 the comment
        // editor, 14 the full comment list and 2 the item's shopping links; other flags do
        // nothing.
        if (flag == 0) {
            UserDetailsActivity.startIntent(getActivity(), responseInfoBeanList.get(position).uId, responseInfoBeanList.get(position).followed);
        } else if (flag == 13) {
            // Empty targets make the next post a top-level comment on this row; position is saved
            // because putReply reads it later, when the request is built and when it is answered.
            rootReplyId = "";
            replytoUid = "";
            this.position = position;
            commentEditPop = PopupWindowUtil.showPopCommentEdit(getActivity(), commentEditView);
            showSoft();
        } else if (flag == 14) {
            AllCommentActivity.startIntent(getActivity(), responseInfoBeanList.get(position).itemId, "");
        } else if (flag == 2) {
            deepLinkList = responseInfoBeanList.get(position).deeplinks;
            // Grid columns are the link count capped at 4: 3 links give 3 columns, 6 links give 4
            // columns over two rows.
            if (deepLinkList.size() < 4) {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(deepLinkList.size(), StaggeredGridLayoutManager.VERTICAL));
            } else {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, StaggeredGridLayoutManager.VERTICAL));
            }
            // initShopCar also replaces deepLinkList, so the popup's onItemClick indexes the same
            // list the grid shows.
            initShopCar(responseInfoBeanList.get(position).deeplinks);
            // A single link opens at once without the popup; several links show the grid instead.
            if (deepLinkList.size() == 1) {
                if (deepLinkList.get(0).appNm.equals("TB")) {
                    // Link choice order: androidDeeplink before universalDeeplink, and a link
                    // holding the short-link prefix has that prefix rewritten to the item-page
                    // prefix; when both fields are empty the empty string is passed on.
                    String deeplink = "";
                    if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink) && deepLinkList.get(0).androidDeeplink.contains("https://m.tb.cn/")) {
                        deeplink = deepLinkList.get(0).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink)) {
                        deeplink = deepLinkList.get(0).androidDeeplink;
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink) && deepLinkList.get(0).universalDeeplink.contains("https://m.tb.cn/")) {
                        deeplink = deepLinkList.get(0).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        deeplink = deepLinkList.get(0).universalDeeplink;
                    }
                    Util.openTaoBaoApp(getActivity(), "title", deeplink);
                } else if (deepLinkList.get(0).appNmAndroid.equals("com.jingdong.app.mall")) {
                    Util.openJD(getActivity(), deepLinkList.get(0).androidDeeplink);
                } else if (deepLinkList.get(0).appNm.equals("Amazon")) {
                    if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        Util.openAmazon(getActivity(), deepLinkList.get(0).universalDeeplink);
                    }
                } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                    // Any other store with a universal link goes to whichever app handles
                    // ACTION_VIEW; a failure such as no matching activity is caught and only
                    // printed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(deepLinkList.get(0).universalDeeplink));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else {
                menuPop = PopupWindowUtil.showPopImg(getActivity(), menuView, popLinear);
            }
        }
    }


    private void netList(final boolean loadMore, final int currentPage) {

        // The query carries the device mac, startIndex, a fixed page size of 10, the language, a
        // fixed URL-encoded filter and the token, all read from MyApplication.spUtil.
        final String url = "/api/public/recommendation/item?mac=" + MyApplication.spUtil.get("mac") + "&startIndex=" + currentPage + "&size=10&langCode=" + MyApplication.spUtil.get("language") + "&filter=%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.get(getActivity(), url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String info, String code, List list) {
                try {
                    // Only code "0" is handled; any other code leaves the rows and both refresh
                    // indicators as they were.
                    if (code.equals("0")) {
                        LogUtil.i("info=======" + Encrypt.decrypt(info));
                        // A non-empty info is decrypted and parsed; otherwise the list handed to
                        // the listener is used, or an empty list when that is null.
                        if (!TextUtils.isEmpty(info)) {
                            // 解密后包装成 {"data": [...]} 再交给 Gson 解析
                            String json = "{ \"data\":" + Encrypt.decrypt(info) + "}";
                            ListInfo hotVideoInfo = new Gson().fromJson(json, ListInfo.class);
                            data = hotVideoInfo.data;
                        } else {
                            data = list != null ? list : new ArrayList<ListInfo.ResponseInfoBean>();

                        }
                        if (loadMore) {
                            // Appending needs videoListAdapter, which exists only after an earlier
                            // non-loadMore response with items has gone through setting().
                            // An empty page marks the end of the feed: paging stops.
                            if (data.isEmpty()) {
                                isMare = false;
                            }
                            responseInfoBeanList.addAll(data);
                            videoListAdapter.refresh(responseInfoBeanList);
                            //刷新
                            mUltimateRefreshView.onFooterRefreshComplete();

                        } else {
                            // A fresh load re-enables paging, ends the header indicator and
                            // replaces the rows with the new page.
                            isMare = true;
                            mUltimateRefreshView.onHeaderRefreshComplete();  //刷新
                            responseInfoBeanList = data;

                            // setting() binds a new adapter over the new rows rather than
                            // refreshing the old one.
                            setting(responseInfoBeanList);

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Values are written into the shared VolleyUtil.PostValues map; the value returned
                // is whatever put returns for the last key.
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    public void setting(List<ListInfo.ResponseInfoBean> responseInfoBeanList) {
        // A null or empty result hides both the list and the refresh view; otherwise a new adapter
        // is bound with this fragment as click, view-click and load-more listener.
        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mUltimateRefreshView.setVisibility(View.VISIBLE);
            videoListAdapter = new VideoListAdapter(getActivity(), responseInfoBeanList);
            recyclerView.setAdapter(videoListAdapter);
            videoListAdapter.setOnItemClickListener(this);
            videoListAdapter.setOnItemViewClickListener(this);
            videoListAdapter.setmOnItemReush(HomeHotFragment.this);
            // Watch timing starts on the first row at once, before any scroll or autoplay.
            itemid = responseInfoBeanList.get(0).itemId;
            bStartTime = System.currentTimeMillis();

        } else {
            recyclerView.setVisibility(View.GONE);
            mUltimateRefreshView.setVisibility(View.GONE);
        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects extras id and type; type "true" marks a like and anything else an unlike.
            // The count is a numeric string, e.g. "12" becomes "13" or "11", and an empty count is
            // left alone.
            if (intent.getAction().equals("refushLike")) {

                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    // There is no break, so every row carrying the id is updated.
                    for (int i = 0; i < responseInfoBeanList.size(); i++) {
                        if (responseInfoBeanList.get(i).itemId.equals(intent.getStringExtra("id"))) {
                            if (intent.getStringExtra("type").equals("true")) {
                                responseInfoBeanList.get(i).liked = "true";
                                if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemLike)) {
                                    responseInfoBeanList.get(i).itemLike = Integer.valueOf(responseInfoBeanList.get(i).itemLike) + 1 + "";
                                }
                                videoListAdapter.notifyDataSetChanged();

                            } else {
                                responseInfoBeanList.get(i).liked = "false";
                                if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemLike)) {
                                    responseInfoBeanList.get(i).itemLike = Integer.valueOf(responseInfoBeanList.get(i).itemLike) - 1 + "";
                                }
                                videoListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }

        }
    };


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refushLike");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    public void scrollToTop() {
        // Scrolls only with a bound, non-empty list and while the fragment is visible.
        if (recyclerView != null && responseInfoBeanList != null && responseInfoBeanList.size() > 0 && isVisible) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void autoPlayVideo(RecyclerView recyclerView) {
        RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
        // Child indexes count attached views from the top of the screen, not adapter positions.
        for (int i = 0; i < visibleCountThis; i++) {
            if (linearLayoutManager != null && linearLayoutManager.getChildAt(i) != null && linearLayoutManager.getChildAt(i).findViewById(R.id.video_item_player) != null) {
                SampleCoverNroVideo videoPlayer = linearLayoutManager.getChildAt(i).findViewById(R.id.video_item_player);
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                int videoHeight = videoPlayer.getHeight();
                // Fully visible means the visible rect starts at 0 and ends at the player's
                // height; a partly clipped player is skipped.
                if (rect.top == 0 && rect.bottom == videoHeight
                ) {

                    // The tag is read as the row's index in responseInfoBeanList; untagged players
                    // are skipped.
                    if (videoPlayer.getTag() != null) {

                        // 未开始或出错的视频，点击开始播放
                        if (videoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                            // Idle or errored players are started through their start button; in
                            // both branches timing restarts for this item, and the return below
                            // means only the first fully visible player is handled.
                            videoPlayer.getStartButton().performClick();
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((int) videoPlayer.getTag()).itemId;
                            thisPosition= (int) videoPlayer.getTag();

                        } else {
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((int) videoPlayer.getTag()).itemId;
                            thisPosition= (int) videoPlayer.getTag();
                        }
                        return;
                    }
                }
            }
        }
        // Reached only when no fully visible tagged player was found, so playback stops.
        GSYVideoManager.onPause();
    }

    //上报观看时长
    private void netWatching(final String id, final long seconds) {
        // Sends token, item id, whole seconds and mac for the tracked item.
        VolleyUtil.postString(getActivity(), "/api/public/userAction/watching",
                new VolleyUtil.OnSuccessStringListener() {
                    @Override
                    public void OnSuccess(String result, List list) {  //如果联网请求成功  获得返回后的数据
                        DateResponseInfo info = new Gson().fromJson(result, DateResponseInfo.class);  //实体类
                        // On success the timer is cleared, so this viewing is not reported again
                        // until setting() or autoPlayVideo starts a new one; on failure only isPut
                        // is cleared, so the next qualifying scroll sends a longer time.
                        if (info.errorCode.equals("0")) {
                            thisUtime=0;
                            bStartTime=0;
                            isPut=false;
                        } else {
                            //失败
                            isPut=false;
                        }

                    }
                }, new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        VolleyUtil.PostValues.put("itemId", id);
                        VolleyUtil.PostValues.put("seconds", seconds + "");
                        LogUtil.i("itemid=" + id + "&seconds=" + seconds + "&mac=" + MyApplication.spUtil.get("mac"));
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });

    }


    /**
     * 购物车列表弹窗
     */
    private void initMenuView() {
        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_gouwu, null);
        carrecycleView = menuView.findViewById(R.id.recycleview);
        // Starts at 4 columns; onViewClick swaps in a layout manager sized to each item's link
        // count.
        carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, StaggeredGridLayoutManager.VERTICAL));

    }

    /**
     * 初始化购物车
     */
    private void initShopCar(List<DateResponseInfo.ListInfo> deepLinkList) {
        this.deepLinkList = deepLinkList;
        // A new adapter for each opening, reporting taps through this fragment's onItemClick.
        shopCarAdapter = new ShopCarAdapter(getActivity(), this.deepLinkList);
        carrecycleView.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        shopCarAdapter.setOnItemClickListener(this);


    }

    //当点击了评论按钮后 执行 显示键盘
    private void showSoft() {
        // The 100 ms delay lets the editor popup shown just before reach the screen before focus
        // and the keyboard are requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Null until initCommentEditView has run.
        if (etComment != null) {
            // The focusable flags are set first so that requestFocus can take effect.
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //软键盘
            inputManager.showSoftInput(etComment, 0);  //显示软件盘

        }
    }

    /**
     * 初始化底部编辑评论框
     */
    private void initCommentEditView() {
        commentEditView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_comment_editview, null);
        etComment = commentEditView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentEditView.findViewById(R.id.iv_pop_avatar);
        tvPost = commentEditView.findViewById(R.id.tv_post);
        // The editor shows the signed-in user's avatar from the stored "avatar" value.
        GlideUtil.glideImgRound(getActivity(), MyApplication.spUtil.get("avatar"), ivCommentAvatar);

        tvPost.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field drops any reply target, so the next post becomes a top-level
                // comment.
                if (TextUtils.isEmpty(s.toString())){
                    rootReplyId="";
                    replytoUid="";
                }
            }
        });




    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_post:
                // Blank text is never posted.
                if (!TextUtils.isEmpty(etComment.getText().toString()))
                        putReply(etComment.getText().toString());
                break;
        }
    }


    /****************************************************
     *  Item点击事件
     ************************************************** */
    @Override
    public void onItemClick(View v, int position) {
        // Taps in the link grid index deepLinkList; the branches mirror the single-link case in
        // onViewClick and close the popup afterwards.
        if (v.getId() == R.id.ll_shopcar) {
            if (deepLinkList.get(position).appNm.equals("TB")) {
                String deeplink = "";
                if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink) && deepLinkList.get(position).androidDeeplink.contains("https://m.tb.cn/")) {
                    deeplink = deepLinkList.get(position).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink)) {
                    deeplink = deepLinkList.get(position).androidDeeplink;
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink) && deepLinkList.get(position).universalDeeplink.contains("https://m.tb.cn/")) {
                    deeplink = deepLinkList.get(position).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    deeplink = deepLinkList.get(position).universalDeeplink;
                }
                Util.openTaoBaoApp(getActivity(), "titile", deeplink);
                PopupWindowUtil.dismiss(getActivity(), menuPop, popLinear);
            } else if (deepLinkList.get(position).appNmAndroid.equals("com.jingdong.app.mall")) {
                Util.openJD(getActivity(), deepLinkList.get(position).androidDeeplink);
                PopupWindowUtil.dismiss(getActivity(), menuPop, popLinear);
            } else if (deepLinkList.get(position).appNm.equals("Amazon")) {
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    Util.openAmazon(getActivity(), deepLinkList.get(position).universalDeeplink);
                }
                PopupWindowUtil.dismiss(getActivity(), menuPop, popLinear);
            } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLinkList.get(position).universalDeeplink));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            PopupWindowUtil.dismiss(getActivity(), menuPop, popLinear);
        } else {
            // Any other row tap within range of the rows sets isSee.
            if (position < responseInfoBeanList.size()) {
            isSee = true;
            }

        }

    }



    private void putReply(final String etidText) {
        VolleyUtil.postString(getActivity(), "/api/private/reply",
                new VolleyUtil.OnSuccessStringListener() {
                    @Override
                    public void OnSuccess(String result, List list) {  //如果联网请求成功  获得返回后的数据
                        CommentInfo info = new Gson().fromJson(result, CommentInfo.class);  //实体类
                        // On success the keyboard is hidden and the reply returned in info.data is
                        // merged locally, so the row updates without a reload.
                        if (info.errorCode.equals("0")) {
                            shouqi();
                            // With a root id, a top-level reply with that id gets the new child;
                            // otherwise a nested child with that id is sought and the new reply
                            // joins its parent's children. totalChildrenSize is a numeric string,
                            // e.g. "4" becomes "5". The inner break only leaves the child loop, so
                            // scanning of top-level replies goes on.
                            if (!TextUtils.isEmpty(rootReplyId)) {

                                for (int i = 0; i < responseInfoBeanList.get(position).replies.size(); i++) {
                                    if (responseInfoBeanList.get(position).replies.get(i).replyId.equals(rootReplyId)) {
                                        if (responseInfoBeanList.get(position).replies.get(i).children == null) {
                                            responseInfoBeanList.get(position).replies.get(i).children = new ArrayList<>();
                                        }
                                        responseInfoBeanList.get(position).replies.get(i).children.add(info.data);
                                        responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1 + "";
                                        break;
                                    } else {
                                        if (responseInfoBeanList.get(position).replies.get(i).children != null) {
                                            for (int n = 0; n < responseInfoBeanList.get(position).replies.get(i).children.size(); n++) {
                                                if (responseInfoBeanList.get(position).replies.get(i).children.get(n).replyId.equals(rootReplyId)) {
                                                    responseInfoBeanList.get(position).replies.get(i).children.add(info.data);
                                                    responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1 + "";
                                                    break;
                                                }
                                            }

                                        }
                                    }

                                }
                            } else {

                                // Top-level comments go to the front of the row's reply list.
                                responseInfoBeanList.get(position).replies.add(0,info.data);

                            }
                            // Clearing the field also clears the reply target through
                            // afterTextChanged.
                            etComment.setText("");
                            if(videoListAdapter!=null){
                                videoListAdapter.notifyDataSetChanged();
                            }
                            }
                    }
                }, new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        // position must still point at the row opened by flag 13 when these params
                        // are built.
                        VolleyUtil.PostValues.put("itemId", responseInfoBeanList.get(position).itemId);
                        VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                        // When replayContent is set and found in the text, every occurrence is
                        // removed before sending.
                        if (!TextUtils.isEmpty(replayContent) && etidText.contains(replayContent)) {
                            etidText.replace(replayContent, "");
                            VolleyUtil.PostValues.put("replyContent", etidText.replace(replayContent, ""));
                        } else {
                            VolleyUtil.PostValues.put("replyContent", etidText);
                        }

                        // Thread fields are sent only when set, so a top-level comment carries
                        // neither.
                        if (!TextUtils.isEmpty(rootReplyId)) {

                            VolleyUtil.PostValues.put("rootReplyId",rootReplyId);
                        }
                        if (!TextUtils.isEmpty(replytoUid)) {

                            VolleyUtil.PostValues.put("replytoUid",replytoUid);
                        }
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    private void shouqi() {
        InputMethodManager inputMethodManager=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state; it runs while the editor's keyboard is up,
        // which makes it hide.
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefush(boolean loadMore) {
        // Load more driven by the adapter: the index advances by 10 on each call, and when
        // loadMore is true the next page is requested after 200 ms, but only while isMare holds.
        currentPage = currentPage + Integer.valueOf("10");
        if (loadMore) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMare) {
                        netList(true, currentPage);
                    }

                }
            }, 200);
        }
    }
}
