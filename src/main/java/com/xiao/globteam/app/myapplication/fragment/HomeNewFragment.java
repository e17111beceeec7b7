/*
 * Shows a paged feed of video items in a vertical list, loads pages of ten from the latestItems
 * endpoint, and keeps like and follow state in step with broadcasts from other screens. netList
 * fetches and parses a page, decrypting it first when the response is flagged, then either
 * rebuilds the adapter through setting on a first load or appends to the list on a later page.
 * currentPage is the start index: onRefush and onScrollToEnd move it on by 10, and the swipe
 * refresh resets it. When scrolling stops, autoPlayVideo starts the first fully visible player and
 * records its item and start time, which onScrolled later reports through netWatching once that
 * item has scrolled off. Row clicks arrive through onViewClick, which opens the author, all
 * comments, the shop-link popup (whose taps return to onItemClick) or the comment editor (whose
 * post button leads to putReply), and all of these paths read and change responseInfoBeanList.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.FollowListAdapter;
import com.xiao.globteam.app.myapplication.adapter.NorFollowAdapter;
import com.xiao.globteam.app.myapplication.adapter.ShopCarAdapter;
import com.xiao.globteam.app.myapplication.info.CommentInfo;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.ProgressWheel;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.CustomScrollView;
import com.xiao.globteam.app.myapplication.widget.SampleCoverNroVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the listener for its own adapters and popups: FollowListAdapter calls onViewClick and
 * onRefush, ShopCarAdapter calls onItemClick, and the post button calls onClick, so every callback
 * reads and writes the same fields below.
 */
public class HomeNewFragment extends BaseFragment implements OnItemClickListener, FollowListAdapter.OnItemViewClickListener, FollowListAdapter.OnItemViewOnRefush, NorFollowAdapter.OnItemViewOnRefush, CustomScrollView.OnScrollChangeListener, View.OnClickListener {
    /**
     * These five views are null until ButterKnife.bind in onCreateView fills them from the
     * fragment's root view.
     */
    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout mUltimateRefreshView;
    @BindView(R.id.progressWheel)
    ProgressWheel progressWheel;
    @BindView(R.id.tv_3006)
    TextView tv3006;
    /**
     * Replaced by a new FollowListAdapter on every first-page load in setting; later pages are
     * handed to the current one through refresh.
     */
    private FollowListAdapter videoListAdapter;
    public List<ListInfo.ResponseInfoBean> userData = new ArrayList<>();
    /**
     * Start index of the next request, not a page number: it rises by 10 per load-more call and
     * goes back to 0 on swipe refresh, so the third page asks for startIndex=20.
     */
    private int currentPage = 0;
    /**
     * The rows shown in the list; the broadcast receiver, the click handlers and putReply all
     * index into it, and a first-page load replaces the reference rather than refilling the old
     * list.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    private List<ListInfo.ResponseInfoBean> newInfoBeanList = new ArrayList<>();
    /**
     * Shop links of the row whose shop button was last pressed; ShopCarAdapter shows them and
     * onItemClick indexes into them with the clicked position.
     */
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();
    private PopupWindow commentpop;
    private PopupWindow menuPop;
    private PopupWindow commentEditPop;
    private View commentView;
    private View menuView;
    private View headerView;
    private View commentEditView;
    private RecyclerView carrecycleView;
    private ShopCarAdapter shopCarAdapter;
    private EditText etComment;
    private ImageView ivCommentAvatar;
    private LinearLayout llWelcome;
    private TextView tvPost,tvVideoPost;

    private boolean isNor = false;
    Handler handler = null;
    /**
     * Cleared when a load-more response has no rows and set again by every first-page load or
     * swipe refresh; onRefush sends no further page request while it is false.
     */
    private boolean isMare = true;
    /**
     * Set when a click that is not on a shop link falls inside the feed, and cleared in onResume.
     */
    private boolean isSee = false;
    /**
     * Mirrors the last onFragmentVisibleChange value; scrollToTop only scrolls while it is true.
     */
    private boolean isVisible = false;
    /**
     * bStartTime, itemid and thisPosition record which item is playing and since when, for the
     * watch report in netWatching.
     */
    private long bStartTime = 0;
    /**
     * Milliseconds the timed item has been watched, recomputed on each scroll event and reset to 0
     * after a successful report.
     */
    private long thisUtime = 0;
    /**
     * Adapter position of the timed item, taken from the player's tag; the report fires when this
     * equals the row just above the first visible one.
     */
    private int thisPosition = 0;
    /**
     * Set while a watch report is in flight so further scroll events don't send it again;
     * netWatching's success listener clears it whatever the errorCode.
     */
    private boolean isPut = false;

    /**
     * Visible range written by onScrolled and read by autoPlayVideo; all three stay 0 until the
     * first scroll event, so autoPlayVideo scans no children before then.
     */
    public int firstVisibleItemThis;
    public int lastVisibleItemThis;
    public int visibleCountThis;
    /**
     * rootReplyId and replytoUid mark a reply to an existing comment and are cleared for a
     * top-level comment or when the edit box is emptied; replayContent, when found in the text, is
     * cut out before posting; itemid is the item being timed for the watch report.
     */
    private String rootReplyId, replytoUid, replayContent, itemid;
    /**
     * Row whose item the comment editor posts to, set when type 13 opens the editor and read by
     * putReply both for the request and for updating the local replies.
     */
    private int position;

    /**
     * Layout resource returned to BaseFragment for this fragment's root view.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_followfragment;
    }


    // 接收点赞和关注状态变化的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refushLike carries an item id and a type of "true" or anything else; every row with
            // that item id flips liked and moves itemLike by one, for example "12" becomes "13" on
            // a like and "11" on an unlike.
            if (action.equals("refushLike")) {
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    for (int i = 0; i < responseInfoBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemId)) {
                            if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                                if (responseInfoBeanList.get(i).itemId.equals(intent.getStringExtra("id"))) {
                                    if (intent.getStringExtra("type").equals("true")) {
                                        responseInfoBeanList.get(i).liked = "true";
                                        // An empty count is left as it is instead of being parsed,
                                        // since Integer.valueOf would throw on an empty string.
                                        if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemLike)) {
                                            responseInfoBeanList.get(i).itemLike = (Integer.valueOf(responseInfoBeanList.get(i).itemLike) + 1) + "";
                                        }
                                        videoListAdapter.notifyDataSetChanged();
                                    } else {
                                        responseInfoBeanList.get(i).liked = "false";
                                        if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemLike)) {
                                            responseInfoBeanList.get(i).itemLike = (Integer.valueOf(responseInfoBeanList.get(i).itemLike) - 1) + "";
                                        }
                                        videoListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (action.equals("refush")) {
                if (!TextUtils.isEmpty(intent.getStringExtra("uid"))) {
                    for (int i = 0; i < responseInfoBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(responseInfoBeanList.get(i).uId)) {
                            if (responseInfoBeanList.get(i).uId.equals(intent.getStringExtra("uid"))) {
                                if (intent.getStringExtra("type").equals("true")) {
                                    responseInfoBeanList.get(i).followed = "true";
                                    videoListAdapter.notifyDataSetChanged();
                                } else {
                                    responseInfoBeanList.get(i).followed = "false";
                                    videoListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void initView() {
        // Registration happens here, before the first request, and is undone in onDestroyView.
        registerBoradcastReceiver();
        initMenuView();
        initCommentEditView();
        mUltimateRefreshView.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        // XRecyclerView's own pull-to-refresh and load-more are turned off; refresh comes from the
        // surrounding SwipeRefreshLayout and further pages from the adapter's onRefush callback
        // and onScrollToEnd.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // First page: startIndex 0 with isLoad false, so the response rebuilds the adapter through
        // setting.
        netList(false, currentPage);

        mUltimateRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the delayed reload, so the request starts at index 0 and
                // load-more is allowed again.
                currentPage = 0;
                isMare = true;
                // The request goes out 2000 ms after the gesture; the spinner is stopped in
                // netList's first-page branch when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netList(false, currentPage);
                    }
                }, 2000);
            }
        });

        // Scrolling keeps the visible range that autoPlayVideo scans, and reports the watch time
        // of the timed item once it has scrolled off the top.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positions come from the LinearLayoutManager created in initView and captured by
                // this listener.
                firstVisibleItemThis = manager.findFirstVisibleItemPosition();
                lastVisibleItemThis = manager.findLastVisibleItemPosition();
                visibleCountThis = lastVisibleItemThis - firstVisibleItemThis;
                if (bStartTime > 0) {
                    thisUtime = System.currentTimeMillis() - bStartTime;
                    // Integer division means at least 2000 ms and under 1800 s must have passed:
                    // 5300 ms gives 5 and is reported, 1900 ms gives 1 and is not. The timed row
                    // must also be exactly the one just above the first visible row.
                    if (thisUtime / 1000 > 1 && thisUtime / 1000 < 1800 && thisPosition == firstVisibleItemThis - 1 && !isPut) {
                        isPut = true;
                        netWatching(itemid, thisUtime / 1000);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is chosen only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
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

    /**
     * Pauses both managers on demand, the same way onPause does.
     */
    public void setPause() {
        GSYVideoManager.onPause();
        GSYVideoADManager.onPause();
    }

    @Override
    public void onResume() {
        // Resumes both managers and clears isSee.
        super.onResume();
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
        // BaseFragment creates the root view; binding it here fills the @BindView fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases every player in both managers and unregisters the receiver from the same
        // activity registerBoradcastReceiver used.
        super.onDestroyView();
        GSYVideoManager.releaseAllVideos();
        GSYVideoADManager.releaseAllVideos();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.ll_shopcar) {
            // Entries are tried in this order: appNm "TB", the package name in appNmAndroid, appNm
            // "Amazon", then any universal link opened with a VIEW intent; an entry that matches
            // none and has no universal link only closes the popup.
            if (deepLinkList.get(position).appNm.equals("TB")) {
                String androidUrl = "";
                // For "TB" the Android link is preferred over the universal one, and a link with
                // the short-link prefix has that prefix swapped for an item-page prefix; with
                // neither link an empty string is passed on.
                if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink) && deepLinkList.get(position).androidDeeplink.contains("https://m.tb.cn/")) {
                    androidUrl = deepLinkList.get(position).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink)) {
                    androidUrl = deepLinkList.get(position).androidDeeplink;
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink) && deepLinkList.get(position).universalDeeplink.contains("https://m.tb.cn/")) {
                    androidUrl = deepLinkList.get(position).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    androidUrl = deepLinkList.get(position).universalDeeplink;
                }
                Util.openTaoBaoApp(getActivity(), "titile", androidUrl);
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
                // startActivity throws when no app can handle the link; the exception is printed
                // and the popup is still closed below.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(deepLinkList.get(position).universalDeeplink));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every branch, including the ones that already closed the popup.
            PopupWindowUtil.dismiss(getActivity(), menuPop, popLinear);
        } else {
            if (position < responseInfoBeanList.size()) {
                isSee = true;
            }
        }
    }

    /**
     * isLoad false replaces the feed with the response and isLoad true appends it; startIndex goes
     * into the query with a fixed size of 10.
     */
    private void netList(boolean isLoad, int startIndex) {
        String url = "/api/public/latestItems?" + "mac=" + MyApplication.spUtil.get("mac") + "&startIndex=" + startIndex + "&size=10" + "&langCode=" + MyApplication.spUtil.get("language") + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List headList) {
                if (recyclerView != null) {
                    // Ends XRecyclerView's load-more state before any parsing, so it is ended for
                    // every successful response.
                    recyclerView.loadMoreComplete();
                }
                // 数据处理
                DateInfo dateInfo = new Gson().fromJson(result, DateInfo.class);
                // With encrypted "true", data is decrypted and wrapped as {"data": ...} so it
                // parses into ListInfo the same way an unencrypted response does.
                if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                    String decrypted = Encrypt.decrypt(dateInfo.data.toString());
                    String json = "{ " + "\"data\":" + decrypted + "}";
                    if (llWelcome != null) {
                        llWelcome.setVisibility(View.GONE);
                    }
                    progressWheel.setVisibility(View.GONE);
                    tv3006.setVisibility(View.GONE);
                    ListInfo listInfo = new Gson().fromJson(json, ListInfo.class);
                    // Load-more: the new rows are appended, then the whole list is rebuilt through
                    // a HashSet, so a bean equal by equals and hashCode to an earlier one is
                    // dropped while first-seen order is kept; the existing adapter gets the
                    // result.
                    if (isLoad) {
                        if (listInfo.data != null && listInfo.data.size() > 0) {
                            int iniSize = responseInfoBeanList.size();
                            Set<ListInfo.ResponseInfoBean> seen = new HashSet<ListInfo.ResponseInfoBean>();
                            List<ListInfo.ResponseInfoBean> uniqueList = new ArrayList<ListInfo.ResponseInfoBean>();
                            responseInfoBeanList.addAll(listInfo.data);
                            for (ListInfo.ResponseInfoBean bean : responseInfoBeanList) {
                                if (seen.add(bean)) {
                                    uniqueList.add(bean);
                                }
                            }
                            responseInfoBeanList.clear();
                            responseInfoBeanList.addAll(uniqueList);
                            videoListAdapter.refresh(responseInfoBeanList);
                        } else {
                            // An empty page ends paging: onRefush stops requesting until a refresh
                            // sets isMare again.
                            isMare = false;
                            recyclerView.noMoreLoading();
                        }
                    } else {
                        // First page: the spinner stops and the list reference is swapped for the
                        // response data, or for an empty list when data is null; setting then
                        // builds a new adapter or hides the list.
                        isMare = true;
                        mUltimateRefreshView.setRefreshing(false);
                        responseInfoBeanList.clear();
                        responseInfoBeanList = listInfo.data != null ? listInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                        setting(responseInfoBeanList);
                    }
                } else {
                    ListInfo listInfo = new Gson().fromJson(result, ListInfo.class);
                    if (llWelcome != null) {
                        llWelcome.setVisibility(View.GONE);
                    }
                    progressWheel.setVisibility(View.GONE);
                    tv3006.setVisibility(View.GONE);
                    // Unencrypted load-more appends without the duplicate pass done in the
                    // encrypted branch.
                    if (isLoad) {
                        if (listInfo.data != null && listInfo.data.size() > 0) {
                            int iniSize = responseInfoBeanList.size();
                            responseInfoBeanList.addAll(listInfo.data);
                            videoListAdapter.refresh(responseInfoBeanList);
                        } else {
                            isMare = false;
                            recyclerView.noMoreLoading();
                        }
                    } else {
                        isMare = true;
                        mUltimateRefreshView.setRefreshing(false);
                        responseInfoBeanList.clear();
                        responseInfoBeanList = listInfo.data != null ? listInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                        setting(responseInfoBeanList);
                    }
                }

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("startIndex", 0 + "");
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * A non-empty list gets a new adapter wired to this fragment's callbacks, and the first row
     * starts being timed as if it were playing; an empty or null list hides the list.
     */
    public void setting(List<ListInfo.ResponseInfoBean> responseInfoBeans) {
        if (responseInfoBeans != null && responseInfoBeans.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            videoListAdapter = new FollowListAdapter(getActivity(), responseInfoBeans, "new");
            recyclerView.setAdapter(videoListAdapter);
            videoListAdapter.setOnItemClickListener(this);
            videoListAdapter.setOnItemViewClickListener(this);
            videoListAdapter.setmOnItemReush(this);
            // thisPosition is left unchanged here, so the first row is timed under the position
            // recorded last, which is 0 on the first load.
            itemid = responseInfoBeans.get(0).itemId;
            bStartTime = System.currentTimeMillis();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(int position, int type) {
        // The type code tells which part of the row was clicked: 0 opens the author, 13 starts a
        // top-level comment, 14 opens all comments, 2 opens the shop links.
        if (type == 0) {
            // The bounds check makes a position past the end of the list do nothing.
            if (position < responseInfoBeanList.size()) {
                UserDetailsActivity.startIntent(getActivity(), responseInfoBeanList.get(position).uId, "");
            }
        } else if (type == 13) {
            // Clearing both ids makes putReply post a top-level comment on this row's item.
            rootReplyId = "";
            replytoUid = "";
            this.position = position;
            commentEditPop = PopupWindowUtil.showPopCommentEdit(getActivity(), commentEditView);
            // The keyboard is raised 100 ms later through showSoft, after the popup has been
            // shown.
            showSoft();
        } else if (type == 14) {// 查看全部评论
            AllCommentActivity.startIntent(getActivity(), responseInfoBeanList.get(position).itemId, "");
        } else if (type == 2) {// 打开购物车
            // The column count is the number of links capped at 4: two links give two columns, six
            // links give four.
            deepLinkList = responseInfoBeanList.get(position).deeplinks;
            if (deepLinkList.size() < 4) {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(deepLinkList.size(), OrientationHelper.VERTICAL));
            } else {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, OrientationHelper.VERTICAL));
            }
            initShopCar(responseInfoBeanList.get(position).deeplinks);
            // A single link opens straight away by the same rules as onItemClick, without the
            // popup; with more links the popup lists them and a tap goes to onItemClick.
            if (deepLinkList.size() == 1) {
                if (deepLinkList.get(0).appNm.equals("TB")) {
                    String androidUrl = "";
                    if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink) && deepLinkList.get(0).androidDeeplink.contains("https://m.tb.cn/")) {
                        androidUrl = deepLinkList.get(0).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink)) {
                        androidUrl = deepLinkList.get(0).androidDeeplink;
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink) && deepLinkList.get(0).universalDeeplink.contains("https://m.tb.cn/")) {
                        androidUrl = deepLinkList.get(0).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        androidUrl = deepLinkList.get(0).universalDeeplink;
                    }
                    Util.openTaoBaoApp(getActivity(), "title", androidUrl);
                } else if (deepLinkList.get(0).appNmAndroid.equals("com.jingdong.app.mall")) {
                    Util.openJD(getActivity(), deepLinkList.get(0).androidDeeplink);
                } else if (deepLinkList.get(0).appNm.equals("Amazon")) {
                    if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        Util.openAmazon(getActivity(), deepLinkList.get(0).universalDeeplink);
                    }
                } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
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

    @Override
    public void onRefush(boolean shouldRefush) {
        currentPage = currentPage + Integer.valueOf("10");
        if (shouldRefush) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMare) {
                        progressWheel.setVisibility(View.VISIBLE);
                        netList(true, currentPage);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
        currentPage = currentPage + Integer.valueOf("10");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressWheel.setVisibility(View.VISIBLE);
                netList(true, currentPage);
            }
        }, 200);
    }

    /**
     * Registered on the hosting activity, so the receiver gets broadcasts sent with either action
     * string. initView registers it for each created view and onDestroyView unregisters it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refush");
        filter.addAction("refushLike");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

    }

    public void scrollToTop() {
        // Does nothing before the view is bound, with an empty feed, or while the fragment is not
        // marked visible.
        if (recyclerView != null && responseInfoBeanList != null && responseInfoBeanList.size() > 0 && isVisible) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Scans the first visibleCountThis attached children, which are layout children rather than
     * adapter positions, for a video player.
     */
    private void autoPlayVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        for (int i = 0; i < visibleCountThis; i++) {
            if (layoutManager != null && layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(R.id.video_item_player) != null) {
                SampleCoverNroVideo gsyVideoPlayer = layoutManager.getChildAt(i).findViewById(R.id.video_item_player);
                Rect rect = new Rect();
                gsyVideoPlayer.getLocalVisibleRect(rect);
                int videoHeight = gsyVideoPlayer.getHeight();
                if (rect.top == 0 && rect.bottom == videoHeight) { //完全显示了 才开播
                    // The player's tag holds its adapter position, used to look up the item id; a
                    // player without a tag is passed over.
                    if (gsyVideoPlayer.getTag() != null) {
                        // The start button is clicked only in the normal or error state. In any
                        // other state the player is left running and only the tracking fields move
                        // to it.
                        if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL || gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                            gsyVideoPlayer.getStartButton().performClick();
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((Integer) gsyVideoPlayer.getTag()).itemId;
                            thisPosition = (Integer) gsyVideoPlayer.getTag();
                        } else {
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((Integer) gsyVideoPlayer.getTag()).itemId;
                            thisPosition = (Integer) gsyVideoPlayer.getTag();
                        }
                        // Stops at the first fully visible tagged player, so at most one is
                        // started each time scrolling goes idle.
                        return;
                    }
                }
            }
        }
        // Reached only when no scanned child had a fully visible tagged player, and pauses the
        // current main video.
        GSYVideoManager.onPause();
    }

    /**
     * On errorCode "0" the timer is reset, so the item is not reported again; any other code only
     * clears isPut and keeps bStartTime, so a later scroll can report the same item with a longer
     * time.
     */
    private void netWatching(String itemid, long seconds) {
        VolleyUtil.postString(getActivity(), "/api/public/userAction/watching", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List headList) {
                DateResponseInfo dateInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateInfo.errorCode.equals("0")) {
                    thisUtime = 0;
                    bStartTime = 0;
                    isPut = false;
                } else {
                    isPut = false;
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", itemid);
                VolleyUtil.PostValues.put("seconds", seconds + "");
                LogUtil.i("itemid=" + itemid + "&seconds=" + seconds + "&mac=" + MyApplication.spUtil.get("mac"));
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }


    //初始化menuView
    private void initMenuView() {
        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_gouwu, null);
        carrecycleView = menuView.findViewById(R.id.recycleview);
        // Four columns by default. onViewClick swaps the layout manager when there are fewer than
        // four links, and puts four columns back for four or more.
        carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, OrientationHelper.VERTICAL));
    }

    //初始化购物车列表
    private void initShopCar(List<DateResponseInfo.ListInfo> deeplinks) {
        // Each call makes a new ShopCarAdapter over the given links and sets this fragment as its
        // click listener, so popup taps reach onItemClick with positions into the same
        // deepLinkList.
        deepLinkList = deeplinks;
        shopCarAdapter = new ShopCarAdapter(getActivity(), deepLinkList);
        carrecycleView.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        shopCarAdapter.setOnItemClickListener(this);
    }

    /**************************************评论*********************************************************/

    private void showSoft() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * Does nothing until initCommentEditView has built the edit box.
     */
    public void showKeyboard() {
        if (etComment != null) {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etComment, 0);
        }
    }

    private void initCommentEditView() {
        // Built once in initView; the avatar is loaded from the stored "avatar" value at that
        // moment, and the post button is routed to onClick.
        commentEditView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_comment_editview, null);
        etComment = commentEditView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentEditView.findViewById(R.id.iv_pop_avatar);
        tvPost = commentEditView.findViewById(R.id.tv_post);
        GlideUtil.glideImgRound(getActivity(), MyApplication.spUtil.get("avatar"), ivCommentAvatar);
        tvPost.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops any reply target, so the next post becomes a top-level
                // comment; putReply's setText("") clears them the same way after a successful
                // post.
                if (TextUtils.isEmpty(s.toString())) {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_post) {
            // Empty text is not sent.
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                putReply(etComment.getText().toString());
            }
        }
    }

    /**
     * Sends the text for the item at position and, on errorCode "0", hides the keyboard and
     * inserts the returned reply into the local list so it shows without a reload.
     */
    private void putReply(String etidText) {
        VolleyUtil.postString(getActivity(), "/api/private/reply", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List list) {
                CommentInfo info = new Gson().fromJson(result, CommentInfo.class);
                if (info.errorCode.equals("0")) {
                    shouqi();
                    // For a reply to a comment: if rootReplyId is a top-level reply, the new reply
                    // joins that reply's children; if it is one of those children, it still joins
                    // the enclosing top-level reply, so replies stay two levels deep.
                    // totalChildrenSize is a number held as a string and goes up by one.
                    if (!TextUtils.isEmpty(rootReplyId)) {// 是评论里的评论
                        for (int i = 0; i < responseInfoBeanList.get(position).replies.size(); i++) {
                            if (responseInfoBeanList.get(position).replies.get(i).replyId.equals(rootReplyId)) {
                                if (responseInfoBeanList.get(position).replies.get(i).children == null) {
                                    responseInfoBeanList.get(position).replies.get(i).children = new ArrayList<>();
                                }
                                responseInfoBeanList.get(position).replies.get(i).children.add(info.data);
                                responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = (Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1) + "";
                                break;
                            } else {
                                if (responseInfoBeanList.get(position).replies.get(i).children != null) {
                                    for (int j = 0; j < responseInfoBeanList.get(position).replies.get(i).children.size(); j++) {
                                        if (responseInfoBeanList.get(position).replies.get(i).children.get(j).replyId.equals(rootReplyId)) {
                                            responseInfoBeanList.get(position).replies.get(i).children.add(info.data);
                                            responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = (Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1) + "";
                                            // This break leaves only the children loop; the outer
                                            // loop goes on to the next top-level reply.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A top-level comment goes first, at index 0.
                        responseInfoBeanList.get(position).replies.add(0, info.data);
                    }
                    // Clearing the box also clears rootReplyId and replytoUid through the
                    // TextWatcher.
                    etComment.setText("");
                    if (videoListAdapter != null) {
                        videoListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", responseInfoBeanList.get(position).itemId);
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                // When replayContent is non-empty and appears in the text, every occurrence is
                // removed before sending; for example text "@x hi" with replayContent "@x " sends
                // "hi".
                if (!TextUtils.isEmpty(replayContent) && etidText.contains(replayContent)) {
                    String content = etidText.replace(replayContent, "");
                    VolleyUtil.PostValues.put("replyContent", etidText.replace(replayContent, ""));
                } else {
                    VolleyUtil.PostValues.put("replyContent", etidText);
                }
                // The two reply ids are sent only when set, so their absence marks a top-level
                // comment.
                if (!TextUtils.isEmpty(rootReplyId)) {
                    VolleyUtil.PostValues.put("rootReplyId", rootReplyId);
                }
                if (!TextUtils.isEmpty(replytoUid)) {
                    VolleyUtil.PostValues.put("replytoUid", replytoUid);
                }
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    private void shouqi() {
        // toggleSoftInput with HIDE_NOT_ALWAYS toggles the soft keyboard, which after a post
        // closes the one showKeyboard opened for the comment box.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
