/*
 * Shows a follow feed that switches between two modes: recommended users (NorFollowAdapter) when
 * there is no stored account or the followed-users list is empty, and the followed-items video
 * feed (FollowListAdapter) otherwise. On start, initView renders cached JSON from the "guanzhuren"
 * and "guanzhu" preference keys, then netUserList decides the mode and calls netList or
 * netNorFollow. All three requests write into responseInfoBeanList, which backs whichever adapter
 * is attached, while currentPage, isNor and isMare steer load-more. Scroll callbacks pause
 * off-screen video, autoplay the first fully visible player and report watch seconds through
 * netWatching. Broadcasts reset the feed or patch like counts, and the comment popup posts replies
 * via putReply.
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
import android.os.Message;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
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
import com.xiao.globteam.app.myapplication.activity.AddFollowListActivity;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.FollowListAdapter;
import com.xiao.globteam.app.myapplication.adapter.NorFollowAdapter;
import com.xiao.globteam.app.myapplication.adapter.ShopCarAdapter;
import com.xiao.globteam.app.myapplication.adapter.UserHorAdapter;
import com.xiao.globteam.app.myapplication.info.CommentInfo;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ImageInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.PopupWindowUtil;
import com.xiao.globteam.app.myapplication.utils.ProgressWheel;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.CustomScrollView;
import com.xiao.globteam.app.myapplication.widget.SampleCoverNroVideo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注界面的fragment
 */
public class HomeFollowFragment extends BaseFragment implements OnItemClickListener, FollowListAdapter.OnItemViewClickListener, FollowListAdapter.OnItemViewOnRefush, NorFollowAdapter.OnItemViewOnRefush, CustomScrollView.OnScrollChangeListener, View.OnClickListener {


    @Override
    protected int getLayoutResource() {
        return R.layout.frg_followfragment;
    }



    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    @BindView(R.id.recycleview_horlist)
    RecyclerView recyclerViewHorList;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout mUltimateRefreshView;
    @BindView(R.id.progressWheel)
    ProgressWheel progressWheel;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_head)
    LinearLayout linHead;
    @BindView(R.id.tv_3006)
    TextView tv3006;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;


    /**
     * Followed users from netUserList or the cached "guanzhuren" JSON; a non-empty list puts the
     * fragment into feed mode, and the "refush" broadcast clears it.
     */
    public List<ListInfo.ResponseInfoBean> userData = new ArrayList<>();


    /**
     * Start index sent to paged requests. It is reset to 0 by pull-to-refresh and by the "refush"
     * broadcast, and raised by 10 on each load-more to match the fixed page size of "10".
     */
    private int currentPage = 0;

    /**
     * Rows of whichever adapter is attached. A first page replaces the reference and a load-more
     * appends to it. Positions that adapters report back (onViewClick, onItemClick, video tags)
     * index into this list.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();

    private List<ListInfo.ResponseInfoBean> newInfoBeanList = new ArrayList<>();

    /**
     * True while showing recommendations. Load-more uses it to choose netNorFollow over netList,
     * and it is mirrored into MyApplication.getIntance().isNor.
     */
    private boolean isNor = false;

    /**
     * Created in initView on the thread that runs it; message 1 reloads the followed-users list
     * without the loading dialog.
     */
    Handler handler = null;

    /**
     * Whether more pages may be requested. It is cleared when a load-more page comes back empty,
     * and also after the first recommendation page, which blocks further paging through onRefush.
     */
    private boolean isMare = true;

    /**
     * Set when an item click falls inside the list and reset in onResume.
     */
    private boolean isSee = false;

    /**
     * Mirrors the last onFragmentVisibleChange value; scrollToTop only scrolls while it is true.
     */
    private boolean isVisible = false;

    private UserHorAdapter userHorAdapter;

    private ImageView ivCommentAvatar;
    private PopupWindow menuPop;
    private View menuView;
    private EditText etComment;
    private TextView tvPost;
    private LinearLayout llWelcome;
    /**
     * Welcome header added to recyclerView at most once, guarded by a null check; llWelcome is
     * looked up inside it.
     */
    private View headerView;
    /**
     * Reply input view, inflated once in initCommentEditView and reused every time the comment
     * popup opens.
     */
    private View commentEditView;
    private PopupWindow commentEditPop;

    private ShopCarAdapter shopCarAdapter;
    private RecyclerView carrecycleView;
    private PopupWindow commentpop;
    private View commentView;
    private FollowListAdapter videoListAdapter;
    private NorFollowAdapter norFollowAdapter;
    /**
     * 所见时长
     */
    public int firstVisibleItemThis;
    /**
     * Filled by the list's scroll listener. visibleCountThis is last minus first, so with first 2
     * and last 4 it is 2, and autoPlayVideo then inspects only children 0 and 1.
     */
    public int lastVisibleItemThis;
    public int visibleCountThis;
    /**
     * Time the current autoplay was picked, in ms; 0 means nothing is being timed. It is cleared
     * after a successful watch report.
     */
    private long bStartTime = 0;
    private String itemid;
    /**
     * Reply target for putReply. When empty, the reply is top-level; afterTextChanged clears both
     * ids once the input becomes empty.
     */
    private String rootReplyId;
    private String replytoUid;
    /**
     * Prefix that putReply strips from the typed text before sending it.
     */
    private String replayContent;
    private long thisUtime = 0;
    /**
     * Feed row the comment popup was opened for; putReply reads it both for the request and for
     * the local insert.
     */
    private int position;
    /**
     * Adapter position, taken from the player tag, of the video being timed; compared with the
     * first visible position before reporting.
     */
    private int thisPosition = 0;
    /**
     * Keeps a watch report from being sent while another is in flight; netWatching's response
     * clears it.
     */
    private boolean isPut = false;

    /**
     * Builds popups and list managers, picks the first mode from stored preferences and cached
     * JSON, then attaches the refresh, search and scroll listeners. Bound views must already be
     * set, which onCreateView does through ButterKnife.bind.
     */
    @Override
    protected void initView() {
        // A delayed message 1 reloads the users list with type "", so netUserList shows no loading
        // dialog if it falls back to recommendations.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    netUserList("");
                }
            }
        };
        mUltimateRefreshView.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        initMenuView();
        initCommentEditView();
        // The scroll listener below captures this manager to read the visible positions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The XRecyclerView's own paging and pull gestures are off. Refresh comes from the
        // SwipeRefreshLayout, and load-more arrives through onRefush and onScrollToEnd instead.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        /*关注页面选择框*/
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerViewHorList, LinearLayoutManager.HORIZONTAL);

        // Because && binds tighter than ||, this reads (isfollowS stored as "true") or isFllow,
        // and hides the header for anyone who has followed before. Otherwise the header is shown
        // for a missing token or a stored "isfollow" of "false"; if neither holds, the layout's
        // own visibility stays.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) && MyApplication.spUtil.get("isfollowS").equals("true") || MyApplication.getIntance().isFllow) {
            linHead.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
            linHead.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(MyApplication.spUtil.get("isfollow")) && MyApplication.spUtil.get("isfollow").equals("false")) {
            linHead.setVisibility(View.VISIBLE);
        }

        // With no stored account, the fragment starts in recommendation mode, records "isfollow"
        // as "false" and requests the first recommendation page.
        if (TextUtils.isEmpty(MyApplication.spUtil.get("account"))) {
            isNor = true;
            MyApplication.getIntance().isNor = true;
            linHead.setVisibility(View.VISIBLE);
            recyclerViewHorList.setVisibility(View.GONE);
            MyApplication.spUtil.put("isfollow", "false");
            netNorFollow(false, currentPage);
        } else {

            // Cached followed users are rendered at once so the screen is not empty while waiting
            // for the network; the horizontal strip itself stays hidden.
            if (!TextUtils.isEmpty(MyApplication.spUtil.get("guanzhuren"))) {
                ListInfo userInfo = new Gson().fromJson(MyApplication.spUtil.get("guanzhuren"), ListInfo.class);
                mUltimateRefreshView.setRefreshing(false);
                userData = userInfo.data;
                if (userData != null && userData.size() > 0) {
                    userHorAdapter = new UserHorAdapter(getActivity(), userData);
                    recyclerViewHorList.setAdapter(userHorAdapter);
                    userHorAdapter.notifyDataSetChanged();
                    linHead.setVisibility(View.GONE);
                    recyclerViewHorList.setVisibility(View.GONE);
                    isNor = false;
                    MyApplication.getIntance().isNor = false;
                    if (llWelcome != null) {
                        llWelcome.setVisibility(View.GONE);
                    }

                }
                // A non-empty cached feed is shown first and then refreshed by netList; an empty
                // one sends the flow back through netUserList("1"), which may switch to
                // recommendations.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("guanzhu"))) {
                    ListInfo followInfo = new Gson().fromJson(MyApplication.spUtil.get("guanzhu"), ListInfo.class);
                    mUltimateRefreshView.setRefreshing(false);
                    responseInfoBeanList = followInfo.data != null ? followInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                    if (responseInfoBeanList.size() > 0) {

                        setting(responseInfoBeanList);
                        DialogUtil.showLoading(getActivity(), false);
                        netList(false, currentPage);
                    } else {
                        DialogUtil.showLoading(getActivity(), false);
                        netUserList("1");
                    }
                }
            } else {
                DialogUtil.showLoading(getActivity(), false);
                netUserList("1");
            }
        }


        // Reads the last visible position of the users strip only to log it.
        recyclerViewHorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    linearLayoutManager.findFirstVisibleItemPosition();
                    LogUtil.i("lastItemPosition===" + lastItemPosition);
                }
            }
        });

        /*关注页面滑动条*/
        recyclerViewHorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Refresh resets paging, then after 2000 ms reloads according to the account.
        // netUserList("1") decides again between the feed and recommendations from the fresh users
        // list.
        mUltimateRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                isMare = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(MyApplication.spUtil.get("account"))) {
                            isNor = true;
                            MyApplication.getIntance().isNor = true;
                            linHead.setVisibility(View.VISIBLE);
                            recyclerViewHorList.setVisibility(View.GONE);
                            MyApplication.spUtil.put("isfollow", "false");
                            netNorFollow(false, currentPage);
                        } else {
                            netUserList("1");
                        }

                    }
                }, 2000);
            }
        });


        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNor == false) {
                    AddFollowListActivity.startIntent(getActivity());
                } else {
                    AddFollowListActivity.startIntent(getActivity());
                }
            }
        });


        // Handles two jobs while the list scrolls: it pauses a playing video once its row leaves
        // the visible range, and it reports how long the last autoplayed video was watched.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItemThis = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemThis = layoutManager.findLastVisibleItemPosition();
                visibleCountThis = lastVisibleItemThis - firstVisibleItemThis;
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    // The play tag limits the pause to players started by FollowListAdapter. For
                    // example, with rows 3–6 visible, a video playing at position 1 is paused and
                    // the rows rebound.
                    if (GSYVideoManager.instance().getPlayTag().equals("FollowListAdapter") && (
                            playPosition < firstVisibleItemThis || playPosition > lastVisibleItemThis)) {
                        GSYVideoManager.onPause();

                        videoListAdapter.notifyDataSetChanged();
                    }
                }


                // A report needs a recorded start time and fires when the first visible position
                // is exactly thisPosition + 1. For example, a timed video tagged 3 is reported
                // when position 4 becomes first visible.
                if (bStartTime > 0) {
                    LogUtil.i("posiion=netWatching==" + layoutManager.findFirstVisibleItemPosition() + "thiisPosition==" + thisPosition);
                    thisUtime = System.currentTimeMillis() - bStartTime;
                    // Integer division sets the window. For example, 3500 ms gives 3, which is
                    // sent. 1999 ms gives 1, which fails "> 1", so at least 2000 ms must pass.
                    // 1800 s and above are dropped. isPut allows only one report in flight;
                    // netWatching clears it when the response arrives.
                    if (thisUtime / 1000 > 1 && thisUtime / 1000 < 1800 && thisPosition == layoutManager.findFirstVisibleItemPosition() - 1 && isPut == false) {
                        isPut = true;
                        netWatching(itemid, (thisUtime / 1000));
                    }
                }

            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Autoplay is chosen only once scrolling stops, so players are not started and
                // stopped on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }
        });
    }

    /**
     * Tracks visibility for scrollToTop. When the page becomes visible in recommendation mode and
     * any recommended row carries isTrue, the list is emptied and netUserList("1") reruns, which
     * switches to the follow feed if the users list is now non-empty.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            this.isVisible = true;
        } else {
            this.isVisible = false;
        }

        if (isVisible) {
            if (isNor) {
                boolean isHave = false;
                for (int i = 0; i < responseInfoBeanList.size(); i++) {
                    if (responseInfoBeanList.get(i).isTrue) {
                        isHave = true;
                        break;
                    }
                }
                if (isHave) {
                    responseInfoBeanList.clear();
                    norFollowAdapter.notifyDataSetChanged();
                    currentPage = 0;
                    isMare = true;
                    netUserList("1");
                }
            }
        }

    }

    /**
     * Binds the views onto the base class's inflated view and registers the broadcast receiver.
     * The receiver is unregistered in onDestroyView, so each view lifetime registers it exactly
     * once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        registerBoradcastReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Receives clicks from two adapters. Views with id ll_shopcar come from ShopCarAdapter in the
     * shopping popup, and their position indexes deepLinkList. Any other click is a feed row,
     * indexed into responseInfoBeanList.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.ll_shopcar) {
            // For the "TB" app name, the Android deeplink is preferred over the universal one. A
            // link carrying the short-link prefix is rewritten to the item-page prefix before
            // opening, and the link stays "" when both deeplinks are empty.
            if (deepLinkList.get(position).appNm.equals("TB")) {
                String link = "";
                if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink) && deepLinkList.get(position).androidDeeplink.contains("https://m.tb.cn/")) {
                    link = deepLinkList.get(position).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink)) {
                    link = deepLinkList.get(position).androidDeeplink;
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink) && deepLinkList.get(position).universalDeeplink.contains("https://m.tb.cn/")) {
                    link = deepLinkList.get(position).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    link = deepLinkList.get(position).universalDeeplink;
                }
                Util.openTaoBaoApp(getActivity(), "titile", link);
                PopupWindowUtil.dismiss(getActivity(),
                        menuPop, popLinear);
            } else if (deepLinkList.get(position).appNmAndroid.equals("com.jingdong.app.mall")) {
                Util.openJD(getActivity(), deepLinkList.get(position).androidDeeplink);
                PopupWindowUtil.dismiss(getActivity(),
                        menuPop, popLinear);
            } else if (deepLinkList.get(position).appNm.equals("Amazon")) {
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    Util.openAmazon(getActivity(), deepLinkList.get(position).universalDeeplink);
                }
                PopupWindowUtil.dismiss(getActivity(),
                        menuPop, popLinear);
            } else {
                // Any other shop opens its universal link with ACTION_VIEW; failures such as no
                // activity to handle the Uri are caught and printed.
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    try {
                        Intent it = new Intent();
                        it.setAction("android.intent.action.VIEW");
                        it.setData(Uri.parse(deepLinkList.get(position).universalDeeplink));
                        startActivity(it);                        //启动Intent
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Dismisses the popup after every branch, including the generic one, which has no
            // dismiss of its own.
            PopupWindowUtil.dismiss(getActivity(),
                    menuPop, popLinear);
        } else {
            if (position < responseInfoBeanList.size()) {
                isSee = true;
            }
        }

    }


    /**
     * 不是新用户
     */
    private void netList(boolean isMore, int startIndex) {
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        listInfo.maxw = "500";
        imageInfo.item.image = listInfo;
        String imageInfoText = new Gson().toJson(imageInfo);
        String text = "";
        try {
            text = URLEncoder.encode(imageInfoText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.i("text====" + text);
        /*如果有token走这里*/
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
            // Page position travels in the query string: startIndex is the caller's offset and
            // size is fixed at 10.
            String url = "/api/private/subscribe/items?mac=" + MyApplication.spUtil.get("mac")
                    + "&startIndex=" + startIndex + "&size=" + "10" + "&langCode=" + MyApplication.spUtil.get("language")
                    + "&token=" + MyApplication.spUtil.get("token");

            VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
                @Override
                public void OnSuccess(String result, List data) {
                    if (recyclerView != null) {
                        recyclerView.loadMoreComplete();
                    }

                    DateInfo dateInfo = new Gson().fromJson(result, DateInfo.class);
                    // Encrypted responses carry the payload in data. After decryption the payload
                    // is wrapped as {"data": …} so the same ListInfo class parses both shapes.
                    if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                        String json = Encrypt.decrypt(dateInfo.data.toString());
                        /*包裹一层/data的外网*/
                        json = "{ \"data\":" + json + "}";

                        if (llWelcome != null) {
                            llWelcome.setVisibility(View.GONE);
                        }
                        progressWheel.setVisibility(View.GONE);
                        tv3006.setVisibility(View.GONE);
                        ListInfo followInfo = new Gson().fromJson(json, ListInfo.class);
                        /*加载更多*/
                        if (isMore) {
                            if (followInfo.data != null && followInfo.data.size() > 0) {
                                int oldSize = responseInfoBeanList.size();
                                responseInfoBeanList.addAll(followInfo.data);
                                // Appends and passes oldSize + 1 to the adapter; for example, 10
                                // rows plus a new page of 10 calls refresh with 11.
                                videoListAdapter.refresh(responseInfoBeanList,
                                        oldSize + 1);
                            } else {
                                // An empty load-more page ends paging until the next first-page
                                // load sets isMare back to true.
                                isMare = false;
                                recyclerView.noMoreLoading();
                            }
                        } else {
                            isMare = true;
                            mUltimateRefreshView.setRefreshing(false);
                            responseInfoBeanList = followInfo.data != null ? followInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                            setting(responseInfoBeanList);
                        }
                    } else {
                        ListInfo followInfo = new Gson().fromJson(result, ListInfo.class);
                        if (llWelcome != null) {
                            llWelcome.setVisibility(View.GONE);
                        }
                        progressWheel.setVisibility(View.GONE);
                        if (followInfo.errorCode.equals("0")) {
                            tv3006.setVisibility(View.GONE);
                            /*加载更多*/
                            if (isMore) {
                                if (followInfo.data != null && followInfo.data.size() > 0) {
                                    int oldSize = responseInfoBeanList.size();
                                    responseInfoBeanList.addAll(followInfo.data);
                                    videoListAdapter.refresh(responseInfoBeanList,
                                            oldSize + 1);
                                } else {
                                    isMare = false;
                                    recyclerView.noMoreLoading();
                                }
                            } else {
                                isMare = true;
                                // Only plain, successful first pages are cached under "guanzhu";
                                // initView reads that cache on the next start.
                                MyApplication.spUtil.put("guanzhu", result);
                                mUltimateRefreshView.setRefreshing(false);
                                responseInfoBeanList = followInfo.data != null ? followInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                                setting(responseInfoBeanList);

                            }
                        } else if (followInfo.errorCode.equals("3006")) {
                            tv3006.setVisibility(View.VISIBLE);
                            mUltimateRefreshView.setRefreshing(false);
                        } else {
                            mUltimateRefreshView.setRefreshing(false);
                        }
                    }

                }
            }, new VolleyUtil.OnPostListener() {
                @Override
                public Map<String, String> getPostParams() {
                    VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                    VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                    VolleyUtil.PostValues.put("startIndex", "0");
                    return VolleyUtil.PostValues.put("size", "10");
                }
            });
        }
    }

    /**
     * Attaches a new FollowListAdapter over the given list and registers this fragment for row
     * clicks, view clicks and load-more. An empty or null list hides the feed, and
     * videoListAdapter stays at its previous value, null at first.
     */
    public void setting(List<ListInfo.ResponseInfoBean> list) {

        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            videoListAdapter = new FollowListAdapter(getActivity(), list, "fllow");
            recyclerView.setAdapter(videoListAdapter);
            videoListAdapter.setOnItemClickListener(this);
            videoListAdapter.setOnItemViewClickListener(this);
            videoListAdapter.setmOnItemReush(this);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Dispatches view clicks by type: 0 opens the author's details, 13 opens the reply popup as a
     * top-level comment, 14 opens all comments, and 2 handles shopping links. position is stored
     * for putReply before the popup shows.
     */
    @Override
    public void onViewClick(int position, int type) {
        if (type == 0) {
            if (position < responseInfoBeanList.size()) {
                UserDetailsActivity.startIntent(getActivity(), responseInfoBeanList.get(position).uId, "");
            }
        } else if (type == 13) {
            /*评论回复*/
            rootReplyId = "";
            replytoUid = "";
            this.position = position;
            commentEditPop = PopupWindowUtil.showPopCommentEdit(getActivity(), commentEditView);
            showSoft();


        } else if (type == 14) {
            /*顶层评论*/
            AllCommentActivity.startIntent(getActivity(), responseInfoBeanList.get(position).itemId, "");

        } else if (type == 2) {/*如果是购物链接*/
            // The popup adapter is rebuilt for every click, even with a single link, so
            // deepLinkList always matches the row last clicked.
            deepLinkList = responseInfoBeanList.get(position).deeplinks;
            // With fewer than 4 links, the popup grid is rebuilt with one column per link,
            // replacing the 4-column manager from initMenuView; with 4 or more it has 4 again.
            if (deepLinkList.size() < 4) {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(deepLinkList.size(), StaggeredGridLayoutManager.VERTICAL));
            } else {
                carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, StaggeredGridLayoutManager.VERTICAL));
            }
            initShopCar(responseInfoBeanList.get(position).deeplinks);
            // A single link opens directly, with the same choice rules as onItemClick; two or more
            // show the popup grid.
            if (deepLinkList.size() == 1) {
                if (deepLinkList.get(0).appNm.equals("TB")) {
                    String link = "";
                    if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink) && deepLinkList.get(0).androidDeeplink.contains("https://m.tb.cn/")) {
                        link = deepLinkList.get(0).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).androidDeeplink)) {
                        link = deepLinkList.get(0).androidDeeplink;
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink) && deepLinkList.get(0).universalDeeplink.contains("https://m.tb.cn/")) {
                        link = deepLinkList.get(0).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                    } else if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        link = deepLinkList.get(0).universalDeeplink;
                    }
                    Util.openTaoBaoApp(getActivity(), "title", link);
                } else if (deepLinkList.get(0).appNmAndroid.equals("com.jingdong.app.mall")) {
                    Util.openJD(getActivity(), deepLinkList.get(0).androidDeeplink);

                } else if (deepLinkList.get(0).appNm.equals("Amazon")) {
                    if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        Util.openAmazon(getActivity(), deepLinkList.get(0).universalDeeplink);
                    }
                } else {
                    if (!TextUtils.isEmpty(deepLinkList.get(0).universalDeeplink)) {
                        try {
                            Intent it = new Intent();
                            it.setAction("android.intent.action.VIEW");
                            it.setData(Uri.parse(deepLinkList.get(0).universalDeeplink));
                            startActivity(it);                        //启动Intent
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                menuPop = PopupWindowUtil.showPopImg(
                        getActivity(), menuView, popLinear);
            }
        }
    }

    /**
     * Links of the row last clicked; ShopCarAdapter positions index into it.
     */
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();


    /**
     * 请求用户列表
     */
    private void netUserList(String type) {
        String url = "";


        if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
            url = "/api/private/subscribe/users?mac=" + MyApplication.spUtil.get("mac")
                    + "&token=" + MyApplication.spUtil.get("token") + "&startIndex=" + 0 + "&size=" + "10" + "&langCode=" + MyApplication.spUtil.get("language");
        } else {
            url = "/api/private/subscribe/users?mac=" + MyApplication.spUtil.get("mac")
                    + "&startIndex=" + 0 + "&size=" + "10" + "&langCode=" + MyApplication.spUtil.get("language");
        }
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List data) {

                ListInfo userInfo = new Gson().fromJson(result, ListInfo.class);
                mUltimateRefreshView.setRefreshing(false);
                userData = userInfo.data;
                // Non-empty: the users JSON is cached, "isfollow" and "isfollowS" are stored as
                // "true" and isFllow is set, which keeps the welcome header hidden on later
                // starts.
                if (userData != null && userData.size() > 0) {
                    MyApplication.spUtil.put("guanzhuren", result);
                    userHorAdapter = new UserHorAdapter(getActivity(), userData);
                    recyclerViewHorList.setAdapter(userHorAdapter);
                    userHorAdapter.notifyDataSetChanged();
                    linHead.setVisibility(View.GONE);
                    recyclerViewHorList.setVisibility(View.GONE);
                    isNor = false;
                    MyApplication.getIntance().isNor = false;
                    if (llWelcome != null) {
                        llWelcome.setVisibility(View.GONE);
                    }
                    netList(false, currentPage);
                    MyApplication.spUtil.put("isfollow", "true");
                    MyApplication.spUtil.put("isfollowS", "true");
                    MyApplication.getIntance().isFllow = true;
                } else {
                    // Empty: the users cache is cleared, and the raw response is stored under
                    // "guanzhu", the key initView reads as the feed cache.
                    MyApplication.spUtil.put("guanzhuren", "");
                    MyApplication.spUtil.put("guanzhu", result);
                    isNor = true;
                    ivSearch.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_addfollow));
                    MyApplication.getIntance().isNor = true;
                    recyclerViewHorList.setVisibility(View.GONE);
                    MyApplication.spUtil.put("isfollow", "false");
                    if (TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) || !MyApplication.spUtil.get("isfollowS").equals("true")) {
                        if (!MyApplication.getIntance().isFllow) {
                            linHead.setVisibility(View.VISIBLE);
                            // The null check keeps repeated reloads from stacking more than one
                            // welcome header on the list.
                            if (headerView == null) {
                                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head, null);
                                llWelcome = headerView.findViewById(R.id.ll_head);
                                recyclerView.addHeaderView(headerView);
                            }
                        }

                    }
                    if (!TextUtils.isEmpty(type) && type.equals("1")) {
                        DialogUtil.showLoading(getActivity(), false);
                    }

                    netNorFollow(false, currentPage);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * 调关注接口
     */
    private void netNorFollow(boolean isloadMore, int startIndex) {
        String url = "";
        url = "/api/public/recommendation/user?mac=" + MyApplication.spUtil.get("mac") +
                "&token=" + MyApplication.spUtil.get("token") +
                "&size=" + "10" + "&langCode=" + MyApplication.spUtil.get("language");
        LogUtil.i("startIndex=" + startIndex);
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List data) {
                tv3006.setVisibility(View.GONE);
                DateInfo dateInfo = new Gson().fromJson(result, DateInfo.class);
                if (!TextUtils.isEmpty(dateInfo.encrypted) && dateInfo.encrypted.equals("true")) {
                    String json = Encrypt.decrypt(dateInfo.data.toString());
                    /*包裹一层/data的外网*/
                    json = "{ \"data\":" + json + "}";

                    if (llWelcome != null) {
                        llWelcome.setVisibility(View.GONE);
                    }
                    progressWheel.setVisibility(View.GONE);
                    tv3006.setVisibility(View.GONE);

                    ListInfo followInfo = new Gson().fromJson(json, ListInfo.class);
                    // Appending passes oldSize + 1 to the adapter, mirroring netList; the
                    // application-wide list reference is updated after every change.
                    if (isloadMore) {
                        if (followInfo.data != null && followInfo.data.size() > 0) {
                            int oldSize = responseInfoBeanList.size();
                            responseInfoBeanList.addAll(followInfo.data);
                            MyApplication.getIntance().responseInfoBeanList = responseInfoBeanList;
                            norFollowAdapter.refresh(responseInfoBeanList,
                                    oldSize + 1);
                        } else {
                            isMare = false;

                            recyclerView.noMoreLoading();
                        }
                    } else {
                        isMare = false;
                        // The welcome header is handled only for users never recorded as
                        // following: it is inflated and added the first time, and its visibility
                        // is recomputed on later loads.
                        if (TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) || !MyApplication.spUtil.get("isfollowS").equals("true")) {
                            if (!MyApplication.getIntance().isFllow) {
                                if (headerView == null) {
                                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head, null);
                                    llWelcome = headerView.findViewById(R.id.ll_head);
                                    recyclerView.addHeaderView(headerView);
                                } else {
                                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) && MyApplication.spUtil.get("isfollowS").equals("true") || MyApplication.getIntance().isFllow) {
                                        llWelcome.setVisibility(View.GONE);
                                    } else {
                                        llWelcome.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }


                        mUltimateRefreshView.setRefreshing(false);
                        responseInfoBeanList = followInfo.data != null ? followInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                        MyApplication.getIntance().responseInfoBeanList = responseInfoBeanList;
                        // An empty first page leaves whichever adapter was attached before.
                        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                            setNor();
                        }
                    }

                } else {
                    // Plain responses go through the same append-or-replace steps without an
                    // errorCode check.
                    ListInfo followInfo = new Gson().fromJson(result, ListInfo.class);
                    if (isloadMore) {
                        if (followInfo.data != null && followInfo.data.size() > 0) {
                            int oldSize = responseInfoBeanList.size();
                            responseInfoBeanList.addAll(followInfo.data);
                            MyApplication.getIntance().responseInfoBeanList = responseInfoBeanList;
                            norFollowAdapter.refresh(responseInfoBeanList,
                                    oldSize + 1);
                        } else {
                            isMare = false;

                            recyclerView.noMoreLoading();
                        }
                    } else {
                        isMare = false;
                        if (TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) || !MyApplication.spUtil.get("isfollowS").equals("true")) {
                            if (!MyApplication.getIntance().isFllow) {
                                if (headerView == null) {
                                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head, null);
                                    llWelcome = headerView.findViewById(R.id.ll_head);
                                    recyclerView.addHeaderView(headerView);
                                } else {
                                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("isfollowS")) && MyApplication.spUtil.get("isfollowS").equals("true") || MyApplication.getIntance().isFllow) {
                                        llWelcome.setVisibility(View.GONE);
                                    } else {
                                        llWelcome.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }


                        mUltimateRefreshView.setRefreshing(false);
                        responseInfoBeanList = followInfo.data != null ? followInfo.data : new ArrayList<ListInfo.ResponseInfoBean>();
                        MyApplication.getIntance().responseInfoBeanList = responseInfoBeanList;
                        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                            setNor();
                        }
                    }
                }

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * Always builds a fresh NorFollowAdapter over the current list and registers this fragment as
     * its load-more callback.
     */
    private void setNor() {
        recyclerView.setVisibility(View.VISIBLE);
        norFollowAdapter = new NorFollowAdapter(getActivity(), responseInfoBeanList, "");
        recyclerView.setAdapter(norFollowAdapter);
        norFollowAdapter.notifyDataSetChanged();
        norFollowAdapter.setmOnItemReush(this);
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refush");
        myIntentFilter.addAction("refushLike");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refush")) {
                if (llWelcome != null) {
                    llWelcome.setVisibility(View.GONE);
                    linHead.setVisibility(View.GONE);
                }
                responseInfoBeanList.clear();
                if (userData != null && userData.size() > 0) {
                    userData.clear();
                }
                if (userHorAdapter != null) {
                    userHorAdapter.notifyDataSetChanged();

                }
                if (norFollowAdapter != null) {
                    norFollowAdapter.notifyDataSetChanged();
                }
                if (videoListAdapter != null) {
                    videoListAdapter.notifyDataSetChanged();
                }
                currentPage = 0;
                handler.sendEmptyMessageDelayed(1, 1000);

            } else if (action.equals("refushLike")) {
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    for (int i = 0; i < responseInfoBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(responseInfoBeanList.get(i).itemId) && !TextUtils.isEmpty(intent.getStringExtra("id")) &&
                                responseInfoBeanList.get(i).itemId.equals(intent.getStringExtra("id"))) {
                            // The sender must supply a "type" extra; any value other than "true"
                            // counts as an unlike. itemLike moves by one in either direction, for
                            // example "12" becomes "13", and a non-numeric count makes
                            // Integer.valueOf throw NumberFormatException.
                            if (intent.getStringExtra("type").equals("true")) {

                                responseInfoBeanList.get(i).liked = "true";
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
    };

    /**
     * Load-more callback from both adapters. The offset grows by 10 before the check, so the first
     * call requests startIndex 10, even if isLoadMore is false. After 200 ms nothing is requested
     * unless isMare is still true.
     */
    @Override
    public void onRefush(boolean isLoadMore) {
        currentPage = currentPage + Integer.valueOf("10");
        if (isLoadMore) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMare) {
                        if (isNor && isMare) {
                            netNorFollow(true, currentPage);
                        } else {
                            progressWheel.setVisibility(View.VISIBLE);
                            netList(true, currentPage);
                        }

                    }
                }
            }, 200);
        }
    }

    /**
     * Also moves the offset on by 10 and, after 200 ms, loads recommendations when isNor and
     * isMare both hold; otherwise it asks netList for the feed page.
     */
    @Override
    public void onScrollToEnd() {
        currentPage = currentPage + Integer.valueOf("10");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNor && isMare) {
                    netNorFollow(true, currentPage);
                } else {
                    progressWheel.setVisibility(View.VISIBLE);
                    netList(true, currentPage);
                }

            }
        }, 200);
    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Both the main video manager and the ad manager are paused, so neither keeps playing behind
     * another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        GSYVideoADManager.onPause();
    }

    /**
     * Pausing on a false hint stops playback when a pager switches to another page without pausing
     * this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        /**
         * 切换到其他的fragment需要暂停视频
         */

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

    /**
     * Clears the item-click flag and resumes both managers paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSee = false;
        GSYVideoManager.onResume();
        GSYVideoADManager.onResume();
    }

    /**
     * Scrolls only while the page is visible and has rows, so a hidden page keeps its position.
     */
    public void scrollToTop() {
        if (recyclerView != null && responseInfoBeanList != null && responseInfoBeanList.size() > 0 && isVisible) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 播放第一个完全可见的视频，没有则暂停
     */
    private void autoPlayVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        for (int i = 0; i < visibleCountThis; i++) {
            if (layoutManager != null && layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(R.id.video_item_player) != null) {
                SampleCoverNroVideo gsyVideoPlayer = layoutManager.getChildAt(i)
                        .findViewById(R.id.video_item_player);
                Rect rect = new Rect();
                gsyVideoPlayer.getLocalVisibleRect(rect);
                double itemHeight = gsyVideoPlayer.getHeight();

                if (0 == rect.top && itemHeight == rect.bottom) {

                    if (gsyVideoPlayer.getTag() != null) {
                        // A player that is idle or in error is started by clicking its start
                        // button; one already running keeps playing. Both restart the watch timer,
                        // so time counts from the last time the list came to rest.
                        if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL || gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                            gsyVideoPlayer.getStartButton().performClick();
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((Integer) gsyVideoPlayer.getTag()).itemId;
                            thisPosition = (Integer) gsyVideoPlayer.getTag();
                            return;
                        }else {
                            bStartTime = System.currentTimeMillis();
                            itemid = responseInfoBeanList.get((Integer) gsyVideoPlayer.getTag()).itemId;
                            thisPosition = (Integer) gsyVideoPlayer.getTag();
                            return;

                        }
                    }

                }
            }
        }

        // Reached only when no child holds a fully visible tagged player, so playback pauses.
        GSYVideoManager.onPause();
    }

    /**
     * Posts the watched seconds for one item. Error code 0 clears the timer so the same view is
     * not reported again. Any other code only releases isPut, so a later scroll can report again
     * with the longer elapsed time.
     */
    private void netWatching(String itemid, long seconds) {

        VolleyUtil.postString(getActivity(), "/api/public/userAction/watching", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List data) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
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
                LogUtil.i("token=" + MyApplication.spUtil.get("token") + "&itemid=" + itemid + "&seconds=" + seconds + "&mac=" + MyApplication.spUtil.get("mac"));
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * The shopping popup starts as a 4-column grid. onViewClick replaces the layout manager for
     * shorter link lists and puts 4 columns back for longer ones.
     */
    private void initMenuView() {
        // Inflated once; every showPopImg call in onViewClick reuses this view and its grid.
        menuView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_gouwu, null);
        carrecycleView = menuView
                .findViewById(R.id.recycleview);
        carrecycleView.setLayoutManager(new StaggeredNoneGridLayoutManger(4, StaggeredGridLayoutManager.VERTICAL));

    }


    /**
     * Replaces deepLinkList and the popup adapter. Clicks on the grid come back to onItemClick,
     * where the ll_shopcar id selects the shopping branch.
     */
    private void initShopCar(List<DateResponseInfo.ListInfo> deeplinks) {

        this.deepLinkList = deeplinks;
        shopCarAdapter = new ShopCarAdapter(getActivity(), deepLinkList);
        carrecycleView.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        shopCarAdapter.setOnItemClickListener(this);

    }

    /**
     * Requests the keyboard 100 ms later, after the comment popup opened in onViewClick has been
     * shown.
     */
    private void showSoft() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);

    }

    /**
     * Makes the input focusable in touch mode and focuses it before asking for the keyboard;
     * without focus, showSoftInput has no target.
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

    /**
     * Builds the reply popup view once. The avatar is loaded from the stored "avatar" value at
     * setup time, and posting goes through onClick.
     */
    private void initCommentEditView() {

        commentEditView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_comment_editview, null);
        etComment = commentEditView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentEditView.findViewById(R.id.iv_pop_avatar);
        tvPost = commentEditView.findViewById(R.id.tv_post);
        GlideUtil.glideImgRound(getActivity(), MyApplication.spUtil.get("avatar"), ivCommentAvatar);
        tvPost.setOnClickListener(this);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the input drops any reply target, so the next post becomes a top-level
                // comment.
                if (TextUtils.isEmpty(editable.toString())) {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });


    }


    /**
     * Blank input is ignored; any other text is posted for the row saved in position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_post) {
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                putReply(etComment.getText().toString());
            }

        }
    }


    /**
     * Posts a reply to the item at position. After error code 0, it closes the keyboard and
     * inserts the returned comment locally, so the feed updates without a reload. It then clears
     * the input and rebinds the feed.
     */
    private void putReply(String etidText) {
        VolleyUtil.postString(getActivity(), "/api/private/reply", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List data) {
                CommentInfo commentInfo = new Gson().fromJson(result, CommentInfo.class);


                if (commentInfo.errorCode.equals("0")) {
                    shouqi();
                    // With a root id, the reply goes under the top-level reply whose id matches,
                    // or whose child's id matches. It is added to that reply's children, and
                    // totalChildrenSize rises by one, for example "4" to "5".
                    if (!TextUtils.isEmpty(rootReplyId)) {
                        for (int i = 0; i < responseInfoBeanList.get(position).replies.size(); i++) {
                            if (responseInfoBeanList.get(position).replies.get(i).replyId.equals(rootReplyId)) {
                                if (responseInfoBeanList.get(position).replies.get(i).children == null) {
                                    responseInfoBeanList.get(position).replies.get(i).children = new ArrayList<>();
                                }
                                responseInfoBeanList.get(position).replies.get(i).children.add(commentInfo.data);
                                responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = (Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1) + "";
                                break;
                            } else {
                                if (responseInfoBeanList.get(position).replies.get(i).children != null) {
                                    for (int j = 0; j < responseInfoBeanList.get(position).replies.get(i).children.size(); j++) {
                                        if (responseInfoBeanList.get(position).replies.get(i).children.get(j).replyId.equals(rootReplyId)) {
                                            responseInfoBeanList.get(position).replies.get(i).children.add(commentInfo.data);
                                            responseInfoBeanList.get(position).replies.get(i).totalChildrenSize = (Integer.valueOf(responseInfoBeanList.get(position).replies.get(i).totalChildrenSize) + 1) + "";
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    } else {

                        // A top-level reply is put first so it appears at the head of the
                        // comments.
                        responseInfoBeanList.get(position).replies.add(0, commentInfo.data);
                    }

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
                // When the text contains replayContent, that part is removed before sending; for
                // example, replayContent "abc" and text "abc hi" send " hi".
                if (!TextUtils.isEmpty(replayContent) && etidText.contains(replayContent)) {
                    etidText.replace(replayContent, "");

                    VolleyUtil.PostValues.put("replyContent", etidText.replace(replayContent, ""));
                } else {
                    VolleyUtil.PostValues.put("replyContent", etidText);
                }
                // The reply ids are added only when set, so a top-level comment carries neither
                // key.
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

    /**
     * Toggles the soft keyboard. It is called only after a post made while the keyboard was shown,
     * so the toggle closes it.
     */
    private void shouqi() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


}
