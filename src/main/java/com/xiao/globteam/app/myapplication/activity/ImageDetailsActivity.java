/*
 * Shows one image post: it loads the post's details, a grid of similar items and the first page of
 * comments, then keeps likes, saves, follows and comments in step with the server. initView starts
 * the three requests, and their callbacks fill the views and shared fields such as uid, likesize,
 * the is* flags, imageList, deepLinkList and commentList. Like, save and follow taps change the UI
 * first and then send a request; some callbacks roll the change back on a non-zero error code, and
 * successes broadcast so other screens can refresh. Two adapters render the same commentList, one
 * inline and one in a popup, and replies aim at the comment held in rootReplyId and replytoUid. A
 * broadcast receiver applies follow and comment changes made elsewhere, and onDestroy reports the
 * viewing time.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.NewTraingItemAdapter;
import com.xiao.globteam.app.myapplication.adapter.PauseListAdapter;
import com.xiao.globteam.app.myapplication.adapter.ShopCarAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoCommentListAdapter;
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
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.ShareUtil;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.AlertDialog;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapters, the pager and the popups call back into this activity through these listener
 * interfaces. It expects an "id" extra naming the item; "isLike", "comType" and "atUid" are
 * optional and read as null when absent.
 */
public class ImageDetailsActivity extends BaseActivity implements OnItemClickListener, ViewPager
        .OnPageChangeListener, VideoTuijianLstAdapter.OnItemViewClickListener, VideoCommentListAdapter
        .OnItemViewPositionClick, View.OnClickListener,VideoCommentListAdapter.OnItemViewLangClick,
  VideoPopupCommentListAdapter.OnItemViewLangClick,
        VideoPopupCommentListAdapter.OnItemViewPositionClick,VideoPopupCommentListAdapter.OnItemViewOnRefush
{
    /**
     * Two-column staggered grid of similar items, filled by setting() once getList succeeds.
     */
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    /**
     * Horizontal strip of image thumbnails whose checked item follows the pager through
     * onPageSelected.
     */
    @BindView(R.id.xrecyclerview)
    RecyclerView recyclerViewLable;
    /**
     * These are not bound by ButterKnife. They are looked up inside the inflated popup views in
     * initMenuView and initCommentView, so they stay null until those methods run.
     */
    private RecyclerView carrecycleView, popuprecyclerViewComment;
    private LinearLayout llComRecycleView;
    private TextView tvAddComment;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.tv_content)
    ExpandTextView tvContent;
    @BindView(R.id.tv_tuijian_title)
    TextView tvTuijianTitle;
    /**
     * Despite its name, this view shows the formatted release time of the item.
     */
    @BindView(R.id.tv_time)
    TextView tvItemTitle;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Shows the item's view count plus the localized "visit" word, not the like count.
     */
    @BindView(R.id.tv_likesize)
    TextView tvLikeSize;
    @BindView(R.id.ll_gouwudai)
    LinearLayout llGouWudai;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_addcomment)
    TextView tvAllComment;
    @BindView(R.id.pop_linear)
    LinearLayout popLinear;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.recycleview_comment)
    RecyclerView recyclerViewCommment;
    @BindView(R.id.ll_loading)
    LinearLayout linLoading;
    @BindView(R.id.tv_title_back)
    TextView tvTitleBack;
    /**
     * Raw "isLike" extra. In the detail callback, any non-empty value other than "false" raises
     * the server's like count before it is shown.
     */
    private String isLikeOut;
    /**
     * Item id from the launching intent. It goes into every request URL or body and into the
     * "refushSave" and "refushLike" broadcasts.
     */
    private String id;
    private Context context = this;
    /**
     * These three flags mirror the like, save and follow buttons. They are set from the detail
     * response, flipped at once on tap, and reset by failure callbacks or the receiver.
     */
    private boolean islike = false;
    private boolean issave = false;
    private boolean isfollow = false;
    private List<CaptionInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    private PauseListAdapter pauseListAdapter;
    private NewTraingItemAdapter newTraingItemAdapter;
    private VideoTuijianLstAdapter videoTuijianLstAdapter;
    private VideoCommentListAdapter videoCommentListAdapter;
    private VideoPopupCommentListAdapter videoPopupCommentListAdapter;
    private List<CaptionInfo.ResponseInfoBean> originCaptionList = new ArrayList<>();
    /**
     * Last recommendation list that getList parsed; recommentList is pointed at the same list.
     */
    public List<ListInfo.ResponseInfoBean> data = new ArrayList<>();// 存放数据
    /**
     * Images of the item from the detail response. They feed the pager, the thumbnail strip, and
     * the share thumbnail at index 0.
     */
    private List<DateResponseInfo.ListInfo> imageList = new ArrayList<>();
    private View menuView, headerView,commentEditView;
    private int captionIndex = 0;
    private PopupWindow menuPop;
    private List<ListInfo.ResponseInfoBean> recommentList = new ArrayList<>();
    /**
     * Like count shown in tvLike. It is parsed from itemLike and then moved by one on each like
     * tap and on a failed unlike.
     */
    private int likesize = 0;
    private View commentView;
    private boolean isDefault = true;
    /**
     * Index of the image last selected in the pager; initAdapter resets it to 0.
     */
    private int previousSelectedPosition = 0;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Store links from the detail response. The cart popup adapter renders them, and onItemClick
     * indexes into the list by position.
     */
    private List<DateResponseInfo.ListInfo> deepLinkList = new ArrayList<>();
    /**
     * commentpop holds the comment-list popup and commentEditPop the plain edit popup. They are
     * checked with isShowing so a popup is not opened twice.
     */
    private PopupWindow commentpop,commentEditPop;
    /**
     * User id of the item's owner, taken from the detail response. It is used for follow, for
     * profile navigation, for matching follow broadcasts and for the owner-may-delete rule.
     */
    private String uid;
    /**
     * List shared by both comment adapters through refresh. It is replaced on a first load and
     * appended to when paging, and reply or delete callbacks edit it in place before notifying the
     * adapters.
     */
    private List<CommentListInfo.ResponseInfoBean> commentList = new ArrayList<>();
    private TextView tvPost,tvVideoPost;
    private EditText etComment,etVideoComment;
    private ImageView ivCommentAvatar,ivX;
    /**
     * Target of the next reply. An empty rootReplyId posts a top-level comment; otherwise it names
     * the top-level comment the reply attaches under. Both are cleared whenever either input box
     * becomes empty.
     */
    private String rootReplyId, replytoUid;
    private TextView tvCommentSize;
    /**
     * bStartTime is set once in initView and is the start of the viewing time that onDestroy
     * reports in seconds. tStartTime is set at the same moment.
     */
    private long bStartTime = 0;
    private long tStartTime = 0;
    private long thisUtime = 0;
    private int[] imageResIds;
    /**
     * One view per image, built in the detail callback. Only its size is read afterwards, as the
     * modulus that maps pager positions to images.
     */
    private ArrayList<ImageView> imageViewList;
    /**
     * Start index of the last comment page requested. It advances by 10 per page, so the pages
     * start at 0, 10, 20 and so on.
     */
    private int currentPage=0;
    /**
     * True while more comment pages may exist. It turns false when a load leaves commentList with
     * fewer than 10 entries or with none.
     */
    private boolean isMare = true;
    private String atUid,comType,replayContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The receiver is registered before anything else, and onDestroy unregisters it.
        // ButterKnife must bind before initView, which uses the bound views. The extras must be
        // read before initView, whose requests use id, and before initCommentView, which checks
        // atUid and comType. The popup views are built after initView has sent its requests, and
        // the response callbacks use those views.
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
        setContentView(R.layout.me_act_imagedetails);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        isLikeOut = getIntent().getStringExtra("isLike");
        comType = getIntent().getStringExtra("comType");
        atUid = getIntent().getStringExtra("atUid");
        initView();
        initMenuView();
        initCommentView();
        initCommentEditView();
    }

    @Override
    protected void initView()
    {
        super.initView();
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        layoutParams.height = ScreenUtil.getScreenWidth(context);
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        viewpager.setLayoutParams(layoutParams);
        tvContent.initWidth(ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 30));
        tvContent.setMaxLines(2);
        // 设置recycleview布局管理
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager lableManager =  new LinearLayoutManager(context);
        lableManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewLable.setLayoutManager(lableManager);

        viewpager.setOnPageChangeListener(this);
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerViewCommment, RecyclerView.VERTICAL);
        // Detail request with no arguments; it differs from the paged comment overload called two
        // lines below.
        netList();
        getList();
        // First comment page, starting at currentPage 0. Passing false makes the callback replace
        // commentList and build the adapters instead of appending.
        netList(false,currentPage);
        if (bStartTime == 0 || tStartTime == 0)
        {
            bStartTime = System.currentTimeMillis();
            tStartTime = System.currentTimeMillis();
        }
    }

    @Override
    @OnClick({R.id.iv_like, R.id.title_back,R.id.tv_addcomment,
            R.id.iv_avatar, R.id.ll_like, R.id.iv_save, R.id.tv_username, R.id.tv_follow
            ,R.id.ll_save,R.id.ll_gouwudai,R.id.ll_share})
    public void onClick(View view)
    {
        // Views in the @OnClick list arrive through ButterKnife. tv_allComment, tv_post and iv_x
        // arrive through setOnClickListener in the popup init methods. Both popups use the id
        // tv_post, so one case handles either post button.
        switch (view.getId())
        {
            case R.id.tv_allComment:
                // Opens the full comment screen for this item with an empty second argument.
                AllCommentActivity.startIntent(context,id,"");
                break;
            case R.id.title_back:
                finish();
                break;

            case R.id.iv_save:
            case R.id.ll_save:
                // A missing token sends the user to login and leaves the state as it was.
                // Otherwise the icon flips before the request; netCollect and netDeleteCollect put
                // it back when the server returns a non-zero error code.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token")))
                    if (issave)
                    {
                        issave = false;
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
                        netDeleteCollect();
                    }
                    else
                    {
                        issave = true;
                        ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow_pre));
                        netCollect();
                    }
                else
                    LoginActivity.startIntent(context);
                break;

            case R.id.iv_like:
            case R.id.ll_like:
                // The count and icon change at once. netDeleteLike adds the like back if the
                // server rejects the removal; netLike does not undo a rejected like.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token")))
                    if (islike)
                    {
                        likesize--;
                        tvLike.setText("" + likesize);
                        islike = false;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_like_nor));
                        // 取消喜欢
                        netDeleteLike();
                    }
                    else
                    {
                        likesize++;
                        tvLike.setText("" + likesize);
                        islike = true;
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));
                        // 喜欢
                        netLike();
                    }
                else
                    LoginActivity.startIntent(context);
                break;
            case R.id.iv_avatar:
            case R.id.tv_username:

                // Passes the follow state as the string "true" or "false".
                UserDetailsActivity.startIntent(context, uid, isfollow + "");
                break;

            case R.id.tv_follow:
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token")))
                {
                    // An already-followed owner is left alone here. The state only returns to "not
                    // following" through a "refush" broadcast with type "false".
                    if (isfollow)
                    {

                    }
                    else
                    {
                        // Follows the item owner uid, with the button restyled before the request.
                        isfollow = true;
                        tvFollow.setText(getResources().getString(R.string.IsFollowing));
                        tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));
                        tvFollow.setBackgroundColor(getResources().getColor(R.color.white));
                        // 关注
                        netSubscribe();
                    }
                }
                else
                {
                    LoginActivity.startIntent(context);
                }
                break;
            case R.id.iv_x:
                PopupWindowUtil.dismiss(context,commentpop,popLinear);
                break;
            case R.id.tv_addcomment:
                // Clearing the reply target makes a post from the edit popup a top-level comment.
                rootReplyId = "";
                replytoUid="";
                commentEditPop =  PopupWindowUtil.showPopCommentEdit(context,commentEditView);
                // Runs after the popup is shown because the delayed focus request targets
                // etComment inside it.
                showSoft();
                break;
            case R.id.ll_gouwudai:
                menuPop = PopupWindowUtil.showPopImg(context,menuView,popLinear);
                break;
            case R.id.ll_share:
                // Shares the title and a share link built from the item id with type IMAGE. It
                // uses the first image as the thumbnail, so it relies on netList having filled
                // imageList.
                ShareUtil.shareDialog(context, tvTitle.getText().toString(), null, tvTitle.getText().toString() + "  " +
                        "https://share.app.example/ct-web/static/share.jsp?itemId=" + id + "&itemType=" +
                        "IMAGE", "share objeck", "share link", imageList.get(0).itemImage, tvContent.getText().toString(), "  " +
                        "https://share.app.example/ct-web/static/share.jsp?itemId=" + id + "&itemType=IMAGE",id);
                break;

            case R.id.tv_post:
                // Text in the edit popup wins over the comment-popup box. When both are empty
                // nothing is sent.
                if(!TextUtils.isEmpty(etComment.getText().toString())){
                    putReply(etComment.getText().toString());
                }else if(!TextUtils.isEmpty(etVideoComment.getText().toString())){
                    putReply(etVideoComment.getText().toString());
                }
                break;
        }
    }

    public static void startIntent(Context context, String id)
    {
        // The context is cast to Activity, so callers must pass one. Only "id" is set, so
        // isLikeOut, comType and atUid read as null in the new screen.
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putExtra("id", id);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 点击购物、评论或推荐列表项时触发
     *
     * @param view     被点击的控件
     * @param position 位置
     */
    @Override
    public void onItemClick(View view, int position)
    {
        // Store row in the cart popup. The entry's appNm chooses the branch, so appNm must be
        // non-null; appNmAndroid must also be non-null whenever the first comparison fails.
        if (view.getId() == R.id.ll_shopcar)
        {
            if (deepLinkList.get(position).appNm.equals("TB"))
            {
                // The Android link is preferred over the universal one. A link containing the
                // short-link prefix has that prefix swapped for an item-page prefix, so its
                // remaining path becomes the id query value. If both links are empty, url stays ""
                // when handed on.
                String url = "";
                if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink)
                        && deepLinkList.get(position).androidDeeplink.contains("https://m.tb.cn/"))
                {
                    url = deepLinkList.get(position).androidDeeplink.replace("https://m.tb.cn/", "https://detail.m" +
                            ".tmall.com/item.htm?id=");
                }
                else if (!TextUtils.isEmpty(deepLinkList.get(position).androidDeeplink))
                {
                    url = deepLinkList.get(position).androidDeeplink;
                }
                else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink)
                        && deepLinkList.get(position).universalDeeplink.contains("https://m.tb.cn/"))
                {
                    url = deepLinkList.get(position).universalDeeplink.replace("https://m.tb.cn/", "https://detail.m" +
                            ".tmall.com/item.htm?id=");
                }
                else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink))
                {
                    url = deepLinkList.get(position).universalDeeplink;
                }
                openTaoBaoApp(context, "titile", url);
                PopupWindowUtil.dismiss(context,menuPop,popLinear);
            }
            else if (deepLinkList.get(position).appNmAndroid.equals("com.jingdong.app.mall"))
            {
                openJD(deepLinkList.get(position).androidDeeplink);
                PopupWindowUtil.dismiss(context,menuPop,popLinear);
            }
            else if (deepLinkList.get(position).appNm.equals("Amazon"))
            {
                if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink))
                {
                    openAmazon(deepLinkList.get(position).universalDeeplink);
                }
                PopupWindowUtil.dismiss(context,menuPop,popLinear);
            }
            else if (!TextUtils.isEmpty(deepLinkList.get(position).universalDeeplink))
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLinkList.get(position).universalDeeplink));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Dismisses the cart popup whichever store branch ran.
            PopupWindowUtil.dismiss(context,menuPop,popLinear);
        }
        else if (view.getId() == R.id.ll_comment){
            // Starts a reply to a top-level comment with "@name" and two spaces pre-filled. For
            // uNm "amy", the text is "@amy  ", six characters, and the selection goes to 3+3=6,
            // the end. replayContent keeps the prefix so putReply can strip it from the text it
            // sends.
            replayContent = "@"+commentList.get(position).uNm+"  ";
            etVideoComment.setText("@"+commentList.get(position).uNm+"  ");
            etVideoComment.setSelection(commentList.get(position).uNm.length()+3);
            replytoUid = commentList.get(position).uId;
            rootReplyId = commentList.get(position).replyId;
            if(!(commentpop!=null&&commentpop.isShowing())){
                commentpop = PopupWindowUtil.showPopComment(context, commentView);
                showSoft();
            }
        }else if(view.getId() == R.id.ll_videp_comment){
            replayContent = "";
            etVideoComment.setText("");
            replytoUid = "";
            rootReplyId = "";
            if(!(commentpop!=null&&commentpop.isShowing())){
                commentpop = PopupWindowUtil.showPopComment(context, commentView);
            }
        }else
        {
            // Any other id comes from the recommendation adapter and opens the item's detail
            // screen with its id and type.
            VideoDetailsActivity.startIntent(context, recommentList.get(position).itemId, recommentList.get
                    (position).itemType);
        }

    }

    /**
     * 图片详情
     */
    private void netList()
    {
        // Requests the item detail. The URL carries mac, itemId, langCode, a fixed pre-encoded
        // filter and the token.
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        listInfo.minw = "500";
        imageInfo.item.image = listInfo;
        Gson gson = new Gson();
        String filter = gson.toJson(imageInfo);
        // 对象转换为字符并指定字符集
        try
        {
            String encodeToken = URLEncoder.encode(filter, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        String url = "/api/public/item/detail?mac=" + MyApplication.spUtil.get("mac") + "&itemId=" + id + "&langCode="
                + MyApplication.spUtil.get("language")
                + "&filter=%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D&token=" + MyApplication.spUtil.get
                ("token");
        // The logged URL is cut at "&token=", so the token value is not written to the log.
        LogUtil.i("url==" + url.substring(0, url.indexOf("&token=")));
        VolleyUtil.getResopnse(context, url, new VolleyUtil.OnSuccessStringListener()
        {
            @Override
            public void OnSuccess(String response, List meListInfos)
            {
                Gson gson = new Gson();
                DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                // The username is set before the isFinishing check. Image loading and every later
                // update are skipped once the activity is finishing.
                tvUserName.setText(dateResponseInfo.data.uName);
                if (isFinishing())
                {
                    return;
                }
                GlideUtil.glideImgRound(context, dateResponseInfo.data.uIcon, ivAvatar);
                if (!TextUtils.isEmpty(dateResponseInfo.data.itemTitle))
                    tvContent.setCloseText(dateResponseInfo.data.itemTitle);
                uid = dateResponseInfo.data.uId;
                // Hides the follow button when the logged-in user owns the item.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals
                        (uid))
                {
                    tvFollow.setVisibility(View.GONE);
                }

                // Integer.valueOf throws on a non-numeric itemLike. For example, itemLike "7" with
                // isLikeOut "true" becomes "8" here.
                if (!TextUtils.isEmpty(dateResponseInfo.data.itemLike) && !TextUtils.isEmpty(isLikeOut) && !isLikeOut
                        .equals("false"))
                {
                    dateResponseInfo.data.itemLike = "" + (Integer.valueOf(dateResponseInfo.data.itemLike) + 1);
                }

                // 浏览次数
                tvLikeSize.setText(dateResponseInfo.data.itemView + " " + context.getResources().getString(R
                        .string.visit));

                // Same test as the block above. With the earlier example, "8" becomes "9" here,
                // and that value later feeds likesize.
                if (!TextUtils.isEmpty(dateResponseInfo.data.itemLike) && !TextUtils.isEmpty(isLikeOut) && !isLikeOut
                        .equals("false"))
                {
                    dateResponseInfo.data.itemLike = "" + (Integer.valueOf(dateResponseInfo.data.itemLike) + 1);
                }

                // Only the literal "false" means not following. An empty or null followed field
                // falls to the else branch and shows "following".
                if (!TextUtils.isEmpty(dateResponseInfo.data.followed) && dateResponseInfo.data.followed.equals("false"))
                {
                    isfollow = false;
                    tvFollow.setText(getResources().getString(R.string.jiafollow));
                    tvFollow.setTextColor(getResources().getColor(R.color.white));
                    tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                }
                else
                {
                    isfollow = true;
                    tvFollow.setText(getResources().getString(R.string.IsFollowing));
                    tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));
                }

                // With no token the button always reads "follow", whatever the server returned.
                if (TextUtils.isEmpty(MyApplication.spUtil.get("token")))
                {
                    isfollow = false;
                    tvFollow.setText(getResources().getString(R.string.jiafollow));
                    tvFollow.setTextColor(getResources().getColor(R.color.white));
                    tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                }

                // As with followed, only "false" clears the like. An empty or null value shows the
                // item as liked.
                if (!TextUtils.isEmpty(dateResponseInfo.data.liked) && dateResponseInfo.data.liked.equals("false"))
                {
                    islike = false;
                    ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_like_nor));
                }
                else
                {
                    islike = true;
                    ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));
                }

                if (dateResponseInfo.data.deeplinks != null && dateResponseInfo.data.deeplinks.size() > 0)
                {
                    deepLinkList = dateResponseInfo.data.deeplinks;
                    // With fewer than four links, the grid gets one column per link so the links
                    // fill the width; two links give two columns. With four or more, it keeps the
                    // four-column manager from initMenuView. No links hides the cart button.
                    if ( deepLinkList.size() < 4){
                        StaggeredNoneGridLayoutManger layoutManagerPopupList = new StaggeredNoneGridLayoutManger
                                ( deepLinkList.size(), StaggeredGridLayoutManager.VERTICAL);

                        carrecycleView.setLayoutManager(layoutManagerPopupList);
                    }

                    initShopCar(dateResponseInfo.data.deeplinks);
                }
                else
                {
                    llGouWudai.setVisibility(View.GONE);
                }
                // itemLike must be a numeric string at this point, or parsing throws before the
                // title and save state are set.
                likesize = Integer.valueOf(dateResponseInfo.data.itemLike);
                tvLike.setText(dateResponseInfo.data.itemLike);
                tvTitle.setText(dateResponseInfo.data.itemTitle);
                tvTitleBack.setText(dateResponseInfo.data.itemTitle);
                tvTitleBack.setVisibility(View.VISIBLE);

                // Only "false" marks the item unsaved. Empty or null shows it as saved.
                if (!TextUtils.isEmpty(dateResponseInfo.data.collected) && dateResponseInfo.data.collected.equals("false"))
                {
                    ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
                    issave = false;
                }
                else
                {
                    issave = true;
                    ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow_pre));
                }

                if (dateResponseInfo.data.itemImages != null && dateResponseInfo.data.itemImages.size() > 0)
                {
                    // The first image starts checked so the thumbnail strip highlights it. The
                    // loop adds one ImageView per image to imageViewList, whose size the pager
                    // uses to wrap positions.
                    imageList = dateResponseInfo.data.itemImages;
                    imageViewList = new ArrayList<ImageView>();
                    imageList.get(0).isCheck =true;
                    for (int i = 0; i < imageList.size(); i++) {
                        ImageView imageView = new ImageView(ImageDetailsActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideUtil.glideImg(context, imageList.get(i).itemImage,imageView);
                        imageViewList.add(imageView);
                        View dot = new View(ImageDetailsActivity.this);
                        dot.setBackgroundResource(R.drawable.test_radio_32_bg);
                        LinearLayout.LayoutParams layoutParam= new LinearLayout.LayoutParams(5, 5);
                        if(i!=0){
                            layoutParam.leftMargin = 10;
                        }
                        dot.setEnabled(false);
                    }
                    // The strip is hidden for a single image, but its adapter is still set because
                    // onPageSelected calls notifyDataSetChanged on it.
                    if (imageList == null || imageList.size() <= 1)
                    {
                        recyclerViewLable.setVisibility(View.GONE);
                    }
                    newTraingItemAdapter = new NewTraingItemAdapter(context, imageList);
                    recyclerViewLable.setAdapter(newTraingItemAdapter);
                    newTraingItemAdapter.notifyDataSetChanged();
                    // Must run after imageViewList is filled, because the pager code divides by
                    // its size.
                    initAdapter();
                }

                // itemReleaseTime is an epoch-milliseconds string turned into a Date before
                // formatting.
                if (!TextUtils.isEmpty(dateResponseInfo.data.itemReleaseTime))
                    tvItemTitle.setText(TimeUtil.getTimeFormatTextNorTrim(new Date(Long.valueOf(dateResponseInfo.data
                            .itemReleaseTime)), context));
                // The action buttons appear only after a successful detail response.
                ivLike.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                ivSave.setVisibility(View.VISIBLE);
            }
        }, new VolleyUtil.OnPostListener()
        {
            @Override
            public Map<String, String> getPostParams()
            {
                // The value the last put returns is what getPostParams hands back for the request.
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    private void initShopCar(List<DateResponseInfo.ListInfo> list)
    {
        // Makes the cart button visible and binds the links to a fresh adapter. Item clicks on
        // that adapter come back to onItemClick.
        llGouWudai.setVisibility(View.VISIBLE);
        deepLinkList = list;
        shopCarAdapter = new ShopCarAdapter(context, deepLinkList);
        carrecycleView.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        shopCarAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取相似推荐列表数据
     */
    private void getList()
    {
        // Requests up to 10 similar items. The filter is URL-encoded here. If encoding fails, a
        // pre-formatted string takes its place, and the URL adds it after its own "&filter=".
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        listInfo.minw = "500";
        imageInfo.item.image = listInfo;
        Gson gson = new Gson();
        String filter = gson.toJson(imageInfo);
        // 对象转换为字符并指定字符集
        String encodeToken = null;
        try
        {
            encodeToken = URLEncoder.encode(filter, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            encodeToken = "&filter=\"+\"%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D";
        }
        String url = "/api/public/recommendation/item/similar" + "?mac=" + MyApplication.spUtil.get("mac") +
                "&itemId=" + id + "&size=10&langCode=" + MyApplication.spUtil.get("language") +
                "&filter=" + encodeToken + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.get(context, url, new VolleyUtil.OnSuccessListener2()
        {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void OnSuccess(String response, String code, List meListInfos)
            {
                // The loading dialog is dismissed on every response, successful or not.
                DialogUtil.dismissLoading();
                if (code.equals("0"))
                {
                    if (!TextUtils.isEmpty(response))
                    {
                        // A non-empty body is decrypted and wrapped as a "data" field so Gson can
                        // map it onto ListInfo. An empty body falls back to the list VolleyUtil
                        // passes in.
                        String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                        Gson gson = new Gson();
                        ListInfo listInfo = gson.fromJson(json, ListInfo.class);
                        data = listInfo.data;
                    }
                    else
                    {
                        data = meListInfos;
                    }
                    recommentList = data;
                    LogUtil.i("list.size==" + recommentList.size() + "response==" + new Gson().toJson(recommentList));
                    //如果没数据不显示标题
                    if (recommentList == null || recommentList.size() <= 0)
                    {
                        tvTuijianTitle.setVisibility(View.GONE);
                    }
                    else
                    {
                        setting(recommentList);
                    }
                }
                else
                {
                    tvTuijianTitle.setVisibility(View.GONE);
                }
            }
        }, new VolleyUtil.OnPostListener()
        {
            @Override
            public Map<String, String> getPostParams()
            {

                // Body values sent with the similar-items request, starting at index 0 with size
                // 10.
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * 回到前台
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 进入后台
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 界面彻底销毁时
     */
    @Override
    protected void onDestroy()
    {
        // Elapsed milliseconds since bStartTime are added to thisUtime. Integer division turns
        // them into whole seconds, and only a value strictly between 5 and 1800 is reported. For
        // example, 6500 ms gives 6 s and is sent, while 5999 ms gives 5 s and is not.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (bStartTime > 0)
        {
            thisUtime = System.currentTimeMillis() - bStartTime + thisUtime;
        }
        if (((thisUtime / 1000) > 5) && ((thisUtime / 1000) < (1800)))
        {
            netWatching(id, thisUtime / 1000);
        }
    }

    /**
     * 请求结束后设置数据
     *
     * @param recommentList
     */
    public void setting(List<ListInfo.ResponseInfoBean> recommentList)
    {
        // Binds the given list to a new grid adapter and hides the loading row. Grid item clicks
        // come back to onViewClick.
        videoTuijianLstAdapter = new VideoTuijianLstAdapter(context, recommentList);
        linLoading.setVisibility(View.GONE);
        recyclerView.setAdapter(videoTuijianLstAdapter);
        videoTuijianLstAdapter.setOnItemViewClickListener(this);
        pauseListAdapter = new PauseListAdapter(context, this.recommentList);
    }

    /**
     * 收藏时调用
     */
    private void netCollect()
    {
        // Posts token, itemId and mac. On error code "0" it broadcasts "refushSave" with type
        // "true" and the item id so other screens can mark the item saved. Any other code undoes
        // the optimistic save.
        VolleyUtil.postString(context, "/api/private/collect",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                        if (dateResponseInfo.errorCode.equals("0"))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("type", "true");
                            intent.putExtra("id", id);
                            intent.setAction("refushSave");
                            sendBroadcast(intent);
                        }
                        else
                        {
                            issave = false;
                            ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_follow));
                        }
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        VolleyUtil.PostValues.put("itemId", id);
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });

    }

    /**
     * 解除收藏
     */
    private void netDeleteCollect()
    {
        // DELETE with the item id in the path and the token in the query, plus a JSON body holding
        // itemId and mac.
        String path = "/api/private/collect/" + id + "?token=" + MyApplication.spUtil.get("token") + "&itemId="
                + id;
        Map<String, String> mDeletePostParams = new HashMap<String, String>();
        mDeletePostParams.put("itemId", id);
        mDeletePostParams.put("mac", MyApplication.spUtil.get("mac"));
        String jsonstr = new Gson().toJson(mDeletePostParams);
        try
        {
            myJsonObject = new JSONObject(jsonstr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, path, myJsonObject, new VolleyUtil
                .OnSuccessListListenerJson()
        {
            @Override
            public void OnSuccess(String response)
            {
                Gson gson = new Gson();
                DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                // Success broadcasts "refushSave" with type "false". A rejected delete restores
                // the saved state, using the icon_collect_pre drawable tinted with fllow_bg.
                if (dateResponseInfo.errorCode.equals("0"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("type", "false");
                    intent.putExtra("id", id);
                    intent.setAction("refushSave");
                    sendBroadcast(intent);
                }
                else
                {
                    issave = true;
                    ivSave.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collect_pre));
                    ivSave.setColorFilter(getResources().getColor(R.color.fllow_bg));
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void netLike()
    {
        // Posts token, itemId and mac. Only success acts, by broadcasting "refushLike" with type
        // "true"; a non-zero code leaves the optimistic like in place.
        VolleyUtil.postString(context, "/api/private/like",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                        if (dateResponseInfo.errorCode.equals("0"))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("type", "true");
                            intent.putExtra("id", id);
                            intent.setAction("refushLike");
                            sendBroadcast(intent);
                        }
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        LogUtil.i("itemid=" + id + "mac=" +
                                MyApplication.spUtil.get("mac"));
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        VolleyUtil.PostValues.put("itemId", id);
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void netDeleteLike()
    {
        // DELETE of the like, with the item id in the path and query and a JSON body of subUserId
        // (set to the item id) and mac.
        String path = "/api/private/like/" + id + "?token=" + MyApplication.spUtil.get("token") + "&itemId="
                + id;
        Map<String, String> mPostParams = new HashMap<String, String>();
        mPostParams.put("subUserId", id);
        mPostParams.put("mac", MyApplication.spUtil.get("mac"));
        String jsonstr = new Gson().toJson(mPostParams);
        try
        {
            myJsonObject = new JSONObject(jsonstr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, path, myJsonObject, new VolleyUtil
                .OnSuccessListListenerJson()
        {
            @Override
            public void OnSuccess(String response)
            {
                Gson gson = new Gson();
                DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                // Success broadcasts "refushLike" with type "false". Any other code adds the like
                // back to the count and icon.
                if (dateResponseInfo.errorCode.equals("0"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("type", "false");
                    intent.putExtra("id", id);
                    intent.setAction("refushLike");
                    sendBroadcast(intent);
                }
                else
                {
                    likesize++;
                    tvLike.setText("" + likesize);
                    islike = true;
                    ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_pre));
                }
            }
        });
    }

    private void netSubscribe()
    {
        // Subscribes to the item owner uid. The success broadcast "refush" has no uid or type
        // extras, so this activity's own receiver ignores it.
        VolleyUtil.postString(context, "/api/private/subscribe",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                        if (dateResponseInfo.errorCode.equals("0"))
                        {
                            Intent intent = new Intent();
                            intent.setAction("refush");
                            sendBroadcast(intent);
                        }
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        VolleyUtil.PostValues.put("subUserId", uid);
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    private void putReply(final String reply)
    {
        // Posts reply text for this item. On success it hides the keyboard and puts the returned
        // comment into commentList, clears both inputs, then notifies the adapters or builds them.
        VolleyUtil.postString(context, "/api/private/reply",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        CommentInfo commentInfo = gson.fromJson(response, CommentInfo.class);
                        if (commentInfo.errorCode.equals("0"))
                        {
                            shouqi();
                            // With a root id, a matching top-level comment gets the reply appended
                            // to its children and its totalChildrenSize raised by one ("3" becomes
                            // "4"). Otherwise the children are searched, and a match appends the
                            // reply under that child's parent. With no root id, the reply goes to
                            // the top of the list.
                            if (!TextUtils.isEmpty(rootReplyId)){
                                for(int i =0 ;i<commentList.size();i++){
                                    if(commentList.get(i).replyId.equals(rootReplyId)){
                                        if(commentList.get(i).children==null){
                                            commentList.get(i).children =new ArrayList<>();
                                        }
                                        commentList.get(i).children.add(commentInfo.data);
                                        commentList.get(i).totalChildrenSize = ""+(Integer.valueOf(commentList.get(i).totalChildrenSize)+1);
                                        break;
                                    }
                                    if(commentList.get(i).children!=null){
                                        //判断二级评论的ID 判断二级评论
                                        for(int j=0 ;j<commentList.get(i).children.size();j++){
                                            if(commentList.get(i).children.get(j).replyId.equals(rootReplyId)){
                                                commentList.get(i).children.add(commentInfo.data);
                                                commentList.get(i).totalChildrenSize = ""+(Integer.valueOf(commentList.get(i).totalChildrenSize)+1);
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                            else
                            {
                                commentList.add(0, commentInfo.data);
                            }
                            etComment.setText("");
                            etVideoComment.setText("");
                            // A non-null popup adapter means setCommentList has already built both
                            // adapters. Otherwise this was the first comment, and setCommentList
                            // creates them.
                            if (videoPopupCommentListAdapter != null)
                            {
                                videoPopupCommentListAdapter.notifyDataSetChanged();
                                videoCommentListAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                setCommentList(commentList);
                            }

                        }
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        LogUtil.i("id===" + id + "langode==" + MyApplication
                                .spUtil.get("language")
                                + "replyconten===" + reply + "mac===" + MyApplication
                                .spUtil.get("mac"));
                        VolleyUtil.PostValues.put("itemId", id);
                        VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                        // Strips the pre-filled mention before sending. With replayContent "@amy
                        // ", the text "@amy  hello" is sent as "hello". Text that no longer
                        // contains the prefix is sent unchanged.
                        if(!TextUtils.isEmpty(replayContent)&&reply.contains(replayContent)){
                            VolleyUtil.PostValues.put("replyContent", reply.replace(replayContent, ""));
                        }else {
                            VolleyUtil.PostValues.put("replyContent", reply);
                        }

                        // The reply-target fields are sent only when set, so an empty target
                        // yields a top-level comment.
                        if (!TextUtils.isEmpty(rootReplyId))
                            VolleyUtil.PostValues.put("rootReplyId", rootReplyId);
                        if (!TextUtils.isEmpty(replytoUid))
                            VolleyUtil.PostValues.put("replytoUid", replytoUid);
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    private void getRelpy()
    {
        // Loads the item's public reply list. On a non-null result it replaces commentList, builds
        // the adapters and, for comType "open", opens the popup ready for a top-level comment.
        String path = "/api/public/reply?langCode=" + MyApplication.spUtil.get("language")
                + "&mac=" + MyApplication.spUtil.get("mac") +
                "&token=" + MyApplication.spUtil.get("token") + "&itemId=" + id;
        VolleyUtil.getString(context, path, new VolleyUtil.OnSuccessStringListener()
        {
            @Override
            public void OnSuccess(String response, List meListInfos)
            {
                Gson gson = new Gson();
                CommentListInfo commentListInfo = gson.fromJson(response, CommentListInfo.class);
                if (commentListInfo.data != null)
                {
                    commentList = commentListInfo.data;
                    setCommentList(commentList);
                    if (!TextUtils.isEmpty(comType) && comType.equals("open"))
                    {
                        replayContent = "";
                        etVideoComment.setText("");
                        replytoUid = "";
                        rootReplyId = "";
                        if(!(commentpop!=null&&commentpop.isShowing())){
                            commentpop = PopupWindowUtil.showPopComment(context, commentView);
                        }
                    }
                }

            }
        }, new VolleyUtil.OnPostListener()
        {
            @Override
            public Map<String, String> getPostParams()
            {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * 查看@列表
     */
    private void getAtRelpy()
    {
        // Loads the replies involving atUid for this item through the private endpoint. A non-null
        // result replaces commentList and rebuilds the adapters.
        String path = "/api/private/reply/at?langCode=" + MyApplication.spUtil.get("language")
                + "&mac=" + MyApplication.spUtil.get("mac") +
                "&token=" + MyApplication.spUtil.get("token") + "&itemId=" + id + "&atUid=" + atUid;
        VolleyUtil.getString(context, path, new VolleyUtil.OnSuccessStringListener()
        {
            @Override
            public void OnSuccess(String response, List meListInfos)
            {
                Gson gson = new Gson();
                CommentListInfo commentListInfo = gson.fromJson(response, CommentListInfo.class);
                if (commentListInfo.data != null)
                {
                    commentList = commentListInfo.data;
                    setCommentList(commentList);
                }

            }
        }, new VolleyUtil.OnPostListener()
        {
            @Override
            public Map<String, String> getPostParams()
            {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    private void putReplyComment()
    {
        // Posts atUid as "uids[]" to the owner reply endpoint and appends the returned comments to
        // commentList. When no adapters exist yet, setCommentList is called with the returned
        // list, but it binds this.commentList.
        VolleyUtil.postString(context, "/api/private/reply/owner",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        CommentListInfo iCommentInfoList = gson.fromJson(response, CommentListInfo.class);
                        if (iCommentInfoList.errorCode.equals("0"))
                        {
                            commentList.addAll(iCommentInfoList.data);
                            etComment.setText("");
                            etVideoComment.setText("");
                            if (videoPopupCommentListAdapter != null)
                            {
                                videoPopupCommentListAdapter.notifyDataSetChanged();
                                videoCommentListAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                setCommentList(iCommentInfoList.data);
                            }

                        }
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        LogUtil.i("id===" + id + "langode==" + MyApplication
                                .spUtil.get("language")
                                + "uids[]===" + atUid + "mac===" + MyApplication
                                .spUtil.get("mac"));
                        VolleyUtil.PostValues.put("itemId", id);
                        VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                        if (!TextUtils.isEmpty(atUid))
                            VolleyUtil.PostValues.put("uids[]", atUid);
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

    public void setCommentList(List<CommentListInfo.ResponseInfoBean> commentList)
    {
        // The parameter is only tested for being non-empty; both adapters are always fed the
        // commentList field. Each call makes new adapters wired to this activity. A null or empty
        // list builds none, leaving them null.
        if (commentList != null && commentList.size() > 0)
        {
            videoCommentListAdapter = new VideoCommentListAdapter(context, "",id);
            recyclerViewCommment.setAdapter(videoCommentListAdapter);
            videoCommentListAdapter.refresh(this.commentList);
            videoCommentListAdapter.notifyDataSetChanged();
            videoCommentListAdapter.setOnItemClickListener(this);
            videoCommentListAdapter.setmOnItemReush(this);
            videoCommentListAdapter.setmOnItemLongClick(this);

            videoPopupCommentListAdapter = new VideoPopupCommentListAdapter(context,id);
            popuprecyclerViewComment.setAdapter(videoPopupCommentListAdapter);
            videoPopupCommentListAdapter.refresh(this.commentList);
            videoPopupCommentListAdapter.setOnItemClickListener(this);
            videoPopupCommentListAdapter.setmOnItemPositionClick(this);
            videoPopupCommentListAdapter.setmOnItemLongClick(this);
            videoPopupCommentListAdapter.setmOnItemReush(this);
        }
    }

    /**
     * 点击推荐列表项
     *
     * @param position      推荐列表的位置
     * @param childPosition 未使用
     */
    @Override
    public void onViewClick(int position, int childPosition)
    {
        // Grid item click. childPosition is ignored, and the item opens by its id and type.
        VideoDetailsActivity.startIntent(context, recommentList.get(position).itemId, recommentList.get(position)
                .itemType);
    }

    /**
     * 对轮播的具体比如数据做初始化，此方法在加载pager数据时第一次引用
     */
    private void initAdapter()
    {
        //将上一个位置取消掉
        previousSelectedPosition = 0;
        // The adapter reports Integer.MAX_VALUE pages, and each position maps to an image by
        // position % count. Starting at 0 means swiping wraps only forward; with 3 images, page 4
        // shows image 1.
        viewpager.setAdapter(new MyAdapter());

        int index = Integer.MAX_VALUE / 2;
        int imageIndex = index % imageViewList.size();

        viewpager.setCurrentItem(0);

    }

    @Override
    public void onRefush(int position,int parentPostion)
    {
        //回复父评论
        if(parentPostion==-1){
            replayContent = "";
            etComment.setText("");
            etVideoComment.setText("");
            replytoUid = "";
            rootReplyId = "";
            if(!(commentpop!=null&&commentpop.isShowing())){
                commentpop = PopupWindowUtil.showPopComment(context, commentView);
            }
        }else {
            // A reply to a child goes to the child's author, but its root is the parent's replyId
            // so it is stored under the parent. The cursor goes to the end of the pre-filled
            // "@name  " text, at name length + 3.
            replayContent = "@"+commentList.get(position).children.get(parentPostion).uNm+"  ";
            etVideoComment.setText("@"+commentList.get(position).children.get(parentPostion).uNm+"  ");
            etVideoComment.setSelection(commentList.get(position).children.get(parentPostion).uNm.length()+3);
            replytoUid = commentList.get(position).children.get(parentPostion).uId;
            rootReplyId = commentList.get(position).replyId;
            if(!(commentpop!=null&&commentpop.isShowing())){
                commentpop = PopupWindowUtil.showPopComment(context, commentView);
                showSoft();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        System.out.println("onPageSelected: "+position);
        // The position is wrapped by the image count. The bounds check guards against
        // imageViewList and imageList differing in size. All thumbnails are unchecked, then the
        // current one is checked and the strip redrawn.
        int imageIndex = position%imageViewList.size();
        if (imageIndex < imageList.size())
        {
            for (int i = 0; i< imageList.size(); i++)
            {
                imageList.get(i).isCheck = false;
            }
            imageList.get(imageIndex).isCheck = true;
        }
        newTraingItemAdapter.notifyDataSetChanged();
        previousSelectedPosition = imageIndex;
    }


    @Override
    public void onLongClick(View view, final int position)
    {
        // A non-empty tag holds the parent's index for a child row, and position is then the child
        // index. Without a tag, position is a top-level index. The tag must parse as an integer.
        if(view.getTag()!=null&&!TextUtils.isEmpty(view.getTag().toString())&&view.getTag().toString()!=null){
            // Evaluated as (author present, user logged in and user is the author) OR (user logged
            // in and user owns the item). Either lets the delete dialog open.
            if (!TextUtils.isEmpty(commentList.get(Integer.valueOf(view.getTag().toString())).children.get(position).uId)
                    && !TextUtils
                    .isEmpty(MyApplication.spUtil.get("uId")) && commentList.get(Integer.valueOf(view.getTag().toString())).children.get
                    (position).uId
                    .equals(MyApplication.spUtil.get("uId")) || !TextUtils.isEmpty(MyApplication.spUtil.get("uId"))
                    &&
                    MyApplication.spUtil.get("uId").equals(uid))
            {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.delete_this_comment)
                        .setCanceled(false)
                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                netDeleteComment(commentList.get(Integer.valueOf(view.getTag().toString())).children.get(position).replyId);
                            }
                        })
                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }).create().show();
            }
        }
        else
        {
            if (!TextUtils.isEmpty(commentList.get(position).uId) && !TextUtils
                    .isEmpty(MyApplication.spUtil.get("uId")) && commentList.get
                    (position).uId
                    .equals(MyApplication.spUtil.get("uId")) || !TextUtils.isEmpty(MyApplication.spUtil.get("uId"))
                    &&
                    MyApplication.spUtil.get("uId").equals(uid))
            {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.delete_this_comment)
                        .setCanceled(false)
                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                netDeleteComment(commentList.get(position).replyId);
                            }
                        })
                        .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }).create().show();
            }
        }

    }

    private void netDeleteComment(final String id)
    {
        // Deletes the comment whose replyId is passed in; the parameter hides the item id field.
        String path = "/api/private/reply/" + id + "?token=" + MyApplication.spUtil.get("token");
        Map<String, String> mDeletePostParams = new HashMap<String, String>();
        mDeletePostParams.put("mac", MyApplication.spUtil.get("mac"));
        String jsonstr = new Gson().toJson(mDeletePostParams);
        try
        {
            myJsonObject = new JSONObject(jsonstr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, path, myJsonObject, new
                VolleyUtil.OnSuccessListListenerJson()
                {
                    @Override
                    public void OnSuccess(String response)
                    {
                        Gson gson = new Gson();
                        DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                        if (dateResponseInfo.errorCode.equals("0"))
                        {
                            // On success, every parent's children and every parent are scanned,
                            // and each match is removed before both adapters are notified. Both
                            // adapters exist whenever a comment row can be long-pressed, since
                            // setCommentList builds them together.
                            for (int i = 0; i < commentList.size(); i++)
                            {
                                if (commentList.get(i).children != null)
                                {
                                    for (int j = 0; j < commentList.get(i).children.size(); j++)
                                    {
                                        if (commentList.get(i).children.get(j).replyId.equals(id))
                                        {
                                            commentList.get(i).children.remove(j);
                                            videoCommentListAdapter.notifyDataSetChanged();
                                            videoPopupCommentListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                if (commentList.get(i).replyId.equals(id))
                                {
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
     * 显示软键盘
     */
    public void showKeyboard()
    {
        // Always focuses etComment in the edit popup, even when called after the comment-list
        // popup opens.
        if (etComment != null)
        {

            //设置可获得焦点
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            //请求获得焦点
            etComment.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) etComment.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etComment, 0);
        }
    }

    private void showSoft()
    {
        // Waits 100 ms so the focus and keyboard request runs after the popup that was just shown.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showKeyboard();
            }

        }, 100);//这里的时间可以自己定义
    }

    /**
     * 评论列表上拉加载更多
     */
    @Override
    public void onRefush(boolean isRefush)
    {
        // Paging runs only when atUid or comType is missing and more pages are expected. Each call
        // advances the start index by 10, so the second page asks for index 10.
        if(atUid ==null||comType==null){
            if(isMare){
                currentPage = currentPage+10;
                netList(true,currentPage);
            }
        }

    }
    private void netList(final boolean isCache,int currentPage)
    {
        String path = "/api/public/reply/paged?mac=" + MyApplication.spUtil.get("mac")
                + "&startIndex=" + currentPage + "&size=" + 10 +
                "&langCode=" + MyApplication.spUtil.get("language") + "&itemId=" + id + "&token=" + MyApplication
                .spUtil.get("token");
        VolleyUtil.getComment(context, path, new VolleyUtil.OnSuccessListener2()
        {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void OnSuccess(String response,String code, List
                    meListInfos)
            {
                if (code.equals("0"))
                {
                    if (isCache)
                    {
                        if (!TextUtils.isEmpty(response))
                        {
                            String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                            Gson gson = new Gson();
                            CommentListInfo commentListInfo = gson.fromJson(json, CommentListInfo.class);
                            commentList.addAll(commentListInfo.data);

                        }
                        else
                        {
                            commentList.addAll(meListInfos);
                        }
                        // isMare uses the size of the whole list after appending, and an empty
                        // list also stops paging. The popup adapter is refreshed with the list
                        // size as its last position.
                        if (commentList != null && commentList.size() > 0)
                        {
                            if ((commentList.size()<10))
                            {
                                isMare = false;
                            }
                            int lastPosition = commentList.size();
                            videoPopupCommentListAdapter.refresh(commentList, lastPosition);
                        }
                        else
                        {
                            isMare = false;
                        }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(response))
                        {
                            String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                            Gson gson = new Gson();
                            CommentListInfo commentListInfo = gson.fromJson(json, CommentListInfo.class);
                            commentList = commentListInfo.data;
                        }
                        else
                        {
                            commentList = meListInfos;
                        }
                        // 评论
                        if (commentList != null && commentList.size() > 0)
                        {
                            // A first page of 7 comments sets isMare false, so onRefush never asks
                            // for more. An empty or null page builds no adapters, and comType
                            // "open" then does not open the popup.
                            if ((commentList.size()<10))
                            {
                                isMare = false;
                            }
                            setCommentList(commentList);
                            if (!TextUtils.isEmpty(comType) && comType.equals("open"))
                            {
                                replayContent = "";
                                etVideoComment.setText("");
                                replytoUid = "";
                                rootReplyId = "";
                                if(!(commentpop!=null&&commentpop.isShowing())){
                                    commentpop = PopupWindowUtil.showPopComment(context, commentView);
                                }
                            }
                        }
                    }
                }
            }
        }, new VolleyUtil.OnPostListener()
        {
            @Override
            public Map<String, String> getPostParams()
            {
                // Body values sent with the paged request, fixed at start 0 and size 18. The URL
                // carries the real start index and page size 10.
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "18");
            }
        });
    }

    private void upJianPan()
    {
        // 给EditText设置一个焦点改变的监听
        etVideoComment.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager
                                .HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager
                                .HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    private void shouqi()
    {
        // 回缩键盘
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // 这个方法是切换开启与关闭状态的
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    class MyAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            System.out.println("instantiateItem初始化: "+position);
            int imageIndex = position%imageViewList.size();
            ImageView imageView = new ImageView(ImageDetailsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.glideImg(context, imageList.get(imageIndex).itemImage,imageView);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            System.out.println("destroyItem销毁: "+position);
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // The very large count is what lets positions wrap around the images.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the ImageView itself, so identity comparison is enough.
            return view ==object;
        }
    }

    public void openJD(String url)
    {
        // Opens the link only when the package is installed. Otherwise checkPackage has already
        // sent the user to the market page and nothing else happens.
        boolean installed = checkPackage("com.jingdong.app.mall");
        if (installed)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public void openAmazon(String url)
    {
        // Same rule as openJD, for the Amazon package.
        boolean installed = checkPackage("cn.amazon.mShop.android");
        if (installed)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public void openKo(String url)
    {
        boolean installed = checkPackage("kr.co.gmarket.global");
        if (installed)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * 检查手机上是否安装了指定的软件，未安装时跳转应用市场
     *
     * @param packageName：应用包名
     * @return 安装返回true，未安装返回false
     */
    public boolean checkPackage(String packageName)
    {
        // A null or empty name returns false without side effects. A missing package opens its
        // market details page before returning false, so callers must not open a store page
        // themselves. The flag also matches apps that were uninstalled but kept their data.
        if (packageName == null || "".equals(packageName))
            return false;
        try
        {
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return false;
        }
    }

    /**
     * 打开淘宝App
     *
     * @param context 上下文
     * @param title   网页标题
     * @param url     scheme或者url
     */
    public void openTaoBaoApp(Context context, String title, String url)
    {
        Log.i("data===","===url==="+url);
        if (checkPackage("com.taobao.taobao"))
        {
            if(url.startsWith("https://")){
                url = url.replaceFirst("https://","taobao://");
            }
            if(url.startsWith("http://")){
                url = url.replaceFirst("http://","taobao://");
            }
            String taobaoUrl = (url.startsWith("tbopen://")) ? url.replaceFirst("tbopen://", "taobao://") : url;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(taobaoUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else
        {
            openWebView(context, title, url);
        }
    }

    /**
     * 将应用scheme转换为https地址
     *
     * @param context
     * @param title
     * @param url
     */
    public static void openWebView(Context context, String title, String url)
    {
        if (url.startsWith("taobao://"))
        {
            url = url.replaceFirst("taobao://", "https://");
        }
        if (url.startsWith("tbopen://"))
        {
            url = url.replaceFirst("tbopen://", "https://");
        }
        if (url.startsWith("tmall://"))
        {
            url = url.replaceFirst("tmall://", "https://");
        }
        if (url.startsWith("yangkeduo://"))
        {
            url = url.replaceFirst("yangkeduo://", "https://");
        }
        if (url.startsWith("pinduoduo://"))
        {
            url = url.replaceFirst("pinduoduo://", "https://");
        }
    }

    private void initMenuView()
    {
        // Inflates the cart popup and gives its grid four columns. The detail callback narrows
        // this when there are fewer links.
        menuView = LayoutInflater.from(context).inflate(R.layout.popup_gouwu, null);
        carrecycleView = menuView.findViewById(R.id.recycleview);
        StaggeredNoneGridLayoutManger layoutManagerPopupList = new StaggeredNoneGridLayoutManger
                ( 4, StaggeredGridLayoutManager.VERTICAL);

        carrecycleView.setLayoutManager(layoutManagerPopupList);
    }

    private void initCommentView()
    {
        // Builds the comment-list popup and looks up its views, replacing the tvAllComment field
        // with the popup's own view. The "all comments" entry shows only when both atUid and
        // comType were passed. Its clicks, along with those of the post and close views, go to
        // onClick.
        commentView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
        commentView.measure(ScreenUtil.getScreenHeight(context), Util.dip2px(context, 400));
        popuprecyclerViewComment = commentView.findViewById(R.id.recycleview);
        tvVideoPost=commentView.findViewById(R.id.tv_post);
        tvCommentSize =commentView.findViewById(R.id.tv_commentsize);
        etVideoComment = commentView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentView.findViewById(R.id.iv_pop_avatar);
        ivX = commentView.findViewById(R.id.iv_x);
        tvAllComment = commentView.findViewById(R.id.tv_allComment);
        llComRecycleView = commentView.findViewById(R.id.ll_com_recycleview);
        if (atUid != null && comType != null)
        {
            tvAllComment.setVisibility(View.VISIBLE);
        }
        else
        {
            tvAllComment.setVisibility(View.GONE);
        }
        GlideUtil.glideImgRound(context, MyApplication.spUtil.get("avatar"), ivCommentAvatar);
        tvAllComment.setOnClickListener(this);
        tvVideoPost.setOnClickListener(this);
        ivX.setOnClickListener(this);
        etVideoComment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Emptying the box clears the reply target, so the next post becomes a top-level
                // comment.
                if (TextUtils.isEmpty(editable.toString()))
                {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });
        XRecyclerUtil.initRecyclerViewLinearNor(context, popuprecyclerViewComment, RecyclerView.VERTICAL);
    }
    private void initCommentEditView()
    {
        // Builds the plain edit popup. ivCommentAvatar now points at this popup's avatar, and both
        // avatars were loaded from the stored "avatar" value.
        commentEditView = LayoutInflater.from(context).inflate(R.layout.popup_comment_editview, null);
        etComment = commentEditView.findViewById(R.id.et_comment);
        ivCommentAvatar = commentEditView.findViewById(R.id.iv_pop_avatar);
        tvPost=commentEditView.findViewById(R.id.tv_post);
        GlideUtil.glideImgRound(context, MyApplication.spUtil.get("avatar"), ivCommentAvatar);
        tvPost.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // As in the other popup, clearing the text drops any pending reply target.
                if (TextUtils.isEmpty(editable.toString()))
                {
                    rootReplyId = "";
                    replytoUid = "";
                }
            }
        });
    }

    public void registerBoradcastReceiver()
    {
        // 注册广播

        IntentFilter myIntentFilter = new IntentFilter();
        // Listens for follow changes ("refush") and comments posted elsewhere ("refushComment").
        // onDestroy unregisters the receiver.
        myIntentFilter.addAction("refush");
        myIntentFilter.addAction("refushComment");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * BroadcastReceiver
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action.equals("refush"))
            {
                // Acts only when the broadcast names this item's owner and carries a type, and
                // only when the type differs from the current state. A type "true" while already
                // following changes nothing.
                if (!TextUtils.isEmpty(intent.getStringExtra("uid")) && !TextUtils.isEmpty(intent.getStringExtra("type"))
                        &&
                        intent.getStringExtra
                                ("uid").equals(uid))
                {
                    if (intent.getStringExtra("type").equals("true") && !isfollow)
                    {
                        // 关注
                        isfollow = true;
                        tvFollow.setText(getResources().getString(R.string.IsFollowing));
                        tvFollow.setTextColor(getResources().getColor(R.color.delet_bg));
                        tvFollow.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    else if (intent.getStringExtra("type").equals("false") && isfollow)
                    {
                        // 取消关注
                        isfollow = false;
                        tvFollow.setText(getResources().getString(R.string.jiafollow));
                        tvFollow.setTextColor(getResources().getColor(R.color.white));
                        tvFollow.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    }
                }
            }else if(action.equals("refushComment")){
                // "info" is a CommentInfo JSON and "id" the root it replies to. A matching
                // top-level comment gets the new reply inserted first among its children without
                // changing totalChildrenSize. A matching child gets the reply appended under its
                // parent, with the count raised by one. With no root, the comment goes to the top
                // of the list.
                String info =intent.getStringExtra("info");
                String rootId =intent.getStringExtra("id");
                CommentInfo iCommentInfo = new Gson().fromJson(info, CommentInfo.class);

                if(!TextUtils.isEmpty(rootId)){
                    for(int i =0 ;i<commentList.size();i++){
                        if(commentList.get(i).replyId.equals(rootId)){
                            if(commentList.get(i).children==null){
                                commentList.get(i).children =new ArrayList<>();
                                commentList.get(i).children.add(0, iCommentInfo.data);
                                break;
                            }
                            commentList.get(i).children.add(0, iCommentInfo.data);
                            break;
                        }
                        if(commentList.get(i).children!=null){
                            //判断二级评论的ID 判断二级评论
                            for(int j=0 ;j<commentList.get(i).children.size();j++){
                                if(commentList.get(i).children.get(j).replyId.equals(rootId)){
                                    commentList.get(i).children.add(iCommentInfo.data);
                                    commentList.get(i).totalChildrenSize = ""+(Integer.valueOf(commentList.get(i).totalChildrenSize)+1);
                                    break;
                                }
                            }
                        }

                    }
                }else {
                    commentList.add(0, iCommentInfo.data);
                }
                // Without comments before, no adapter exists yet and setCommentList builds both.
                if (videoPopupCommentListAdapter != null)
                {
                    videoCommentListAdapter.notifyDataSetChanged();
                    videoPopupCommentListAdapter.notifyDataSetChanged();
                }
                else
                {
                    setCommentList(commentList);
                }
            }
        }
    };
    private void netWatching(String id, final long time)
    {
        // Reports the viewing seconds for the item, together with token and mac. The response is
        // parsed, but the result does not change any state.
        LogUtil.i("time========================" + time);
        VolleyUtil.postString(context, "/api/public/userAction/watching",
                new VolleyUtil.OnSuccessStringListener()
                {
                    @Override
                    public void OnSuccess(String response, List meListInfos)
                    {
                        Gson gson = new Gson();
                        DateResponseInfo dateResponseInfo = gson.fromJson(response, DateResponseInfo.class);
                        dateResponseInfo.errorCode.equals("0");
                    }
                }, new VolleyUtil.OnPostListener()
                {
                    @Override
                    public Map<String, String> getPostParams()
                    {
                        VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                        VolleyUtil.PostValues.put("itemId", id);
                        VolleyUtil.PostValues.put("seconds", time + "");
                        LogUtil.i("seconds====" + time);
                        LogUtil.i("itemid=" + id + "&seconds=" +
                                time + "&mac=" +
                                MyApplication.spUtil.get("mac"));
                        return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                    }
                });
    }

}
