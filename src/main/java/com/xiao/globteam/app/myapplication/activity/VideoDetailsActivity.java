/*
 * Shows one feed item: it reads the item id from the launching intent, fetches details,
 * recommendations and comments, and fills a header with author, title, counts and like, save and
 * follow controls. getInfo sends a YouTube link to the embedded player through init and any other
 * link to the inline SampleCoverVideo through initInVideo; both size the player box and set up
 * caption cues that playback callbacks match against. commentList is one list shared by both
 * comment adapters and changed in place by posting, deleting, paging and broadcasts. isFull,
 * itemHight and thisScrollY let every exit from full screen rebuild the portrait layout.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.PauseListAdapter;
import com.xiao.globteam.app.myapplication.adapter.ShopCarAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoCommentListAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoListDetailsAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoPopupCommentListAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoTuijianLstAdapter;
import com.xiao.globteam.app.myapplication.info.CaptionInfo;
import com.xiao.globteam.app.myapplication.info.CommentInfo;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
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
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.ShareUtil;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.AlertDialog;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;
import com.xiao.globteam.app.myapplication.widget.SampleCoverVideo;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * One instance is the listener for its adapters, the inline player and its own views, so callbacks
 * are told apart by view id. onItemClick sorts shop, caption, full-screen, comment and
 * recommendation taps, and onClick covers ButterKnife's two bound ids plus every view given
 * setOnClickListener(this). Of the two onRefush overloads, the one taking positions starts a reply
 * and the one taking a flag loads the next page of comments.
 */
public class VideoDetailsActivity extends BaseActivity implements OnItemClickListener, PauseListAdapter.OnItemViewClickListener, VideoTuijianLstAdapter.OnItemViewClickListener, View.OnClickListener, VideoCommentListAdapter.OnItemViewPositionClick, VideoCommentListAdapter.OnItemViewLangClick, VideoPopupCommentListAdapter.OnItemViewLangClick, VideoPopupCommentListAdapter.OnItemViewPositionClick, VideoPopupCommentListAdapter.OnItemViewOnRefush {
    private Context context = this;

    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_loading)
    LinearLayout linLoading;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.progressWheel)
    ProgressWheel progressWheel;
    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    @BindView(R.id.recycleview_pause)
    RecyclerView recyclerViewPause;
    @BindView(R.id.rl_cape)
    RelativeLayout rlCape;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.video_player)
    SampleCoverVideo standardGSYVideoPlayer;
    @BindView(R.id.tv_caption)
    TextView tvCaption;
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    private int api;
    private Runnable resumeRunnable;
    /**
     * Target of the next reply sent by putReply: replytoUid is the user addressed and rootReplyId
     * the comment it goes under. Both empty means a top-level comment. Comment taps set them;
     * tv_addcomment, ll_videp_comment and either edit box becoming empty clear them.
     */
    private String replytoUid;
    private String rootReplyId;
    /**
     * itemOriginId from getInfo. onReady loads it at second 0, and the iv_play button loads it
     * again after the video has ended.
     */
    private String videoId;

    /**
     * These mirror the like, save and follow buttons. Taps flip them before the server answers;
     * netDeleteLike, netCollect and netDeleteCollect set them back on a non-zero errorCode, and
     * getInfo and the "refush" broadcast set them from server data.
     */
    private boolean islike = false;
    private boolean issave = false;
    private boolean isfollow = false;
    /**
     * Item id from the "id" extra. Every request below sends it as itemId, and the share link
     * embeds it.
     */
    private String id;
    /**
     * Value of the "isLike" extra. getInfo adds one to the server's like count when it is
     * non-empty and not "false".
     */
    private String isLikeOut;
    /**
     * Cues parsed in getInfo from itemCaption and itemOriginCaption, each with start and dur in
     * milliseconds and a text. isDefault picks which list the caption code reads; both lists are
     * only appended to, never cleared.
     */
    private List<CaptionInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    private List<CaptionInfo.ResponseInfoBean> originCaptionList = new ArrayList<>();
    /**
     * Shop entries for the bag popup. initShopCar replaces this list with getInfo's deeplinks, and
     * onItemClick reads it by position.
     */
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();
    /**
     * Recommendations from getList. recommentList ends up as the same list object, and setting
     * hands it to both recommendation adapters.
     */
    public List<ListInfo.ResponseInfoBean> data = new ArrayList<>();
    private PopupWindow commentpop;
    /**
     * Comments shown in both comment lists. getRelpy and the first netList page replace it, and
     * setCommentList then gives the new list to fresh adapters. Later pages, posts, broadcasts and
     * deletions change it in place and call notifyDataSetChanged.
     */
    private List<CommentListInfo.ResponseInfoBean> commentList = new ArrayList<>();
    private boolean isExpand;
    private RecyclerView carrecycleView;

    /**
     * Index of the cue last shown, used to hide it once time leaves its window. toggleCaptionIndex
     * keeps the same index for the caption toggle.
     */
    private int captionIndex = 0;
    private List<ListInfo.ResponseInfoBean> recommentList = new ArrayList<>();
    private String atUid;
    private String comType;
    /**
     * Like count shown in tvLike. getInfo sets it from itemLike, each like tap moves it by one
     * before the request, and netDeleteLike adds the one back on failure.
     */
    private int likesize = 0;
    /**
     * True reads responseInfoBeanList and false reads originCaptionList. It starts true, getInfo
     * makes it false when itemCaption is empty, and the caption toggle switches it.
     */
    private boolean isDefault = true;
    /**
     * True while the embedded player is in PLAYING; ENDED and PAUSED set it false. The full-screen
     * listener shows the pause strip only when it is false, and onPause reads it.
     */
    private boolean isPlay = false;
    private long uTime = 0;

    /**
     * True from onPause until onResume. While it is set, onCurrentSecond pauses the embedded
     * player again on every time report.
     */
    private boolean isPause = false;
    /**
     * True while the player box has the full-screen layout. Back handling checks it first: while
     * it is true, back restores the portrait layout instead of closing the screen.
     */
    private boolean isFull = false;
    Handler captionHandler = null;
    Handler captionHandler2 = null;
    /**
     * hight and itemHight hold the box height set by init or initInVideo. itemHight is also what
     * the scroll listener and every full-screen exit measure against. getInfo first fills
     * itemHight and itemWidth with the video's own size when the server sends both sides;
     * otherwise itemWidth stays 0.
     */
    private int hight = 0;
    private int itemHight = 0;
    private int itemWidth = 0;
    /**
     * Counter for the caption toggle. It starts at 1 and each tap adds one. tvCape %
     * typeImgs.length picks off for 0, the original list for 1 (the default list when only two
     * states exist), and the default list for 2.
     */
    private int tvCape = 1;
    /**
     * Its length, not its icons, sets how many states the caption toggle cycles through. init and
     * initInVideo replace it with three entries when original cues exist, two when only default
     * cues exist, and one otherwise.
     */
    private int[] typeImgs = {R.mipmap.icon_zimu_moren, R.mipmap.icon_zimu_yuanshi, R.mipmap.icon_zimu_nor};
    private View headerView;
    /**
     * Page scroll offset, written only by the scroll listener in initInVideo. The full-screen
     * exits subtract it from itemHight to size the restored box. On the embedded-player path it
     * stays 0.
     */
    private int thisScrollY = 0;
    /**
     * Set by initView when the views are first set up. onDestroy measures the watch time from
     * bStartTime.
     */
    private long bStartTime = 0;
    private long tStartTime = 0;
    /**
     * Milliseconds from bStartTime to onDestroy, which netWatching sends as whole seconds.
     */
    private long thisUtime = 0;
    /**
     * startIndex of the last comment page asked for. onRefush(boolean) adds 10 before each further
     * page.
     */
    private int currentPage = 0;
    /**
     * Whether more comment pages are fetched. netList sets it false when the list holds fewer than
     * 10 comments after a page arrives, and onRefush(boolean) then stops asking.
     */
    private boolean isMare = true;
    /**
     * Content of the comment popup. initCommentView builds it once, and each
     * PopupWindowUtil.showPopComment call is handed the same view.
     */
    private View commentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fed only by the inline player's progress listener. Each message has what 1 and the
        // position in milliseconds as a Double, and it arrives 90 ms after being sent. The handler
        // adds 100 ms, turns the sum into seconds and cuts it to one decimal with
        // RoundingMode.DOWN, then compares strings of that form.
        captionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DecimalFormat df = new DecimalFormat("#0.0");
                    df.setRoundingMode(RoundingMode.DOWN);
                    // Worked case: position 12450 ms gives 12550, then 12.55 s, then time "12.5".
                    // That equals the formatted start of a cue at 12500 ms, so that cue is shown.
                    double msTime = (double) msg.obj + 100;
                    double second = msTime / 1000d;
                    String time = df.format(second);
                    if (isDefault) {
                        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                            // captionIndex is the cue last shown. When the time has left that cue's
                            // start..start+dur window, the caption is cleared before the scan
                            // looks for a new cue. The same index is used for whichever list
                            // isDefault selects; an index past this list's end, left by the other
                            // list, counts as outside.
                            if (captionIndex >= responseInfoBeanList.size() || Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(responseInfoBeanList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(responseInfoBeanList.get(captionIndex).start) + Float.valueOf(responseInfoBeanList.get(captionIndex).dur)) / 1000))) {
                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);
                            }
                            // Every cue is tested in list order. A cue whose formatted start
                            // equals time is shown and becomes captionIndex, so when two cues
                            // match, the later one wins; the hide test that follows uses the
                            // updated index.
                            for (int i = 0; i < responseInfoBeanList.size(); i++) {

                                if ((df.format(Float.valueOf(responseInfoBeanList.get(i).start) / 1000) + "").equals(time)) {
                                    captionIndex = i;
                                    tvCaption.setVisibility(View.VISIBLE);
                                    tvCaption.setText(responseInfoBeanList.get(i).text);
                                    // toggleCaptionIndex follows captionIndex so that the caption
                                    // toggle can put the same cue's text up at once when it
                                    // switches lists.
                                    toggleCaptionIndex = i;

                                }
                                // Hides the caption 0.1 s before the cue's end. It does this only
                                // when that cue is the one in captionIndex, so the end of an
                                // earlier cue cannot blank a later one that is showing.
                                if ((df.format(Float.valueOf(responseInfoBeanList.get(i).start + responseInfoBeanList.get(i).dur) / 1000 - 0.1) + "").equals(time) && i == captionIndex) {

                                    tvCaption.setText("");
                                    tvCaption.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else {
                        // Same steps as the branch above, applied to originCaptionList.
                        if (originCaptionList != null && originCaptionList.size() > 0) {


                            if (captionIndex >= originCaptionList.size() || Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(originCaptionList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(originCaptionList.get(captionIndex).start) + Float.valueOf(originCaptionList.get(captionIndex).dur)) / 1000))) {
                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < originCaptionList.size(); i++) {

                                if ((df.format(Float.valueOf(originCaptionList.get(i).start) / 1000) + "").equals(time)) {
                                    captionIndex = i;
                                    tvCaption.setVisibility(View.VISIBLE);
                                    tvCaption.setText(originCaptionList.get(i).text);
                                    toggleCaptionIndex = i;

                                }
                                if ((df.format(Float.valueOf(originCaptionList.get(i).start + originCaptionList.get(i).dur) / 1000 - 0.1) + "").equals(time) && i == captionIndex) {


                                    tvCaption.setText("");
                                    tvCaption.setVisibility(View.GONE);

                                }
                            }
                        }
                    }
                }
            }
        };
        captionHandler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DecimalFormat df = new DecimalFormat("#0.0");
                    df.setRoundingMode(RoundingMode.DOWN);
                    double msTime = (double) msg.obj + 190;
                    double second = msTime / 1000d;
                    String time = df.format(second);
                    if (isDefault) {
                        if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                            if (Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(responseInfoBeanList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(responseInfoBeanList.get(captionIndex).start) + Float.valueOf(responseInfoBeanList.get(captionIndex).dur)) / 1000))) {
                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < responseInfoBeanList.size(); i++) {

                                if ((df.format(Float.valueOf(responseInfoBeanList.get(i).start) / 1000) + "").equals(time)) {
                                    captionIndex = i;
                                    tvCaption.setVisibility(View.VISIBLE);
                                    tvCaption.setText(responseInfoBeanList.get(i).text);
                                    toggleCaptionIndex = i;

                                }
                                if ((df.format(Float.valueOf(responseInfoBeanList.get(i).start + responseInfoBeanList.get(i).dur) / 1000 - 0.1) + "").equals(time) && i == captionIndex) {

                                    tvCaption.setText("");
                                    tvCaption.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else {
                        if (originCaptionList != null && originCaptionList.size() > 0) {


                            if (Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(originCaptionList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(originCaptionList.get(captionIndex).start) + Float.valueOf(originCaptionList.get(captionIndex).dur)) / 1000))) {
                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < originCaptionList.size(); i++) {

                                if ((df.format(Float.valueOf(originCaptionList.get(i).start) / 1000) + "").equals(time)) {
                                    captionIndex = i;
                                    tvCaption.setVisibility(View.VISIBLE);
                                    tvCaption.setText(originCaptionList.get(i).text);
                                    toggleCaptionIndex = i;

                                }
                                if ((df.format(Float.valueOf(originCaptionList.get(i).start + originCaptionList.get(i).dur) / 1000 - 0.1) + "").equals(time) && i == captionIndex) {


                                    tvCaption.setText("");
                                    tvCaption.setVisibility(View.GONE);

                                }
                            }
                        }
                    }
                }
            }
        };
        super.onCreate(savedInstanceState);
        // registerReceiver delivers onReceive on the main thread, so no broadcast is handled
        // before onCreate returns and the bound views exist. onDestroy unregisters the same
        // receiver.
        registerBoradcastReceiver();
        setContentView(R.layout.me_act_videodetails_new);
        ButterKnife.bind(this);
        // startIntent puts only "id". When the other three extras are absent, getInfo keeps the
        // server's like count, the comment popup does not open at start and tv_allComment stays
        // hidden.
        id = getIntent().getStringExtra("id");
        isLikeOut = getIntent().getStringExtra("isLike");
        comType = getIntent().getStringExtra("comType");
        atUid = getIntent().getStringExtra("atUid");

        initView();
        initMenuView();
        initCommentView();
        initCommentEditView();
    }

    OrientationUtils orientationUtils;

    @Override
    protected void initView() {
        super.initView();
        // Recommendations use a two-column staggered grid. Pull refresh and load-more are off, and
        // only the one page from getList is shown.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // The detail header is inflated without a parent and added as the list's header below, so
        // it scrolls with the recommendations. Its child views are looked up on headerView, not
        // through ButterKnife.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_head_videodetails, null);
        llGouWudai = headerView.findViewById(R.id.ll_gouwudai);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvUserName = headerView.findViewById(R.id.tv_username);
        tvContent = headerView.findViewById(R.id.tv_content);
        tvLikeSize = headerView.findViewById(R.id.tv_likesize);
        tvFollow = headerView.findViewById(R.id.tv_follow);
        ivLike = headerView.findViewById(R.id.iv_like);
        ivSave = headerView.findViewById(R.id.iv_save);
        tvLike = headerView.findViewById(R.id.tv_like);
        tvTitle = headerView.findViewById(R.id.tv_title);
        llLike = headerView.findViewById(R.id.ll_like);
        tvTuijianTitle = headerView.findViewById(R.id.tv_tuijian_title);
        llShare = headerView.findViewById(R.id.ll_share);
        tvItemTitle = headerView.findViewById(R.id.tv_time);
        llSave = headerView.findViewById(R.id.ll_save);
        tvAddComment = headerView.findViewById(R.id.tv_addcomment);
        recyclerViewCommment = headerView.findViewById(R.id.recycleview_comment);

        tvAddComment.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llGouWudai.setOnClickListener(this);
        llSave.setOnClickListener(this);

        // The expandable title is measured against the screen width less 30 dp and starts at two
        // lines. getInfo later passes it the text through setCloseText.
        tvContent.initWidth(ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 30));
        tvContent.setMaxLines(2);


        recyclerView.addHeaderView(headerView);
        // The pause strip scrolls sideways, and the header's comment list scrolls vertically.
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerViewPause, RecyclerView.HORIZONTAL);
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerViewCommment, RecyclerView.VERTICAL);

        // The player view observes the activity lifecycle; onDestroy still calls release on it
        // directly.
        getLifecycle().addObserver(youTubePlayerView);
        iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(0)    //设置是否显示播放进度条 1 显示 0 隐藏
                .rel(0)         //设置播完后推荐视频信息 相关视频信息 0 不显示 1 显示
                .ivLoadPolicy(3)  //3: 不显示视频注释
                .build();
        // Full-screen events from the embedded player. They resize the box the same way as the
        // inline player's full-screen button in onItemClick.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // On entry the box takes the screen width less the status bar as its height and
                // the screen height as its width, so the two sides are swapped, and landscape is
                // requested.
                isFull = true;
                ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                params.height = ScreenUtil.getScreenWidth(context) - ScreenUtil.getStatusHeight(context);
                params.width = ScreenUtil.getScreenHeight(context);
                rlPlay.setLayoutParams(params);
                ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                endParams.height = ScreenUtil.getScreenWidth(context) - ScreenUtil.getStatusHeight(context);
                endParams.width = ScreenUtil.getScreenHeight(context);
                rlEnd.setLayoutParams(endParams);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The strip of recommendations appears over the full-screen player only while the
                // video is not playing. PLAYING and leaving full screen hide it.
                if (!isPlay) {
                    recyclerViewPause.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // On exit, the box height comes from how much of the item is left below the scroll
                // offset. Worked case: itemHight 900 and thisScrollY 0 leave 900. If 57% of the
                // screen height is 1094, 900 is not larger, so the 57% branch makes the box 1094
                // high.
                isFull = false;
                recyclerViewPause.setVisibility(View.GONE);
                int remainder = itemHight - thisScrollY;
                boolean isSmall;
                if (remainder > (int) (ScreenUtil.getScreenHeight(context) * 0.57)) {
                    isSmall = true;
                } else {
                    isSmall = false;
                }
                if (isSmall) {
                    double scrollWeight;
                    if (itemWidth > 0) {
                        // Both branches give the same ratio, the remaining height over the screen
                        // width, so the box height set below comes out at about that remaining
                        // height.
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    } else {
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    }
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    params.width = ScreenUtil.getScreenWidth(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                    endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    endParams.width = ScreenUtil.getScreenWidth(context);
                    rlEnd.setLayoutParams(endParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(youTubePlayerView!=null) {
                        ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                        // The player view itself is scaled against the screen height, not the
                        // width the box uses.
                        playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * scrollWeight);
                        playerParams.width = ScreenUtil.getScreenHeight(context);
                        youTubePlayerView.setLayoutParams(playerParams);
                    }
                } else {
                    // Otherwise the box, the end overlay and the player all take 57% of the screen
                    // height as height and the screen height as width.
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    params.width = ScreenUtil.getScreenHeight(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                    endParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    endParams.width = ScreenUtil.getScreenHeight(context);
                    rlEnd.setLayoutParams(endParams);

                    ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                    playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    playerParams.width = ScreenUtil.getScreenHeight(context);
                    youTubePlayerView.setLayoutParams(playerParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // getInfo, getList and netList start here, before initMenuView and initCommentView run.
        // Their callbacks use carrecycleView, popuprecyclerViewComment and etVideoComment, so they
        // rely on arriving after onCreate has returned. So does getRelpy, which pops the comments
        // up on a screen opened with comType "open".
        getInfo();
        getList();
        netList(false, currentPage);
        if (!TextUtils.isEmpty(comType) && comType.equals("open")) {
            getRelpy();
        }
        // The start times are set once, when initView first runs; the watch time in onDestroy
        // counts from here.
        if (bStartTime == 0 || tStartTime == 0) {
            bStartTime = System.currentTimeMillis();
            tStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens a shop link in the installed app when the package checked here is present, and
     * otherwise hands it to openWebView. The http and https forms are first rewritten to the app's
     * own scheme, and one other app prefix is mapped to that scheme as well.
     */
    public static void openTaoBaoApp(Context context, String title, String url) {
        if (checkPackage(context, "com.taobao.taobao")) {


            if (url.startsWith("https://")) {
                url = url.replaceFirst("https://", "taobao://");
            }
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "taobao://");
            }
            String tbScheme = url.startsWith("tbopen://") ? url.replaceFirst("tbopen://", "taobao://") : url;


            // The new-task flag lets this static method start an activity from a Context that need
            // not be an Activity.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(tbScheme);
            intent.setData(content_url);
            // 跳转到淘宝
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openWebView(context, title, url);

        }

    }

    public static void openWebView(Context context, String title, String url) {


        if (url.startsWith("taobao://")) {
            url = url.replaceFirst("taobao://", "https://");
        }
        if (url.startsWith("tbopen://")) {
            url = url.replaceFirst("tbopen://", "https://");

        }
        if (url.startsWith("tmall://")) {
            url = url.replaceFirst("tmall://", "https://");

        }
        if (url.startsWith("yangkeduo://")) {
            url = url.replaceFirst("yangkeduo://", "https://");

        }
        if (url.startsWith("pinduoduo://")) {
            url.replaceFirst("pinduoduo://", "https://");

        }


    }

    /**
     * Returns true when the package manager knows the package. It returns false for a null or
     * empty name, or when the lookup throws NameNotFoundException. Unlike the instance
     * checkPackage further down, it opens nothing when the package is missing.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Handles the two ids bound by ButterKnife and every view given setOnClickListener(this).
     * These are the header buttons, the popup buttons, and the caption button that init adds to
     * the embedded player's controls.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.iv_play})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back arrow: in full screen it only restores the portrait layout, with the same
                // steps as the embedded player's exit listener. Otherwise it closes the screen.
                if (isFull) {
                    isFull = false;
                    // remainder uses thisScrollY, which only the inline player's scroll listener
                    // updates.
                    int remainder = itemHight - thisScrollY;
                    boolean isSmall;
                    if (remainder > (int) (ScreenUtil.getScreenHeight(context) * 0.57)) {
                        isSmall = true;
                    } else {
                        isSmall = false;
                    }
                    if (isSmall) {
                        recyclerViewPause.setVisibility(View.GONE);
                        double scrollWeight;
                        if (itemWidth > 0) {
                            scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                        } else {
                            scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                        }
                        ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                        params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                        params.width = ScreenUtil.getScreenWidth(context);
                        rlPlay.setLayoutParams(params);
                        ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                        endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                        endParams.width = ScreenUtil.getScreenWidth(context);
                        rlEnd.setLayoutParams(endParams);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if(youTubePlayerView!=null) {
                            ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                            playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * scrollWeight);
                            playerParams.width = ScreenUtil.getScreenHeight(context);
                            youTubePlayerView.setLayoutParams(playerParams);
                        }
                    } else {
                        recyclerViewPause.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                        params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                        params.width = ScreenUtil.getScreenHeight(context);
                        rlPlay.setLayoutParams(params);
                        ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                        endParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                        endParams.width = ScreenUtil.getScreenHeight(context);
                        rlEnd.setLayoutParams(endParams);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if(youTubePlayerView!=null) {
                            ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                            playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                            playerParams.width = ScreenUtil.getScreenHeight(context);
                            youTubePlayerView.setLayoutParams(playerParams);
                        }
                    }
                } else {
                    finish();
                }
                break;

            case R.id.iv_avatar:
            case R.id.tv_username:
                // The follow state is passed along as the text "true" or "false".
                UserDetailsActivity.startIntent(context, uid, isfollow + "");

                break;
            case R.id.tv_follow:
                // Logged-out users are sent to login. A tap here can only start following; on an
                // author already followed, the tap does nothing.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if (!isfollow) {
                        isfollow = true;
                        tvFollow.setText(getResources().getString(R.string.IsFollowing));
                        tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));
                        tvFollow.setBackgroundColor(getResources().getColor(R.color.white));
                        netSubscribe();
                    }
                } else {
                    LoginActivity.startIntent(context);
                }

                break;
            case R.id.iv_like:
            case R.id.ll_like:
                // The count and icon change before the request. Worked case: likesize 8 and liked;
                // a tap shows 7, clears islike and sends netDeleteLike, which puts 8 back if the
                // server returns an error code.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if (islike) {
                        likesize--;
                        tvLike.setText(likesize + "");
                        islike = false;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_like_nor));
                        netDeleteLike();


                    } else {
                        likesize++;
                        tvLike.setText(likesize + "");
                        islike = true;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));


                        netLike();

                    }
                } else {
                    LoginActivity.startIntent(context);
                }
                break;
            case R.id.ll_share:
                // The share text and link carry the item id. fengmian, the cover set by getInfo,
                // is passed as the image, so it is still null if getInfo has not answered yet.
                ShareUtil.shareDialog(context, tvTitle.getText().toString(), null,
                        "" + tvTitle.getText().toString() + "  https://cloud.share.example/ct-web/static/share.jsp?itemId=" + id + "&itemType=VIDEO",
                        "share objeck", "share link", fengmian, tvContent.getText().toString(), "  https://cloud.share.example/ct-web/static/share.jsp?itemId=" + id + "&itemType=VIDEO", id);


                break;
            case R.id.ll_save:
            case R.id.iv_save:
                // Same pattern as likes: the icon and issave change first, then netCollect or
                // netDeleteCollect runs, and each sets the old state back when the server returns
                // an error code.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {


                    if (issave) {
                        issave = false;
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
                        netDeleteCollect();


                    } else {
                        issave = true;
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow_pre));
                        netCollect();

                    }
                } else {
                    LoginActivity.startIntent(context);
                }
                break;
            case R.id.iv_play:
                // Replay after the video has ended: the play icon gives way to the progress wheel,
                // and the stored player loads videoId from second 0. onCurrentSecond hides the
                // wheel once time is reported.
                ivPlay.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

                if (youTubePlayerView != null) {

                    readyPlayer.loadVideo(videoId, 0);
                }
                break;
            case R.id.iv_x:
                PopupWindowUtil.dismiss(context, commentpop, popLinear);
                break;
            case R.id.ll_gouwudai:


                // Shows the shop popup built by initMenuView and filled by initShopCar. The
                // returned window is kept so that shop taps can dismiss it.
                menuPop = PopupWindowUtil.showPopImg(context, menuView, popLinear);

                break;
            case R.id.tv_addcomment:
                // Opens the standalone edit popup for a top-level comment, so both reply targets
                // are cleared first. showSoft then raises the keyboard on etComment.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {

                    rootReplyId = "";
                    replytoUid = "";
                    commentEditPop = PopupWindowUtil.showPopCommentEdit(context, commentEditView);
                    showSoft();

                } else {
                    LoginActivity.startIntent(context);
                }
                break;
            // Both edit popups have a button with id tv_post, so this one case serves both. Text
            // in etComment is sent first, etVideoComment is used only when etComment is empty, and
            // nothing is sent when both are empty.
            case R.id.tv_post:

                if (!TextUtils.isEmpty(etComment.getText().toString())) {

                    putReply(etComment.getText().toString());
                } else {
                    if (!TextUtils.isEmpty(etVideoComment.getText().toString())) {
                        putReply(etVideoComment.getText().toString());

                    }
                }

                break;
            case R.id.tv_allComment:


                // Opens the full comment screen for this item, with an empty second argument.
                AllCommentActivity.startIntent(context, id, "");
                break;

            case R.id.iv_addCaption:

                // Caption toggle from the embedded player's control. Worked case with three
                // states: taps move tvCape from 1 to 2 (default cues), 3 (off, box hidden), 4
                // (original cues) and 5 (default again). With two states the cycle is off, then
                // default; with one state, every tap gives off.
                tvCape = tvCape + 1;
                if (tvCape % typeImgs.length == 0) {

                    rlCape.setVisibility(View.GONE);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_nor));
                } else if (tvCape % typeImgs.length == 1) {
                    if (typeImgs.length == 2) {

                        rlCape.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_moren));
                        isDefault = true;
                        // On a switch, the caption at once shows the cue at toggleCaptionIndex in
                        // the newly chosen list, or empty text when that list is shorter.
                        tvCaption.setText(toggleCaptionIndex < responseInfoBeanList.size() ? responseInfoBeanList.get(toggleCaptionIndex).text : "");

                    } else {

                        rlCape.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_yuanshi));
                        isDefault = false;
                        tvCaption.setText(toggleCaptionIndex < originCaptionList.size() ? originCaptionList.get(toggleCaptionIndex).text : "");

                    }
                } else if (tvCape % typeImgs.length == 2) {

                    rlCape.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_moren));
                    isDefault = true;
                    tvCaption.setText(toggleCaptionIndex < responseInfoBeanList.size() ? responseInfoBeanList.get(toggleCaptionIndex).text : "");

                }
                break;

        }

    }

    /**
     * Opens an item detail screen. IMAGE items go to ImageDetailsActivity, and every other type,
     * null included, to this activity. context is cast to Activity, so it must be one. Only the
     * "id" extra is set.
     */
    public static void startIntent(Context context, String id, String itemType) {

        Intent intent;
        if (itemType != null && itemType.equals("IMAGE")) {

            intent = new Intent(context, ImageDetailsActivity.class);
        } else {
            intent = new Intent(context, VideoDetailsActivity.class);
        }
        intent.putExtra("id", id);


        ((Activity) context).startActivity(intent);

    }

    /**
     * Never reset, so it keeps the position of the last cue shown until another cue is shown.
     */
    private int toggleCaptionIndex;

    /**
     * Shared item callback for the shop adapter, the inline player and the comment adapters. Ids
     * are checked in order and each handled case returns. Any other id falls to the last branch
     * and counts as a tap on recommentList at position, so a new id must be tested above it.
     */
    @Override
    public void onItemClick(View v, int position) {
        // Shop entry: appNm "TB" goes to openTaoBaoApp, a matching appNmAndroid to openJD, the
        // appNm that openAmazon serves to openAmazon, and any other entry opens its
        // universalDeeplink with a view intent. The popup is dismissed in every case.
        if (v.getId() == R.id.ll_shopcar) {
            if (deepLinkList.get(position).appNm.equals("TB")) {

                String url = "";
                // Link choice for "TB": androidDeeplink wins over universalDeeplink, and a link
                // holding the short-link prefix has that prefix replaced by the item-page prefix.
                // When both links are empty, url stays empty.
                if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink) && deepLinkList.get(position).androidDeeplink.contains("https://m.tb.cn/")) {
                    url = deepLinkList.get(position).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink)) {
                    url = deepLinkList.get(position).androidDeeplink;
                } else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink) && deepLinkList.get(position).universalDeeplink.contains("https://m.tb.cn/")) {
                    url = deepLinkList.get(position).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m.tmall.com/item.htm?id=");
                } else {
                    if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                        url = deepLinkList.get(position).universalDeeplink;
                    }
                }
                openTaoBaoApp(context, "titile", url);
                PopupWindowUtil.dismiss(context, menuPop, popLinear);

            } else if (deepLinkList.get(position).appNmAndroid.equals("com.jingdong.app.mall")) {
                openJD(deepLinkList.get(position).androidDeeplink);

                PopupWindowUtil.dismiss(context, menuPop, popLinear);

            } else if (deepLinkList.get(position).appNm.equals("Amazon")) {
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    openAmazon(deepLinkList.get(position).universalDeeplink);
                }
                PopupWindowUtil.dismiss(context, menuPop, popLinear);

            } else {


                // An empty universalDeeplink opens nothing. A failure to start the view intent,
                // such as no app for the link, is caught and printed.
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)) {
                    try {
                        Intent action = new Intent();
                        action.setAction(Intent.ACTION_VIEW);
                        action.setData(Uri.parse(deepLinkList.get(position).universalDeeplink));
                        startActivity(action);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }

            PopupWindowUtil.dismiss(context, menuPop, popLinear);
            return;
        }
        // Caption toggle from the inline player. The cycle is the same as in onClick, but a state
        // is applied only when its list has cues; otherwise tvCape still advances and the screen
        // stays as it was.
        if (v.getId() == R.id.iv_addCaption) {
            ImageView imageView = v.findViewById(R.id.iv_addCaption);
            tvCape = tvCape + 1;
            if (tvCape % typeImgs.length == 0) {

                rlCape.setVisibility(View.GONE);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_nor));
            } else if (tvCape % typeImgs.length == 1) {
                // With two states, a remainder of 1 picks default cues when that list has some. In
                // every other case the original list is used if it has cues.
                if (typeImgs.length == 2 && responseInfoBeanList.size() > 0) {
                    rlCape.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_moren));
                    isDefault = true;
                    tvCaption.setText(toggleCaptionIndex < responseInfoBeanList.size() ? responseInfoBeanList.get(toggleCaptionIndex).text : "");

                } else if (originCaptionList.size() > 0) {
                    rlCape.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_yuanshi));
                    isDefault = false;
                    tvCaption.setText(toggleCaptionIndex < originCaptionList.size() ? originCaptionList.get(toggleCaptionIndex).text : "");

                }
            } else if (tvCape % typeImgs.length == 2) {
                if (responseInfoBeanList.size() > 0) {
                    rlCape.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zimu_moren));
                    isDefault = true;
                    tvCaption.setText(toggleCaptionIndex < responseInfoBeanList.size() ? responseInfoBeanList.get(toggleCaptionIndex).text : "");
                }

            }
            return;
        }
        // Full-screen button of the inline player, working as a toggle. Leaving restores the
        // portrait layout as the back handlers do; entering swaps the box's sides and requests
        // landscape. The pause strip is not shown on entry here.
        if (v.getId() == R.id.fullscreen) {

            if (isFull) {
                isFull = false;
                int remainder = itemHight - thisScrollY;
                boolean isSmall;
                if (remainder > (int) (ScreenUtil.getScreenHeight(context) * 0.57)) {
                    isSmall = true;
                } else {
                    isSmall = false;
                }
                if (isSmall) {
                    recyclerViewPause.setVisibility(View.GONE);
                    double scrollWeight;
                    if (itemWidth > 0) {
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    } else {
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    }
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    params.width = ScreenUtil.getScreenWidth(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                    endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    endParams.width = ScreenUtil.getScreenWidth(context);
                    rlEnd.setLayoutParams(endParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(youTubePlayerView!=null) {
                        ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                        playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * scrollWeight);
                        playerParams.width = ScreenUtil.getScreenHeight(context);
                        youTubePlayerView.setLayoutParams(playerParams);
                    }
                } else {
                    recyclerViewPause.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    params.width = ScreenUtil.getScreenHeight(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                    endParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    endParams.width = ScreenUtil.getScreenHeight(context);
                    rlEnd.setLayoutParams(endParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                isFull = true;
                ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                params.height = ScreenUtil.getScreenWidth(context) - ScreenUtil.getStatusHeight(context);
                params.width = ScreenUtil.getScreenHeight(context);
                rlPlay.setLayoutParams(params);
                ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                endParams.height = ScreenUtil.getScreenWidth(context) - ScreenUtil.getStatusHeight(context);
                endParams.width = ScreenUtil.getScreenHeight(context);
                rlEnd.setLayoutParams(endParams);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            return;
        }
        // Reply to a top-level comment. The box is prefilled with "@", the author name and two
        // spaces, and that same prefix is kept in replayContent so that putReply can strip it. The
        // comment's author becomes replytoUid and its replyId the root.
        if (v.getId() == R.id.ll_comment) {
            if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                replayContent = "@" + commentList.get(position).uNm + "  ";

                etVideoComment.setText("@" + commentList.get(position).uNm + "  ");
                // The cursor goes after the prefix: for the name "ann" the text "@ann  " has 6
                // characters, and 3 + 3 = 6.
                etVideoComment.setSelection(commentList.get(position).uNm.length() + 3);
                replytoUid = commentList.get(position).uId;
                rootReplyId = commentList.get(position).replyId;
                if (commentpop == null || !commentpop.isShowing()) {
                    commentpop = PopupWindowUtil.showPopComment(context, commentView);
                    showSoft();
                }
            } else {
                LoginActivity.startIntent(context);
            }
            return;
        }
        // Writing a top-level comment in the popup: the box and both reply targets are cleared,
        // and the popup opens unless it is already showing.
        if (v.getId() == R.id.ll_videp_comment) {
            if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                replayContent = "";
                etVideoComment.setText("");
                replytoUid = "";
                rootReplyId = "";
                if (commentpop == null || !commentpop.isShowing()) {
                    commentpop = PopupWindowUtil.showPopComment(context, commentView);

                }
            } else {
                LoginActivity.startIntent(context);
            }
            return;
        } else {
            // Any other id opens the recommended item at position through startIntent, so IMAGE
            // items get their own screen.
            startIntent(context, recommentList.get(position).itemId, recommentList.get(position).itemType);
        }

    }

    ImageView ivAvatar;
    TextView tvUserName;
    ExpandTextView tvContent;
    ImageView ivLike;
    ImageView ivSave;
    TextView tvLike;
    TextView tvFollow;
    TextView tvLikeSize;
    LinearLayout llLike;
    LinearLayout llShare;
    LinearLayout llSave;
    LinearLayout llGouWudai;
    TextView tvTitle;
    TextView tvTuijianTitle;
    TextView tvItemTitle;
    private TextView tvAddComment;
    private RecyclerView recyclerViewCommment;
    /**
     * uid is the author's user id from getInfo; follow, the profile link and the owner rights in
     * onLongClick use it. fengmian is the large cover image URL from getInfo, used for sharing and
     * as the inline player's thumbnail.
     */
    private String uid;
    private String fengmian;


    /**
     * Fetches the item's details once and fills the header, the like, save and follow states, the
     * shop entries and both caption lists, then picks and starts the player. Everything after the
     * author name runs only while the activity is not finishing.
     */
    private void getInfo() {
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        listInfo.minw = "500";
        imageInfo.item.image = listInfo;
        String url = "/api/public/item/detail?mac=" + MyApplication.spUtil.get("mac") + "&itemId=" + id + "&langCode=" + MyApplication.spUtil.get("language") + "&filter=%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D&token=" + MyApplication.spUtil.get("token");
        // The logged URL stops before "&token=", so the token is not written to the log.
        LogUtil.i("url==" + url.substring(0, url.lastIndexOf("&token=")));
        VolleyUtil.getResopnse(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                tvUserName.setText(dateResponseInfo.data.uName);
                if (!isFinishing()) {


                    GlideUtil.glideImgRound(context, dateResponseInfo.data.uIcon, ivAvatar);
                    fengmian = dateResponseInfo.data.itemImageBig;
                    GlideUtil.glideImg(context, dateResponseInfo.data.itemImageBig, ivContent);

                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemTitle)) {
                        tvContent.setCloseText(dateResponseInfo.data.itemTitle);
                    }
                    uid = dateResponseInfo.data.uId;
                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(uid)) {

                        tvFollow.setVisibility(View.GONE);
                    }
                    // tvLikeSize shows the view count itemView with the visit label, not the
                    // likes.
                    tvLikeSize.setText(dateResponseInfo.data.itemView + " " + context.getResources().getString(R.string.visit));

                    // Worked case: itemLike "7" with the isLike extra "true" becomes "8" before
                    // likesize and tvLike read it below.
                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemLike) && !TextUtils.isEmpty(isLikeOut) && !isLikeOut.equals("false")) {
                        int likesize = Integer.valueOf(dateResponseInfo.data.itemLike) + 1;
                        dateResponseInfo.data.itemLike = likesize + "";
                    }
                    // Only the exact text "false" means not following; an empty or missing value
                    // is shown as followed. liked and collected below follow the same rule.
                    if (!TextUtils.isEmpty(dateResponseInfo.data.followed)&&dateResponseInfo.data.followed.equals("false")) {
                        isfollow = false;
                        tvFollow.setText(getResources().getString(R.string.jiafollow));
                        tvFollow.setTextColor(getResources().getColor(R.color.white));
                        tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    } else {
                        isfollow = true;
                        tvFollow.setText(getResources().getString(R.string.IsFollowing));
                        tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));

                    }
                    // Without a token the button always shows the not-following look, whatever the
                    // server said.
                    if (TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {

                        isfollow = false;
                        tvFollow.setText(getResources().getString(R.string.jiafollow));
                        tvFollow.setTextColor(getResources().getColor(R.color.white));
                        tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    }
                    if (!TextUtils.isEmpty(dateResponseInfo.data.liked)&&dateResponseInfo.data.liked.equals("false")) {
                        islike = false;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_like_nor));
                    } else {
                        islike = true;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));
                    }
                    if (dateResponseInfo.data.deeplinks != null && dateResponseInfo.data.deeplinks.size() > 0) {

                        // A non-empty deeplinks list fills the shop popup; an empty or missing one
                        // hides the bag button.
                        initShopCar(dateResponseInfo.data.deeplinks);

                    } else {
                        llGouWudai.setVisibility(View.GONE);

                    }

                    // itemLike must hold a decimal integer here, since Integer.valueOf throws on
                    // anything else, empty text included.
                    likesize = Integer.valueOf(dateResponseInfo.data.itemLike);
                    tvLike.setText(dateResponseInfo.data.itemLike);
                    tvTitle.setText(dateResponseInfo.data.itemTitle);

                    if (!TextUtils.isEmpty(dateResponseInfo.data.collected)&&dateResponseInfo.data.collected.equals("false")) {
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
                        issave = false;
                    } else {
                        issave = true;
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow_pre));
                    }
                    // itemCaption is a JSON array of objects with start, dur and text. Each object
                    // becomes one cue in responseInfoBeanList in array order, and the caption
                    // searches scan in that order.
                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemCaption)) {
                        JSONArray cues = JSONArray.parseArray(dateResponseInfo.data.itemCaption);
                        for (Object object : cues) {
                            CaptionInfo.ResponseInfoBean responseInfoBean = new CaptionInfo.ResponseInfoBean();
                            JSONObject cue = (JSONObject) object;
                            responseInfoBean.dur = cue.getInteger("dur");
                            responseInfoBean.text = cue.getString("text");
                            responseInfoBean.start = cue.getInteger("start");
                            responseInfoBeanList.add(responseInfoBean);
                        }
                    } else {
                        // With no default cues, the captions read the original list.
                        isDefault = false;
                    }

                    // hasOriginCaption is true only when itemOriginCaption parsed to at least one
                    // cue. init and initInVideo use it to give the toggle three states.
                    boolean hasOriginCaption = false;
                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemOriginCaption)) {
                        JSONArray cues = JSONArray.parseArray(dateResponseInfo.data.itemOriginCaption);
                        for (Object object : cues) {
                            CaptionInfo.ResponseInfoBean responseInfoBean = new CaptionInfo.ResponseInfoBean();
                            JSONObject cue = (JSONObject) object;
                            responseInfoBean.dur = cue.getInteger("dur");
                            responseInfoBean.text = cue.getString("text");
                            responseInfoBean.start = cue.getInteger("start");
                            originCaptionList.add(responseInfoBean);
                        }
                        if (originCaptionList != null && originCaptionList.size() > 0) {
                            hasOriginCaption = true;
                        }
                    }
                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemReleaseTime)) {

                        // itemReleaseTime must be a decimal count of milliseconds since the epoch,
                        // as Long.valueOf and new Date read it.
                        tvItemTitle.setText(TimeUtil.getTimeFormatTextNorTrim(new Date(Long.valueOf(dateResponseInfo.data.itemReleaseTime)), context));
                    }
                    videoId = dateResponseInfo.data.itemOriginId;

                    ivLike.setVisibility(View.VISIBLE);
                    llShare.setVisibility(View.VISIBLE);
                    ivSave.setVisibility(View.VISIBLE);
                    // scroleWeight is the video's height over its width, and stays 0 when either
                    // side is missing. Worked case: 1280 wide and 720 high gives 0.5625, so on a
                    // 1080 px wide screen the box becomes 607 px high.
                    double scroleWeight = 0;
                    if (dateResponseInfo.data.itemUrlHeight != 0 && dateResponseInfo.data.itemUrlWidth != 0) {
                        itemHight = dateResponseInfo.data.itemUrlHeight;
                        itemWidth = dateResponseInfo.data.itemUrlWidth;
                        scroleWeight = Double.valueOf(dateResponseInfo.data.itemUrlHeight) / dateResponseInfo.data.itemUrlWidth;
                    }
                    // An itemUrl containing the YouTube address goes to the embedded player, with
                    // itemOriginId as its video id. Other URLs, and an empty one, go to the inline
                    // player.
                    if (!TextUtils.isEmpty(dateResponseInfo.data.itemUrl) && dateResponseInfo.data.itemUrl.contains("https://www.youtube.com")) {
                        boolean isDefaultCode = false;
                        if (!TextUtils.isEmpty(dateResponseInfo.data.itemOriginLangCode)) {
                            isDefaultCode = MyApplication.spUtil.get("language").equals(dateResponseInfo.data.itemOriginLangCode);
                        }

                        init(iFramePlayerOptions, videoId, hasOriginCaption, scroleWeight);
                    } else {
                        youTubePlayerView.setVisibility(View.GONE);
                        standardGSYVideoPlayer.setVisibility(View.VISIBLE);
                        initInVideo(dateResponseInfo.data.itemUrl, hasOriginCaption, scroleWeight);

                    }
                }
            }

        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                // The only extra request parameter is mac.
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Shows the bag button and gives the shop popup its entries. The only caller passes non-empty
     * lists, so the span count set below is never zero.
     */
    private void initShopCar(List<DateResponseInfo.ListInfo> deepLinkList) {
        llGouWudai.setVisibility(View.VISIBLE);

        this.deepLinkList = deepLinkList;

        // With fewer than four entries, initMenuView's four-span manager is replaced by one with
        // one span per entry.
        if (this.deepLinkList.size() < 4) {


            StaggeredNoneGridLayoutManger mStaggeredGridLayoutManager = new StaggeredNoneGridLayoutManger(this.deepLinkList.size(), StaggeredGridLayoutManager.VERTICAL);
            carrecycleView.setLayoutManager(mStaggeredGridLayoutManager);
        }
        shopCarAdapter = new ShopCarAdapter(context, this.deepLinkList);
        carrecycleView.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        shopCarAdapter.setOnItemClickListener(this);
    }

    private ShopCarAdapter shopCarAdapter;

    /**
     * Sets up the inline player for a URL that is not a YouTube link. It adds a scroll listener
     * that shrinks the box, sizes the box and the list, sets the cover thumbnail, starts playback
     * after a delay, picks the toggle's states and adds the progress listener that drives
     * captions.
     */
    private void initInVideo(String url, boolean hasOriginCaption, double scrollWeight) {

        // View.setOnScrollChangeListener exists from API 23. On older devices the box keeps its
        // size while scrolling, and thisScrollY stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    thisScrollY = scrollY;
                    // The box follows the part of the video area left below the scroll offset, but
                    // only while that part exceeds 57% of the screen width. Worked case, 1080 px
                    // wide: the threshold is 615. itemHight 900 at scrollY 200 leaves 700, so the
                    // box becomes about 700 high. At scrollY 300 only 600 is left, so the box
                    // keeps its last height.
                    int remainder = itemHight - scrollY;
                    boolean isSmall;
                    if (remainder > (int) (ScreenUtil.getScreenWidth(context) * 0.57)) {
                        isSmall = true;
                    } else {
                        isSmall = false;
                    }
                    if (isSmall) {
                        double scrollWeight;
                        if (itemWidth > 0) {
                            scrollWeight = Double.valueOf(itemHight - scrollY) / ((double) ScreenUtil.getScreenWidth(context));
                        } else {
                            scrollWeight = Double.valueOf(itemHight - scrollY) / ((double) ScreenUtil.getScreenWidth(context));
                        }
                        ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                        params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                        params.width = ScreenUtil.getScreenWidth(context);
                        rlPlay.setLayoutParams(params);
                        ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                        endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                        endParams.width = ScreenUtil.getScreenWidth(context);
                        rlEnd.setLayoutParams(endParams);
                    }
                }
            });
        }


        // With a known ratio, the box height is the screen width times the ratio, capped at the
        // screen height less 180 dp from Util.dip2px. Worked case: ratio 0.5625 on a 1080 px wide
        // screen gives 607, unless the cap is lower.
        if (scrollWeight != 0) {
            ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
            params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
            params.width = ScreenUtil.getScreenWidth(context);
            if (params.height > ScreenUtil.getScreenHeight(context) - Util.dip2px(context, 180)) {
                params.height = ScreenUtil.getScreenHeight(context) - Util.dip2px(context, 180);
            }
            // hight and itemHight keep the final height. The end overlay copies it, and the scroll
            // listener and the full-screen exits measure from itemHight.
            hight = params.height;
            rlPlay.setLayoutParams(params);
            itemHight = params.height;
            ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
            endParams.height = itemHight;
            endParams.width = ScreenUtil.getScreenWidth(context);
            rlEnd.setLayoutParams(endParams);
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // The list starts 15 dp from the left and 100 dp above the bottom of the box, so its
            // top overlaps the lower part of the player area.
            listParams.setMargins(Util.dip2px(context, 15), itemHight - Util.dip2px(context, 100), 0, 0);
            recyclerView.setLayoutParams(listParams);
        } else {
            // Without a ratio, every size uses 57% of the screen width: 615 px on a 1080 px wide
            // screen.
            ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
            params.height = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            params.width = ScreenUtil.getScreenWidth(context);
            hight = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            rlPlay.setLayoutParams(params);
            itemHight = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
            endParams.height = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            endParams.width = ScreenUtil.getScreenWidth(context);
            rlEnd.setLayoutParams(endParams);

            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listParams.setMargins(Util.dip2px(context, 15), itemHight - Util.dip2px(context, 100), 0, 0);
            recyclerView.setLayoutParams(listParams);
        }

        // The thumbnail uses fengmian, which getInfo assigns before calling this method.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.glideImg(context, fengmian, imageView);
        standardGSYVideoPlayer.setThumbImageView(imageView);
        standardGSYVideoPlayer.setShowFullAnimation(false);
        standardGSYVideoPlayer.getCurrentPlayer().getBackButton().setVisibility(View.GONE);
        // The URL is set and playback started 200 ms later, through a Handler made on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                standardGSYVideoPlayer.setUp(url, true, "");

                standardGSYVideoPlayer.startPlayLogic();
            }
        }, 200);

        // isVivb is set true here, and below it is turned false only when neither caption list has
        // cues.
        standardGSYVideoPlayer.isVivb(true);


        // The toggle gets three states with original cues, two with only default cues and one with
        // none; tvCape explains the cycle.
        if (hasOriginCaption) {
            typeImgs = new int[]{R.mipmap.icon_zimu_moren, R.mipmap.icon_zimu_yuanshi, R.mipmap.icon_zimu_nor};

        } else {
            if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                typeImgs = new int[]{R.mipmap.icon_zimu_moren, R.mipmap.icon_zimu_nor};
            } else {
                typeImgs = new int[]{R.mipmap.icon_zimu_nor};
                standardGSYVideoPlayer.isVivb(false);
            }
        }
        // Taps the player passes on arrive in onItemClick; its iv_addCaption and fullscreen cases
        // serve this player.
        standardGSYVideoPlayer.setOnItemClickListener(this);
        // Runs on each progress report of the inline player, with currentPosition in milliseconds,
        // and matches it against the cues. It then posts the same position to captionHandler for a
        // second check 90 ms later.
        standardGSYVideoPlayer.getCurrentPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                DecimalFormat df = new DecimalFormat("#0.0");
                double msTime = currentPosition;
                double second = msTime / 1000d;
                // time is formatted before any rounding mode is set, so it uses DecimalFormat's
                // default half-even rounding: 13040 ms gives "13.0" and 13060 ms gives "13.1".
                // Bounds formatted after setRoundingMode below are cut down instead.
                String time = df.format(second);
                // This clearing check and the message to captionHandler depend only on
                // responseInfoBeanList having cues, whichever list isDefault selects.
                if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                    if (captionIndex >= responseInfoBeanList.size() || Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(responseInfoBeanList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(responseInfoBeanList.get(captionIndex).start) + Float.valueOf(responseInfoBeanList.get(captionIndex).dur)) / 1000))) {
                        tvCaption.setText("");
                        tvCaption.setVisibility(View.GONE);
                    }

                    df.setRoundingMode(RoundingMode.DOWN);
                    Message msg = new Message();
                    msg.obj = msTime;
                    msg.what = 1;
                    // msTime is boxed as a Double, which captionHandler unboxes. Because of the 90
                    // ms delay and the handler's own 100 ms shift, that check tests a time
                    // slightly ahead of this report.
                    captionHandler.sendMessageDelayed(msg, 90);
                }

                // Shows the cue whose start and end, cut to tenths of a second, enclose time. With
                // overlapping cues, the last one in the list wins.
                if (isDefault) {
                    if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                        for (int i = 0; i < responseInfoBeanList.size(); i++) {

                            Float startTime = Float.valueOf(df.format(Float.valueOf(responseInfoBeanList.get(i).start) / 1000));
                            Float endTime = Float.valueOf(df.format((Float.valueOf(responseInfoBeanList.get(i).start) + Float.valueOf(responseInfoBeanList.get(i).dur)) / 1000));
                            // Worked case: time "13.0" and a cue with start 12500 and dur 2000
                            // give bounds 12.5 and 14.5. Since 12.5 ≤ 13.0 ≤ 14.5, its text is
                            // shown and its index stored.
                            if (startTime <= Float.valueOf(time) && endTime >= Float.valueOf(time)) {
                                captionIndex = i;
                                tvCaption.setVisibility(View.VISIBLE);
                                tvCaption.setText(responseInfoBeanList.get(i).text);
                                toggleCaptionIndex = i;

                            }

                            // Same early hide as in captionHandler: 0.1 s before the cue's end,
                            // and only for the cue held in captionIndex.
                            double subSecond = Float.valueOf(responseInfoBeanList.get(i).start + responseInfoBeanList.get(i).dur) / 1000 - 0.1;
                            if ((df.format(subSecond) + "").equals(time) && i == captionIndex) {


                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);

                            }
                        }
                    }
                } else {
                    // Original-cue branch: the same range search on originCaptionList, after the
                    // same clearing check against that list.
                    if (originCaptionList != null && originCaptionList.size() > 0) {


                        if (captionIndex >= originCaptionList.size() || Double.valueOf(time) < Double.valueOf(df.format(Float.valueOf(originCaptionList.get(captionIndex).start) / 1000)) || Double.valueOf(time) > Double.valueOf(df.format((Float.valueOf(originCaptionList.get(captionIndex).start) + Float.valueOf(originCaptionList.get(captionIndex).dur)) / 1000))) {
                            tvCaption.setText("");
                            tvCaption.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < originCaptionList.size(); i++) {
                            Float startTime = Float.valueOf(df.format(Float.valueOf(originCaptionList.get(i).start) / 1000));
                            Float endTime = Float.valueOf(df.format((Float.valueOf(originCaptionList.get(i).start) + Float.valueOf(originCaptionList.get(i).dur)) / 1000));


                            if (startTime <= Float.valueOf(time) && endTime >= Float.valueOf(time)) {
                                captionIndex = i;
                                tvCaption.setVisibility(View.VISIBLE);
                                tvCaption.setText(originCaptionList.get(i).text);
                                toggleCaptionIndex = i;

                            }
                            double subSecond = Float.valueOf(originCaptionList.get(i).start + originCaptionList.get(i).dur) / 1000 - 0.1;
                            if ((df.format(subSecond) + "").equals(time) && i == captionIndex) {


                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);

                            }
                        }
                    }
                }
            }
        });
    }

    private IFramePlayerOptions iFramePlayerOptions;

    /**
     * Sets up the embedded YouTube player. It sizes the box, the list and the player view, adds
     * the caption button to the player's controls once the player is ready, picks the toggle's
     * states, and initializes the player with the listener that loads the video and drives
     * captions.
     */
    private void init(IFramePlayerOptions iFramePlayerOptions, String videoId, boolean hasOriginCaption, double scrollWeight) {
        youTubePlayerView.setVisibility(View.VISIBLE);

        // Sizing works as in initInVideo but without the height cap, and the player view gets the
        // same size as the box. No scroll listener is set on this path.
        if (scrollWeight != 0) {
            ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
            params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
            params.width = ScreenUtil.getScreenWidth(context);
            rlPlay.setLayoutParams(params);
            ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
            endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
            endParams.width = ScreenUtil.getScreenWidth(context);
            rlEnd.setLayoutParams(endParams);

            ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
            playerParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
            playerParams.width = ScreenUtil.getScreenWidth(context);
            youTubePlayerView.setLayoutParams(playerParams);

            itemHight = params.height;
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            listParams.setMargins(Util.dip2px(context, 15), itemHight - Util.dip2px(context, 100), 0, 0);
            recyclerView.setLayoutParams(listParams);
        } else {
            ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
            params.height = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            params.width = ScreenUtil.getScreenWidth(context);
            rlPlay.setLayoutParams(params);
            ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
            endParams.height = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            endParams.width = ScreenUtil.getScreenWidth(context);
            rlEnd.setLayoutParams(endParams);
            itemHight = params.height;

            ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
            playerParams.height = (int) (ScreenUtil.getScreenWidth(context) * 0.57);
            playerParams.width = ScreenUtil.getScreenWidth(context);
            youTubePlayerView.setLayoutParams(playerParams);

            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listParams.setMargins(Util.dip2px(context, 15), itemHight - Util.dip2px(context, 100), 0, 0);
            recyclerView.setLayoutParams(listParams);
        }


        // The caption button is inflated here and kept in the imageView field, which onClick's
        // toggle updates. Its clicks go to onClick.
        View captionButtonView = LayoutInflater.from(context).inflate(R.layout.item_imagview, null);
        imageView = captionButtonView.findViewById(R.id.iv_addCaption);
        imageView.setOnClickListener(this::onClick);
        // The player's own controls exist once the player is ready; the caption button joins them.
        youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
            DefaultPlayerUiController playerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
            youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
            playerUiController.addView(captionButtonView);
        });
        // Same state counts as in initInVideo. With no cues at all, the caption button is hidden.
        if (hasOriginCaption) {
            typeImgs = new int[]{R.mipmap.icon_zimu_moren, R.mipmap.icon_zimu_yuanshi, R.mipmap.icon_zimu_nor};

        } else {
            if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                typeImgs = new int[]{R.mipmap.icon_zimu_moren, R.mipmap.icon_zimu_nor};
            } else {
                imageView.setVisibility(View.GONE);
                typeImgs = new int[]{R.mipmap.icon_zimu_nor};


            }
        }

        // onReady stores the player for onResume, onPause and the replay button; until then
        // readyPlayer is null. The true argument lets the view handle network changes itself.
        youTubePlayerView.initialize(new YouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                Log.e("tag", "url=======" + videoId);
                youTubePlayer.loadVideo(videoId, 0);
                readyPlayer = youTubePlayer;
            }

            // ENDED shows the end overlay and the play button and hides the caption. PLAYING hides
            // the pause strip. PAUSED shows the strip only in full screen.
            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {
                Log.e("tag", "playerState===" + playerState);
                // States are compared by their enum names through toString.
                if (playerState.toString().equals("ENDED")) {
                    rlEnd.setVisibility(View.VISIBLE);
                    tvCaption.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    isPlay = false;
                } else if (playerState.toString().equals("PLAYING")) {
                    recyclerViewPause.setVisibility(View.GONE);

                    isPlay = true;

                } else if (playerState.toString().equals("PAUSED")) {

                    isPlay = false;
                    uTime = System.currentTimeMillis() - bStartTime + uTime;
                    if (isFull) {
                        recyclerViewPause.setVisibility(View.VISIBLE);

                    } else {
                        recyclerViewPause.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

            }


            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

            }


            // Called with the current playback second. Each call hides the progress wheel and the
            // end overlay before the caption check, and that is how a replay started from iv_play
            // clears them.
            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                progressWheel.setVisibility(View.GONE);
                rlEnd.setVisibility(View.GONE);
                // While the activity is paused, any time report pauses the player again, which
                // stops playback that goes on after onPause.
                if (isPause) {
                    readyPlayer.pause();
                }

                if (isDefault) {
                    if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                        for (int i = 0; i < responseInfoBeanList.size(); i++) {

                            // The embedded player reports float seconds, so here cues match on
                            // whole seconds with half-even rounding. A second of 12.6 gives "13",
                            // and a cue starting at 12600 ms also gives "13". Any cue whose end
                            // minus 0.1 s rounds to the current second hides the caption; there is
                            // no check against captionIndex.
                            DecimalFormat df = new DecimalFormat("#0");
                            if (("" + df.format(Float.valueOf(responseInfoBeanList.get(i).start) / 1000)).equals(df.format(second))) {


                                captionIndex = i;
                                tvCaption.setVisibility(View.VISIBLE);
                                tvCaption.setText(responseInfoBeanList.get(i).text);
                                toggleCaptionIndex = i;

                            }

                            if ((df.format(Float.valueOf(responseInfoBeanList.get(i).start + responseInfoBeanList.get(i).dur) / 1000 - 0.1) + "").equals(df.format(second))) {

                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);

                            }
                        }
                    }
                } else {
                    // Same whole-second matching, applied to originCaptionList.
                    if (originCaptionList != null && originCaptionList.size() > 0) {


                        for (int i = 0; i < originCaptionList.size(); i++) {


                            DecimalFormat df = new DecimalFormat("#0");
                            if (("" + df.format(Float.valueOf(originCaptionList.get(i).start) / 1000)).equals(df.format(second))) {

                                captionIndex = i;
                                tvCaption.setVisibility(View.VISIBLE);
                                tvCaption.setText(originCaptionList.get(i).text);
                                toggleCaptionIndex = i;
                            }

                            if ((df.format(Float.valueOf(originCaptionList.get(i).start + originCaptionList.get(i).dur) / 1000 - 0.1) + "").equals(df.format(second))) {

                                tvCaption.setText("");
                                tvCaption.setVisibility(View.GONE);
                            }
                        }
                    }
                }


            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

            }

            // Errors are only logged; the progress wheel stays as it is.
            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {
                Log.e("tag", "error" + playerError.toString());
            }


            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

            }


            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {
                Log.e("tag", "s===" + s);
            }
        }, true, iFramePlayerOptions);


    }

    /**
     * Fetches up to 10 items similar to this one and hands a non-empty result to setting. An empty
     * result or a non-zero code hides the recommendation title.
     */
    private void getList() {
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        listInfo.minw = "500";
        imageInfo.item.image = listInfo;
        String json = new Gson().toJson(imageInfo);
        // This preset filter is replaced just below by the URL-encoded JSON of imageInfo. It is
        // kept only if encoding throws, which cannot happen for utf-8.
        String filter = "&filter=\"+\"%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D";
        try {
            filter = URLEncoder.encode(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "/api/public/recommendation/item/similar?mac=" + MyApplication.spUtil.get("mac") + "&itemId=" + id + "&size=" + 10 + "&langCode=" + MyApplication.spUtil.get("language") + "&filter=" + filter + "&token=" + MyApplication.spUtil.get("token");
        LogUtil.i("/item/similar==" + url.substring(0, url.lastIndexOf("&token=")));
        VolleyUtil.get(context, url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String result, String code, List responseInfoBeans) {
                DialogUtil.dismissLoading();
                if (code.equals("0")) {
                    if (!TextUtils.isEmpty(result)) {
                        // A non-empty result is decrypted with Encrypt and wrapped as {"data":
                        // ...} so that Gson can read it as ListInfo. Otherwise the list passed in
                        // responseInfoBeans is used.
                        String listJson = "{ \"data\":" + Encrypt.decrypt(result) + "}";
                        ListInfo listInfo = new Gson().fromJson(listJson, ListInfo.class);
                        data = listInfo.data;
                    } else {
                        data = responseInfoBeans;

                    }

                    recommentList = data;


                    if (recommentList != null && recommentList.size() > 0) {
                        setting(recommentList);
                    } else {
                        tvTuijianTitle.setVisibility(View.GONE);
                    }
                } else {
                    tvTuijianTitle.setVisibility(View.GONE);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", 0 + "");
                return VolleyUtil.PostValues.put("size", 10 + "");
            }
        });
    }

    private View commentEditView;
    private View menuView;
    private PopupWindow menuPop;
    private PopupWindow commentEditPop;
    private TextView tvPost;
    private LinearLayout llComRecycleView;
    private ImageView imageView;

    /**
     * Set in onReady. It is null until the embedded player is ready, and on the inline-player
     * path.
     */
    private YouTubePlayer readyPlayer;


    /**
     * Clears isPause and resumes the embedded player if it exists. The inline player is not
     * restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (readyPlayer != null) {
            readyPlayer.play();
        }

    }

    /**
     * Sets isPause and pauses both players.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (readyPlayer != null) {
            readyPlayer.pause();
        }
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.getCurrentPlayer().onVideoPause();
        }
        if (bStartTime > 0 || uTime > 0) {
            if (isPlay) {
                uTime = System.currentTimeMillis() - bStartTime + uTime;
            }
        }


    }

    /**
     * Releases both players, reports the watch time, drops caption messages still queued and
     * unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        GSYVideoManager.releaseAllVideos();
        youTubePlayerView.release();
        // Worked case: 90 000 ms since bStartTime gives 90 s, which is sent. Integer division
        // drops the rest, so 5 999 ms gives 5, which is not more than 5, and nothing is sent. 1
        // 800 s or more is not sent either.
        if (bStartTime > 0) {
            thisUtime = System.currentTimeMillis() - bStartTime + thisUtime;
        }
        if (thisUtime / 1000 > 5 && thisUtime / 1000 < 30 * 60) {
            netWatching(id, thisUtime / 1000);
        }

        // captionHandler may still hold a message posted up to 90 ms earlier; removing all
        // messages keeps it from touching the views after this point.
        if (captionHandler != null) {
            captionHandler.removeCallbacksAndMessages(null);
        }
        if (captionHandler2 != null) {
            captionHandler2.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(mBroadcastReceiver);


    }

    private VideoTuijianLstAdapter videoTuijianLstAdapter;

    /**
     * Builds the recommendation grid adapter and the pause-strip adapter over the same list,
     * registers this activity for their taps, and hides the loading view.
     */
    public void setting(List<ListInfo.ResponseInfoBean> list) {

        videoTuijianLstAdapter = new VideoTuijianLstAdapter(context, list);
        videoListDetailsAdapter = new VideoListDetailsAdapter(context, list);
        recyclerView.setAdapter(videoTuijianLstAdapter);
        videoTuijianLstAdapter.setOnItemViewClickListener(this);
        pauseListAdapter = new PauseListAdapter(context, recommentList);
        recyclerViewPause.setAdapter(pauseListAdapter);
        linLoading.setVisibility(View.GONE);
        pauseListAdapter.setOnItemViewClickListener(this);


    }

    /**
     * Saves the item. On success it broadcasts "refushSave" with type "true" and the item id; on
     * an error code it puts the unsaved state back.
     */
    private void netCollect() {


        VolleyUtil.postString(context, "/api/private/collect", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "true");
                    intent.putExtra("id", id);
                    intent.setAction("refushSave");
                    sendBroadcast(intent);
                } else {
                    issave = false;
                    ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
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
     * Removes the save with a DELETE whose body is the JSON of itemId and mac, built through Gson
     * and then org.json. Success broadcasts "refushSave" with type "false", and an error code
     * shows the saved state again.
     */
    private void netDeleteCollect() {
        String url = "/api/private/collect/" + id + "?token=" + MyApplication.spUtil.get("token") + "&itemId=" + id;
        Map map = new HashMap();
        map.put("itemId", id);
        map.put("mac", MyApplication.spUtil.get("mac"));
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new org.json.JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "false");
                    intent.putExtra("id", id);
                    intent.setAction("refushSave");
                    sendBroadcast(intent);
                } else {
                    issave = true;
                    ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collect_pre));
                    ivSave.setColorFilter(getResources().getColor(R.color.fllow_bg));
                }

            }
        });
    }

    /**
     * Likes the item. Success broadcasts "refushLike" with type "true" and the id; an error code
     * changes nothing on screen.
     */
    private void netLike() {


        VolleyUtil.postString(context, "/api/private/like", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "true");
                    intent.putExtra("id", id);
                    intent.setAction("refushLike");
                    sendBroadcast(intent);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                LogUtil.i("itemid=" + id + "mac=" + MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * Removes the like with a DELETE. The body carries the item id under subUserId, plus mac.
     */
    private void netDeleteLike() {
        String url = "/api/private/like/" + id + "?token=" + MyApplication.spUtil.get("token") + "&itemId=" + id;
        Map map = new HashMap();
        map.put("subUserId", id);
        map.put("mac", MyApplication.spUtil.get("mac"));
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new org.json.JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "false");
                    intent.putExtra("id", id);
                    intent.setAction("refushLike");
                    sendBroadcast(intent);
                } else {
                    // Undoes the tap made in onClick: one like is added back and the liked icon
                    // returns.
                    likesize = likesize + 1;
                    tvLike.setText(likesize + "");
                    islike = true;
                    ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));
                }

            }
        });
    }

    /**
     * Follows the author uid. Success broadcasts "refush" without extras, and this activity's own
     * receiver needs a "uid" extra, so it ignores that broadcast.
     */
    private void netSubscribe() {


        VolleyUtil.postString(context, "/api/private/subscribe", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("refush");
                    sendBroadcast(intent);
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
     * Reports the seconds watched for an item; only onDestroy calls it.
     */
    private void netWatching(String itemId, long time) {

        LogUtil.i("time========================" + time);
        VolleyUtil.postString(context, "/api/public/userAction/watching", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {

                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", itemId);
                VolleyUtil.PostValues.put("seconds", time + "");
                LogUtil.i("seconds====" + time);
                LogUtil.i("&itemid=" + itemId + "&seconds=" + time + "&mac=" + MyApplication.spUtil.get("mac"));
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });


    }

    private String replayContent;
    private TextView tvVideoPost;
    private TextView tvAllComment;
    private TextView tvCommentSize;
    private ImageView ivCommentAvatar;
    private RecyclerView popuprecyclerViewComment;
    private ImageView ivX;
    /**
     * Posts a comment or a reply, then adds the server's copy to commentList without fetching the
     * list again. The reply target and the prefix come from the fields set when the reply was
     * started.
     */
    private void putReply(String replyContent) {
        VolleyUtil.postString(context, "/api/private/reply", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                CommentInfo commentInfo = new Gson().fromJson(result, CommentInfo.class);
                if (commentInfo.errorCode.equals("0")) {
                    shouqi();

                    // With a root id, a top-level comment with that id gets the reply as a child,
                    // and its totalChildrenSize, a decimal string, goes up by one. If a child has
                    // that id instead, the reply is added to that child's parent.
                    if (!TextUtils.isEmpty(rootReplyId)) {
                        for (int i = 0; i < commentList.size(); i++) {

                            if (commentList.get(i).replyId.equals(rootReplyId)) {
                                if (commentList.get(i).children == null) {
                                    commentList.get(i).children = new ArrayList<>();


                                }
                                commentList.get(i).children.add(commentInfo.data);
                                commentList.get(i).totalChildrenSize = (Integer.valueOf(commentList.get(i).totalChildrenSize) + 1) + "";
                                break;

                            } else {
                                if (commentList.get(i).children != null) {
                                    for (int j = 0; j < commentList.get(i).children.size(); j++) {
                                        if (commentList.get(i).children.get(j).replyId.equals(rootReplyId)) {

                                            commentList.get(i).children.add(commentInfo.data);
                                            commentList.get(i).totalChildrenSize = (Integer.valueOf(commentList.get(i).totalChildrenSize) + 1) + "";
                                            break;
                                        }
                                    }
                                }

                            }
                        }


                    } else {
                        // A top-level comment goes first in the list.
                        commentList.add(0, commentInfo.data);
                    }
                    // Emptying both boxes also clears the reply targets, through their
                    // TextWatchers.
                    etComment.setText("");
                    etVideoComment.setText("");

                    // When the popup adapter exists, both adapters are notified. When this is the
                    // first comment, setCommentList builds them over commentList.
                    if (videoPopupCommentListAdapter != null) {


                        videoPopupCommentListAdapter.notifyDataSetChanged();
                        videoCommentListAdapter.notifyDataSetChanged();
                    } else {
                        setCommentList(commentList);
                    }


                }


            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {


                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", id);
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                // The prefix is removed from the text before sending. Worked case: replayContent
                // "@ann  " and text "@ann  thanks" send "thanks". Text typed without the prefix is
                // sent whole.
                if (!TextUtils.isEmpty(replayContent) && replyContent.contains(replayContent)) {
                    VolleyUtil.PostValues.put("replyContent", replyContent.replace(replayContent, ""));
                } else {
                    VolleyUtil.PostValues.put("replyContent", replyContent);
                }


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
     * Fetches the item's comments and rebuilds both lists from them. It runs only for comType
     * "open", and then it also opens the comment popup with the reply targets cleared.
     */
    private void getRelpy() {

        String url = "/api/public/reply?langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token") + "&itemId=" + id;
        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List meListInfos) {
                CommentListInfo commentListInfo = new Gson().fromJson(result, CommentListInfo.class);
                if (commentListInfo.data != null) {

                    commentList = commentListInfo.data;
                    setCommentList(commentList);
                    if (!TextUtils.isEmpty(comType) && comType.equals("open")) {
                        replayContent = "";
                        etVideoComment.setText("");
                        replytoUid = "";
                        rootReplyId = "";
                        if (commentpop == null || !commentpop.isShowing()) {
                            commentpop = PopupWindowUtil.showPopComment(context, commentView);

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
     * Builds fresh adapters for the header list and the popup list over the same commentList, and
     * registers this activity for all their callbacks. An empty or null list leaves any earlier
     * adapters in place.
     */
    public void setCommentList(List<CommentListInfo.ResponseInfoBean> commentList) {
        if (commentList != null && commentList.size() > 0) {
            videoCommentListAdapter = new VideoCommentListAdapter(context, "", id);
            recyclerViewCommment.setAdapter(videoCommentListAdapter);
            videoCommentListAdapter.refresh(commentList);
            videoCommentListAdapter.notifyDataSetChanged();
            videoCommentListAdapter.setOnItemClickListener(this);
            videoCommentListAdapter.setmOnItemReush(this);
            videoCommentListAdapter.setmOnItemLongClick(this);
            videoPopupCommentListAdapter = new VideoPopupCommentListAdapter(context, id);

            popuprecyclerViewComment.setAdapter(videoPopupCommentListAdapter);
            videoPopupCommentListAdapter.refresh(commentList);
            videoPopupCommentListAdapter.setOnItemClickListener(this);
            videoPopupCommentListAdapter.setmOnItemPositionClick(this);
            videoPopupCommentListAdapter.setmOnItemLongClick(this);
            videoPopupCommentListAdapter.setmOnItemReush(this);


        }

    }

    /**
     * Taps from the recommendation grid and from the pause strip. Both adapters hold
     * recommentList, so position indexes it directly.
     */
    @Override
    public void onViewClick(int position, int childPosition) {
        startIntent(context, recommentList.get(position).itemId, recommentList.get(position).itemType);
    }

    private VideoListDetailsAdapter videoListDetailsAdapter;
    private PauseListAdapter pauseListAdapter;
    private VideoCommentListAdapter videoCommentListAdapter;
    private VideoPopupCommentListAdapter videoPopupCommentListAdapter;

    /**
     * Builds the shop popup's content once, with a four-span grid that initShopCar may replace.
     */
    private void initMenuView() {
        menuView = LayoutInflater.from(context).inflate(R.layout.popup_gouwu, null);
        carrecycleView = menuView.findViewById(R.id.recycleview);

        StaggeredNoneGridLayoutManger mStaggeredGridLayoutManager = new StaggeredNoneGridLayoutManger(4, StaggeredGridLayoutManager.VERTICAL);
        carrecycleView.setLayoutManager(mStaggeredGridLayoutManager);
    }

    /**
     * Builds the comment popup's content once and keeps its views in fields. onClick handles its
     * post, close and all-comments buttons.
     */
    private void initCommentView() {
        commentView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
        commentView.measure(ScreenUtil.getScreenHeight(context), Util.dip2px(context, 400));
        popuprecyclerViewComment = commentView.findViewById(R.id.recycleview);
        tvVideoPost = commentView.findViewById(R.id.tv_post);
        tvCommentSize = commentView.findViewById(R.id.tv_commentsize);
        etVideoComment = commentView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentView.findViewById(R.id.iv_pop_avatar);
        ivX = commentView.findViewById(R.id.iv_x);
        tvAllComment = commentView.findViewById(R.id.tv_allComment);
        llComRecycleView = commentView.findViewById(R.id.ll_com_recycleview);
        // The all-comments link shows only when the atUid and comType extras were both given.
        if (atUid != null && comType != null) {

            tvAllComment.setVisibility(View.VISIBLE);
        } else {
            tvAllComment.setVisibility(View.GONE);
        }

        GlideUtil.glideImgRound(context, MyApplication.spUtil.get("avatar"), ivCommentAvatar);
        tvAllComment.setOnClickListener(this);
        tvVideoPost.setOnClickListener(this);
        ivX.setOnClickListener(this);
        // Emptying the box clears both reply targets, so the next post is a top-level comment.
        etVideoComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s.toString())) {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });
        XRecyclerUtil.initRecyclerViewLinearNor(context, popuprecyclerViewComment, RecyclerView.VERTICAL);
    }

    /**
     * Builds the standalone edit popup. Its post button shares the id tv_post with the comment
     * popup's, and emptying its box clears the reply targets too. After this runs, ivCommentAvatar
     * points at this popup's avatar.
     */
    private void initCommentEditView() {
        commentEditView = LayoutInflater.from(context).inflate(R.layout.popup_comment_editview, null);
        etComment = commentEditView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentEditView.findViewById(R.id.iv_pop_avatar);
        tvPost = commentEditView.findViewById(R.id.tv_post);

        GlideUtil.glideImgRound(context, MyApplication.spUtil.get("avatar"), ivCommentAvatar);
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

                if (TextUtils.isEmpty(s.toString())) {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });
    }

    /**
     * Opens the link with a view intent only when the package is installed. When it is not,
     * checkPackage below opens the package's store page instead.
     */
    public void openJD(String url) {
        if (checkPackage("com.jingdong.app.mall")) {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
        }
    }

    /**
     * Same as openJD, for the package checked here.
     */
    public void openAmazon(String url) {
        if (checkPackage("cn.amazon.mShop.android")) {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
        }
    }

    /**
     * Unlike the static checkPackage, a missing package here starts a view intent for its store
     * page before returning false.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) {

            return false;
        }
        try {
            getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Back-press path for the inline player's own full-screen window. When
     * GSYVideoManager.backFromWindowFull reports that it handled the back, the page layout is
     * restored as elsewhere and the press ends there. Otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {

            isFull = false;
            int remainder = itemHight - thisScrollY;
            boolean isSmall;
            if (remainder > (int) (ScreenUtil.getScreenHeight(context) * 0.57)) {
                isSmall = true;
            } else {
                isSmall = false;
            }
            if (isSmall) {

                recyclerViewPause.setVisibility(View.GONE);
                double scrollWeight;
                if (itemWidth > 0) {
                    scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                } else {
                    scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                }
                ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                params.width = ScreenUtil.getScreenWidth(context);
                rlPlay.setLayoutParams(params);
                ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                endParams.width = ScreenUtil.getScreenWidth(context);
                rlEnd.setLayoutParams(endParams);
                if(youTubePlayerView!=null) {
                    ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                    playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * scrollWeight);
                    playerParams.width = ScreenUtil.getScreenHeight(context);
                    youTubePlayerView.setLayoutParams(playerParams);
                }
            } else {

                recyclerViewPause.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                params.width = ScreenUtil.getScreenHeight(context);
                rlPlay.setLayoutParams(params);
                ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                endParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                endParams.width = ScreenUtil.getScreenHeight(context);
                rlEnd.setLayoutParams(endParams);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(youTubePlayerView!=null) {
                    ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                    playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    playerParams.width = ScreenUtil.getScreenHeight(context);
                    youTubePlayerView.setLayoutParams(playerParams);
                }
            }
            return;
        }


        super.onBackPressed();
    }

    //监听返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here in every state: in full screen it restores the portrait
        // layout, and otherwise it closes the screen. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (isFull) {
                isFull = false;
                int remainder = itemHight - thisScrollY;
                boolean isSmall;
                if (remainder > (int) (ScreenUtil.getScreenHeight(context) * 0.57)) {
                    isSmall = true;
                } else {
                    isSmall = false;
                }
                if (isSmall) {

                    recyclerViewPause.setVisibility(View.GONE);
                    double scrollWeight;
                    if (itemWidth > 0) {
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    } else {
                        scrollWeight = Double.valueOf(itemHight - thisScrollY) / ((double) ScreenUtil.getScreenWidth(context));
                    }
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    params.width = ScreenUtil.getScreenWidth(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();


                    endParams.height = (int) (ScreenUtil.getScreenWidth(context) * scrollWeight);
                    endParams.width = ScreenUtil.getScreenWidth(context);
                    rlEnd.setLayoutParams(endParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(youTubePlayerView!=null) {
                        ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                        playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * scrollWeight);
                        playerParams.width = ScreenUtil.getScreenHeight(context);
                        youTubePlayerView.setLayoutParams(playerParams);
                    }
                } else {

                    recyclerViewPause.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = rlPlay.getLayoutParams();
                    params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    params.width = ScreenUtil.getScreenHeight(context);
                    rlPlay.setLayoutParams(params);
                    ViewGroup.LayoutParams endParams = rlEnd.getLayoutParams();
                    endParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                    endParams.width = ScreenUtil.getScreenHeight(context);
                    rlEnd.setLayoutParams(endParams);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(youTubePlayerView!=null) {
                        ViewGroup.LayoutParams playerParams = youTubePlayerView.getLayoutParams();
                        playerParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.57);
                        playerParams.width = ScreenUtil.getScreenHeight(context);
                        youTubePlayerView.setLayoutParams(playerParams);
                    }
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the system auto-rotate setting. A missing setting leaves the value at 0, so the result
     * is false.
     */
    public static boolean isScreenAutoRotate(Context mContext) {
        int screenOri = 0;
        boolean isAutoRotate = false;
        try {
            screenOri = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (screenOri == 1) {//1: 开启自动旋转，0：关闭
            isAutoRotate = true;
        }

        return isAutoRotate;
    }

    /**
     * Starts a reply from a comment list. positon -1 means a top-level comment with nothing
     * prefilled. Any other value makes the reply go to child positon of the top-level comment at
     * parentPositon.
     */
    @Override
    public void onRefush(int parentPositon, int positon) {
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {


            if (positon == -1) {
                replayContent = "";
                etComment.setText("");
                etVideoComment.setText("");
                replytoUid = "";
                rootReplyId = "";
                if (commentpop == null || !commentpop.isShowing()) {
                    commentpop = PopupWindowUtil.showPopComment(context, commentView);

                }
            } else {
                // The child's name is prefilled and kept in replayContent, the child's author
                // becomes replytoUid, and the parent's replyId becomes the root, so putReply files
                // the reply under the parent.
                replayContent = "@" + commentList.get(parentPositon).children.get(positon).uNm + "  ";

                etVideoComment.setText("@" + commentList.get(parentPositon).children.get(positon).uNm + "  ");
                etVideoComment.setSelection(commentList.get(parentPositon).children.get(positon).uNm.length() + 3);
                replytoUid = commentList.get(parentPositon).children.get(positon).uId;
                rootReplyId = commentList.get(parentPositon).replyId;
                if (commentpop == null || !commentpop.isShowing()) {
                    commentpop = PopupWindowUtil.showPopComment(context, commentView);
                    showSoft();
                }
            }
        } else {
            LoginActivity.startIntent(context);
        }
    }

    /**
     * Offers to delete a comment. An empty tag means a top-level comment at position; otherwise
     * the tag is the parent's index and position is the child's. Deleting is offered when the
     * comment's author is the signed-in user, or when that user is the item's author.
     */
    @Override
    public void onLongClick(View view, int position) {
        if (view.getTag() == null || TextUtils.isEmpty(view.getTag().toString()) || view.getTag().toString() == null) {
            if ((!TextUtils.isEmpty(commentList.get(position).uId) && !TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && commentList.get(position).uId.equals(MyApplication.spUtil.get("uId"))) || (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(uid))) {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.delete_this_comment)
                        .setCanceled(false)
                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                netDeleteComment(commentList.get(position).replyId);

                            }
                        })
                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                        .create()
                        .show();
            }
        } else {


            // Worked case: tag "2" and position 0 point at commentList.get(2).children.get(0).
            if ((!TextUtils.isEmpty(commentList.get(Integer.valueOf(view.getTag().toString())).children.get(position).uId) && !TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && commentList.get(Integer.valueOf(view.getTag().toString())).children.get(position).uId.equals(MyApplication.spUtil.get("uId"))) || (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(uid))) {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.delete_this_comment)
                        .setCanceled(false)
                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                netDeleteComment(commentList.get(Integer.valueOf(view.getTag().toString())).children.get(position).replyId);

                            }
                        })
                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                        .create()
                        .show();
            }

        }
    }

    /**
     * Deletes a comment or reply by replyId. On success it searches both levels of commentList,
     * removes the matching entry and notifies both adapters. Both exist, because only comments
     * shown by the adapters from setCommentList can be long-pressed.
     */
    private void netDeleteComment(String replyId) {
        String url = "/api/private/reply/" + replyId + "?token=" + MyApplication.spUtil.get("token");
        Map map = new HashMap();

        map.put("mac", MyApplication.spUtil.get("mac"));
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new org.json.JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String result) {
                DateResponseInfo dateResponseInfo = new Gson().fromJson(result, DateResponseInfo.class);
                if (dateResponseInfo.errorCode.equals("0")) {
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).children != null) {
                            for (int j = 0; j < commentList.get(i).children.size(); j++) {
                                if (commentList.get(i).children.get(j).replyId.equals(replyId)) {

                                    commentList.get(i).children.remove(j);
                                    videoCommentListAdapter.notifyDataSetChanged();
                                    videoPopupCommentListAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        if (commentList.get(i).replyId.equals(replyId)) {

                            commentList.remove(i);
                            videoCommentListAdapter.notifyDataSetChanged();
                            videoPopupCommentListAdapter.notifyDataSetChanged();

                        }

                    }

                }


            }


        });
    }

    /**
     * etComment belongs to the standalone edit popup and etVideoComment to the comment popup;
     * tv_post reads them in that order.
     */
    private EditText etComment;
    private EditText etVideoComment;

    /**
     * Focuses etComment and asks the input method to show the keyboard for it. etVideoComment is
     * never focused here.
     */
    public void showKeyboard() {
        if (etComment != null) {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            InputMethodManager imm = (InputMethodManager) etComment.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etComment, 0);
        }
    }

    /**
     * Calls showKeyboard 100 ms later, after the caller has opened its popup.
     */
    private void showSoft() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * Loads the next page of comments. It asks only when the screen was not opened with both atUid
     * and comType and more pages are expected. Worked case: currentPage 0 becomes 10, and netList
     * asks from index 10.
     */
    @Override
    public void onRefush(boolean isPush) {

        if ((atUid == null || comType == null) && isMare) {
            currentPage = currentPage + 10;
            progressWheel.setVisibility(View.VISIBLE);
            netList(true, currentPage);
        }

    }

    /**
     * Fetches 10 comments from startIndex. With isLoading false the result replaces commentList
     * and new adapters are built; with true it is appended and the popup adapter is refreshed.
     */
    private void netList(boolean isLoading, int startIndex) {

        String url = "/api/public/reply/paged?mac=" + MyApplication.spUtil.get("mac") + "&startIndex=" + startIndex + "&size=" + 10 + "&langCode=" + MyApplication.spUtil.get("language") + "&itemId=" + id + "&token=" + MyApplication.spUtil.get("token");

        VolleyUtil.getComment(context, url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String result, String code, List meListInfos) {
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
                if (code.equals("0")) {
                    if (isLoading) {

                        // A non-empty result is decrypted and wrapped as {"data": ...} for Gson;
                        // otherwise the list passed in meListInfos is used.
                        if (!TextUtils.isEmpty(result)) {
                            String json = "{ \"data\":" + Encrypt.decrypt(result) + "}";
                            CommentListInfo commentListInfo = new Gson().fromJson(json, CommentListInfo.class);
                            commentList.addAll(commentListInfo.data);

                        } else {
                            commentList.addAll(meListInfos);
                        }

                        if (commentList != null && commentList.size() > 0) {

                            int itemSize = commentList.size();

                            if (commentList != null && commentList.size() > 0) {
                                // isMare turns false when the list holds fewer than 10 comments
                                // after appending, or when it is empty.
                                if (commentList.size() < 10) {
                                    isMare = false;
                                }
                                videoPopupCommentListAdapter.refresh(commentList, itemSize);
                            }
                        } else {
                            isMare = false;
                        }

                    } else {
                        // The first page replaces commentList. Whichever of this call and getRelpy
                        // answers last sets the list that both adapters show.
                        if (!TextUtils.isEmpty(result)) {
                            String json = "{ \"data\":" + Encrypt.decrypt(result) + "}";
                            CommentListInfo commentListInfo = new Gson().fromJson(json, CommentListInfo.class);
                            commentList = commentListInfo.data;
                        } else {
                            commentList = meListInfos;
                        }


                        if (commentList != null && commentList.size() > 0) {
                            if (commentList.size() < 10) {
                                isMare = false;
                            }
                            setCommentList(commentList);


                        }
                    }
                }


            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {

                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", 0 + "");
                return VolleyUtil.PostValues.put("size", 18 + "");
            }
        });
    }

    /**
     * toggleSoftInput switches the keyboard's state; it is called after a successful post, when an
     * edit box was in use.
     */
    private void shouqi() {
        //显示或者隐藏输入法
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Listens for "refush", which changes the follow state, and "refushComment", which adds a
     * comment. The save and like broadcasts this screen sends are not among them.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refush");
        myIntentFilter.addAction("refushComment");

        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("refush")) {
                // Acts only when the broadcast names this item's author in "uid" and carries a
                // "type". A "true" or "false" is applied only when it differs from the current
                // state.
                if (!TextUtils.isEmpty(intent.getStringExtra("uid")) && !TextUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("uid").equals(uid)) {
                    if (intent.getStringExtra("type").equals("true") && !isfollow) {


                        isfollow = true;

                        tvFollow.setText(getResources().getString(R.string.IsFollowing));
                        tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));
                        tvFollow.setBackgroundColor(getResources().getColor(R.color.white));
                    } else if (intent.getStringExtra("type").equals("false") && isfollow) {
                        isfollow = false;
                        tvFollow.setText(getResources().getString(R.string.jiafollow));
                        tvFollow.setTextColor(getResources().getColor(R.color.white));
                        tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    }
                }
            } else if (action.equals("refushComment")) {
                // "refushComment" carries the comment as JSON in "info". With a non-empty "id", it
                // is placed as a reply under the comment with that id. With no id, it goes first
                // in the list. Without comments before, the adapters are built here.
                String info = intent.getStringExtra("info");
                String replyId = intent.getStringExtra("id");
                CommentInfo commentInfo = new Gson().fromJson(info, CommentInfo.class);
                // A top-level match gets the new comment first among its children, without
                // changing totalChildrenSize. A child match appends it to the parent's children
                // and adds one to totalChildrenSize.
                if (!TextUtils.isEmpty(replyId)) {
                    for (int i = 0; i < commentList.size(); i++) {

                        if (commentList.get(i).replyId.equals(replyId)) {
                            if (commentList.get(i).children == null) {
                                commentList.get(i).children = new ArrayList<>();
                                commentList.get(i).children.add(0, commentInfo.data);
                                break;

                            } else {

                                commentList.get(i).children.add(0, commentInfo.data);
                                break;
                            }

                        } else {
                            if (commentList.get(i).children != null) {
                                for (int j = 0; j < commentList.get(i).children.size(); j++) {
                                    if (commentList.get(i).children.get(j).replyId.equals(replyId)) {

                                        commentList.get(i).children.add(commentInfo.data);
                                        commentList.get(i).totalChildrenSize = (Integer.valueOf(commentList.get(i).totalChildrenSize) + 1) + "";
                                        break;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    commentList.add(0, commentInfo.data);
                }
                // When the popup adapter exists, both adapters are notified; otherwise
                // setCommentList builds them over commentList.
                if (videoPopupCommentListAdapter != null) {
                    videoCommentListAdapter.notifyDataSetChanged();
                    videoPopupCommentListAdapter.notifyDataSetChanged();
                } else {
                    setCommentList(commentList);
                }
            }
        }
    };

}
