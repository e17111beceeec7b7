/*
 * Shows and posts comments for one item in one of three modes, chosen from the intent extras: a
 * paged list of top-level comments, a single reply thread (replayId), or the replies that mention
 * or belong to a user ("at"/owner, via atUid and comType). Every request goes through VolleyUtil
 * and carries the token, mac and language stored in MyApplication.spUtil. Replies are parsed with
 * Gson into CommentListInfo entries held in data, which AllCommentListAdapter renders. Adapter
 * callbacks set the shared reply target (replayContent, replytoUid, rootReplyId), and putReply
 * reads that target when posting. Deleting marks entries with onUse "0" and leaves them in data.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.AllCommentListAdapter;
import com.xiao.globteam.app.myapplication.info.CommentInfo;
import com.xiao.globteam.app.myapplication.info.CommentListInfo;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentActivity extends BaseActivity implements OnItemClickListener,
        AllCommentListAdapter.OnItemViewLangClick,
        AllCommentListAdapter.OnItemViewOnRefush,
        AllCommentListAdapter.OnItemViewPositionClick {


    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.title_title)
    TextView title;

    @BindView(R.id.iv_pop_avatar)
    ImageView       ivAvatar;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.recycleview1)
    RecyclerView atRecyclerView;
    /**
     * Entries the adapter shows. The first netList load and getAtRelpy replace this list, while
     * load-more, putReply and putReplyComment add to it. Click callbacks index into it by adapter
     * position, so it must stay the list the adapter was last refreshed with.
     */
    private List<CommentListInfo.ResponseInfoBean> data = new ArrayList<>();

    /**
     * Item whose comments are shown. It is sent with every list, post and owner request.
     */
    private String itemId;
    /**
     * A non-empty value selects thread mode. netList then calls the assigned endpoint, and
     * clearing the input box resets the reply target to the thread's root.
     */
    private String replayId;
    private AllCommentListAdapter allCommentListAdapter;
    private Context context = this;
    /**
     * Page size sent to the list endpoints. It is also the step added to currentPage and the
     * length below which a page counts as the last one.
     */
    private static final int size =   10;
    @BindView(R.id.et_comment)
    EditText etComment;

    /**
     * Reply target. replytoUid is the user replied to, and rootReplyId is the top-level comment
     * the reply is filed under. Both are sent only when non-empty, so a plain comment carries
     * neither.
     */
    private String replytoUid;
    private String rootReplyId;
    private String replayContent;
    /**
     * startIndex offset rather than a page number. With size 10 it takes the values 0, 10, 20 and
     * so on.
     */
    private int currentPage = 0;
    /**
     * Set to false once a short or empty page arrives. After that, onRefush(boolean) stops
     * requesting more.
     */
    private boolean isMare = true;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_allComment)
    TextView tvAllComment;
    @BindView(R.id.rl_progressWheel)
    RelativeLayout progressWheel;
    /**
     * itemType picks the details screen opened from tv_allComment. comType "at" chooses the
     * mention lookup and any other non-null value chooses the owner lookup. atUid is the user
     * whose replies are searched for.
     */
    private String itemType;
    private String comType;
    private String atUid;
    private int itemWidth = 0;

    /**
     * Extras are read before initView because initView picks the mode and the first request from
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_allcomment);
        ButterKnife.bind(this);
        itemId = getIntent().getStringExtra("itemId");
        replayId = getIntent().getStringExtra("replayId");
        comType = getIntent().getStringExtra("comType");
        atUid = getIntent().getStringExtra("atUid");
        itemType = getIntent().getStringExtra("itemType");
        // Root comment of the thread in replayId mode. netList() writes the fetched replies into
        // its children, so a caller that supplies it must give it a non-null children list.
        // startIntent() supplies none.
        responseInfoBean = (CommentListInfo.ResponseInfoBean) getIntent().getSerializableExtra("response");

        initView();
    }


    /**
     * Sets up both vertical lists, picks the mode from the extras and fires the first request. It
     * also loads the user's avatar and installs the watcher that resets the reply target.
     */
    @Override
    protected void initView() {
        super.initView();
        title.setText(getString(R.string.comment));
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView, RecyclerView.VERTICAL);
        XRecyclerUtil.initRecyclerViewLinearNor(context, atRecyclerView, RecyclerView.VERTICAL);
        // Both extras present selects "at"/owner mode. Results go to atRecyclerView and the paged
        // list is hidden.
        if (atUid != null && comType != null) {
            tvAllComment.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(comType) && comType.equals("at")) {
                title.setText(getString(R.string.reply_comment));
                getAtRelpy();
            } else {
                title.setText(getString(R.string.new_comment));
                putReplyComment();
            }
        } else {
           // Both branches make the same call. netList itself picks the endpoint from replayId.
           if (!TextUtils.isEmpty(replayId)) {
                netList( false, currentPage);
            } else {
               netList( false, currentPage);
            }
        }
        GlideUtil.glideImgRound(context, MyApplication.spUtil.get("avatar"), ivAvatar);

        swipeRefreshLayout.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        // The pull gesture is off. Loading more is driven only by the adapter's onRefush callback,
        // and the callbacks still call setRefreshing(false).
        swipeRefreshLayout.setEnabled(false);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field resets the reply target. In thread mode the "@name  " prefix
                // of the root is written back. The setText below fires this watcher again, but the
                // text is then non-empty, so it stops there. A thread that loaded no entry has no
                // root to write back, and is treated like the paged list.
                if (TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(replayId) && data.size() > 0) {
                        replayContent = "@" + data.get(0).uNm + "  ";
                        etComment.setText("@" + data.get(0).uNm + "  ");
                        etComment.setSelection(data.get(0).uNm.length() + 3);
                        replytoUid = data.get(0).uId;
                        rootReplyId = data.get(0).replyId;
                    } else {
                        rootReplyId = "";
                        replytoUid = "";
                    }

                }
            }
        });
    }

    /**
     * Posts the text in etComment. On errorCode "0" it hides the keyboard, broadcasts the result
     * and inserts the returned CommentInfo.data into data. An empty rootReplyId appends it as a
     * new top-level comment. Otherwise it goes into the children of the top-level entry whose
     * replyId matches, or, if a child matches, into that child's parent. Only the child-match
     * branch increments totalChildrenSize.
     */
    private void putReply() {
        VolleyUtil.postString(context, "/api/private/reply", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List meListInfos) {
                CommentInfo commentInfo = new Gson().fromJson(response, CommentInfo.class);
                if (commentInfo.errorCode.equals("0")) {
                    shouqi();
                    Intent it = new Intent();
                    // Receivers registered for "refushComment" get the root id and the new
                    // CommentInfo as JSON, so other screens can update too.
                    it.setAction("refushComment");
                    it.putExtra("id", rootReplyId );
                    it.putExtra("info", response);
                    sendBroadcast(it);
                    // The top-level match is checked first, and its break ends the whole search.
                    if (!TextUtils.isEmpty(rootReplyId)) {

                        for (int i = 0; i < data.size(); i++) {

                            if (data.get(i ).replyId.equals(rootReplyId )) {
                                if (data.get(i ).children == null) {
                                    data.get(i ).children = new ArrayList<>();
                                    data.get(i ).children.add(commentInfo.data);
                                } else {
                                    data.get(i ).children.add(commentInfo.data);
                                }
                                break;
                            } else {
                                // This break leaves only the inner loop, so later top-level
                                // entries are still scanned. totalChildrenSize is parsed as an
                                // integer, so a count of "3" becomes "4", and a non-numeric count
                                // throws NumberFormatException.
                                if (data.get(i).children != null ) {
                                    for (int j = 0; j < data.get(i).children.size(); j++) {
                                        if (data.get(i).children.get(j).replyId.equals(rootReplyId )) {
                                            data.get(i).children.add(commentInfo.data);
                                            data.get(i).totalChildrenSize = "" + (Integer.valueOf(data.get(i ).totalChildrenSize )+1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        data.add(commentInfo.data);
                    }
                    // Clearing the box fires the TextWatcher in initView. The watcher resets the
                    // reply target, and in thread mode it writes the root's "@name  " prefix back.
                    etComment.setText("");
                    // The first comment on an item without comments builds the adapter.
                    if (allCommentListAdapter != null) {
                        allCommentListAdapter.notifyDataSetChanged();
                    } else {
                        setCommentList(data);
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", itemId);
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                // The prefix is removed only if it is still present unchanged. With replayContent
                // "@Ann  " and text "@Ann  hello", "hello" is sent. If the user edited the prefix,
                // the whole text is sent.
                if (!TextUtils.isEmpty(replayContent) && etComment.getText().toString().contains(replayContent)) {
                    VolleyUtil.PostValues.put("replyContent", etComment.getText().toString().replace(replayContent, ""));
                } else {
                    VolleyUtil.PostValues.put("replyContent", etComment.getText().toString());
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
     * Handles the three bound views. tv_post does nothing while the box is empty.
     */
    @OnClick({R.id.title_back, R.id.tv_post, R.id.tv_allComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
              case R.id.tv_allComment:
                // Opens the item's details screen with comType "open".
                AllCommentActivity.startDetailsIntent(context, itemId, itemType, "open");
                break;
            case R.id.tv_post:
                if (!TextUtils.isEmpty(etComment.getText().toString())) {
                    putReply();
                }
                break;
        }
    }

    /**
     * An itemType of "IMAGE" opens ImageDetailsActivity, and any other value, null included, opens
     * VideoDetailsActivity. context is cast to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    public static void startDetailsIntent(Context context, String id, String itemType, String comType) {

        Intent intent;
        if (itemType != null && itemType.equals("IMAGE")) {
            intent = new Intent(context, ImageDetailsActivity.class);
        } else {
            intent = new Intent(context, VideoDetailsActivity.class);
        }
        intent.putExtra("id", id);
        intent.putExtra("comType", comType);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Loads comments. isLoading=false replaces data and builds a new adapter. isLoading=true
     * appends the result to data, or in thread mode to the children of data.get(0), the single
     * root.
     */
    private void netList(final boolean isLoading, int index) {
        // index and size go into the URL. With index 20 the query carries
        // "&startIndex=20&size=10". The assigned endpoint also carries replyId.
        String url;
        if (!TextUtils.isEmpty(replayId)) {
            url = "/api/public/reply/assigned" + "?mac=" + MyApplication.spUtil.get("mac") + "&startIndex=" + index + "&size=" + size + "&langCode=" + MyApplication.spUtil.get("language") + "&itemId=" + itemId + "&replyId=" + replayId + "&token=" + MyApplication.spUtil.get("token");
        } else {
            url = "/api/public/reply/paged" + "?mac=" + MyApplication.spUtil.get("mac") + "&startIndex=" + index + "&size=" + size + "&langCode=" + MyApplication.spUtil.get("language") + "&itemId=" + itemId + "&token=" + MyApplication.spUtil.get("token");
        }
        VolleyUtil.getComment(context, url, new VolleyUtil.OnSuccessListener2() {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String response, String errorCode,  List meListInfos) {

                // The load-more wheel and the refresh indicator are cleared on every response,
                // whatever errorCode is.
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (errorCode.equals("0")) {
                    // Only onRefush(boolean) passes true, and that callback comes from an adapter
                    // that exists. So allCommentListAdapter is non-null when refresh is called
                    // below.
                    if (isLoading) {
                        List<CommentListInfo.ResponseInfoBean> page;
                        if (!TextUtils.isEmpty(response)) {

                            // A non-empty response is decrypted and wrapped as {"data": ...} so
                            // Gson can map it onto CommentListInfo.data. An empty response means
                            // the list arrived already parsed in meListInfos.
                            String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                            CommentListInfo commentListInfo = new Gson().fromJson(json, CommentListInfo.class);
                            page = commentListInfo.data;

                        } else {
                            page = meListInfos;
                        }
                        // In thread mode the page holds more replies of the root; in the paged
                        // list (or a thread opened without its root) it holds more top-level
                        // comments.
                        if (TextUtils.isEmpty(replayId) || responseInfoBean == null) {
                            data.addAll(page);
                        } else {
                            if (data.get(0).children == null) {
                                data.get(0).children = new ArrayList<>();
                            }
                            data.get(0).children.addAll(page);
                        }

                        if (data != null && data.size() > 0) {
                            if (data != null && data.size() > 0) {
                                // A page shorter than size is the last one.
                                if (page.size() < size) {
                                    isMare = false;
                                }

                                allCommentListAdapter.refresh(data );
                            }

                        } else {
                            // An empty list after a load-more stops further loads.
                            isMare = false;
                        }


                    } else {
                        // First load. A null or empty result builds no adapter and leaves isMare
                        // true.
                        if (!TextUtils.isEmpty(response)) {

                            String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                            CommentListInfo commentListInfo = new Gson().fromJson(json, CommentListInfo.class);
                            data = commentListInfo.data;
                        } else {
                            data = meListInfos;

                        }

                        if (data != null && data.size() > 0) {
                            // A first page of, say, 7 entries is shorter than 10, so no load-more
                            // request follows.
                            if (data.size() < size) {
                                isMare = false;
                            }
                            List<CommentListInfo.ResponseInfoBean> list = new ArrayList<>();
                            // In thread mode the fetched replies become children of the root
                            // passed in. data is then replaced by a one-entry list holding that
                            // root. addAll copies the references first, so clearing the old list
                            // does not empty the root's children. Without a root passed in, the
                            // replies stay the list.
                            if (!TextUtils.isEmpty(replayId) && responseInfoBean != null) {
                                responseInfoBean.children.clear();
                                responseInfoBean.children.addAll(data);
                                replayContent = "@" + data.get(0).uNm + "  ";
                                etComment.setText("@" + data.get(0).uNm + "  ");
                                etComment.setSelection(data.get(0).uNm.length() + 3);
                                replytoUid = data.get(0).uId;
                                rootReplyId = data.get(0).replyId;

                                list.add(responseInfoBean);
                                data.clear();
                                data = list;
                            }
                            // This runs after the swap, so the reply target ends up as the root
                            // comment (the first reply when no root was passed in), overriding
                            // the target set just above.
                            if (!TextUtils.isEmpty(replayId)) {
                                replayContent = "@" + data.get(0).uNm + "  ";
                                etComment.setText("@" + data.get(0).uNm + "  ");
                                etComment.setSelection(data.get(0).uNm.length() + 3);
                                replytoUid = data.get(0).uId;
                                rootReplyId = data.get(0).replyId;

                            }
                            LogUtil.i("data.size==============" + data.size());
                            setCommentList(data);
                        }
                    }

                } else {
                    // Any errorCode other than "0" leaves data and the list as they were.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "18");
            }
        });
    }

    /**
     * Builds a fresh adapter on recyclerView on every call and registers this activity for all
     * four adapter callbacks. A null or empty list leaves recyclerView and allCommentListAdapter
     * as they were.
     */
    public void setCommentList(List<CommentListInfo.ResponseInfoBean> data) {
        if (data != null && data.size() > 0) {
            allCommentListAdapter = new AllCommentListAdapter(context);
            recyclerView.setAdapter(allCommentListAdapter);
            allCommentListAdapter.refresh(data);
            allCommentListAdapter.setOnItemClickListener(this);
            allCommentListAdapter.setmOnItemLongClick(this);
            allCommentListAdapter.setmOnItemPositionClick(this);
            allCommentListAdapter.setmOnItemReush(this);
        }
    }

    /**
     * Same as setCommentList but for atRecyclerView. Both share allCommentListAdapter, so
     * later notifyDataSetChanged calls reach whichever adapter was built last.
     */
    public void setAtCommentList(List<CommentListInfo.ResponseInfoBean> data) {
        if (data != null && data.size() > 0) {
            allCommentListAdapter = new AllCommentListAdapter(context);
            atRecyclerView.setAdapter(allCommentListAdapter);
            allCommentListAdapter.refresh(data);
            allCommentListAdapter.setOnItemClickListener(this);
            allCommentListAdapter.setmOnItemLongClick(this);
            allCommentListAdapter.setmOnItemPositionClick(this);
            allCommentListAdapter.setmOnItemReush(this);
        }
    }

    /**
     * Opens this screen for an item. A non-empty replayId selects thread mode. context must be an
     * Activity.
     */
    public static void startIntent(Context context, String id, String replayId) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra("itemId", id);
        intent.putExtra("replayId", replayId);
        ((Activity) context).startActivity(intent);
    }

    /**
     * A tap on a top-level entry makes its author the target and its own replyId the root, so the
     * reply is filed under it. The keyboard is raised about 100 ms later by showSoft.
     */
    @Override
    public void onItemClick(View view, int position) {
        replayContent = "@" + data.get(position).uNm + "  ";
        etComment.setText("@" + data.get(position).uNm + "  ");
        etComment.setSelection(data.get(position).uNm.length() + 3);
        showSoft();
        replytoUid = data.get(position).uId;
        rootReplyId = data.get(position).replyId;
    }


    /**
     * The view's tag tells top-level entries from replies. An untagged or empty-tagged view is the
     * top-level entry at position. Otherwise the tag is the parent's index in data and position is
     * the child's index: tag "2" with position 1 means data.get(2).children.get(1).
     */
    @Override
    public void onLongClick(final View view, final int position) {
        if (view.getTag() == null || TextUtils.isEmpty(view.getTag().toString()) || view.getTag().toString() == null) {
            new AlertDialog.Builder(context).setTitle("")//设置对话框标题
                    .setMessage(R.string.delete_this_comment)//设置显示的内容
                    .setCanceled(false)
                    .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            // Cancel only closes the dialog. Delete sends the request, and the
                            // entry is updated in place when the response arrives.
                            netDeleteComment(data.get(position).replyId);
                        }
                    }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {//添加返回按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
            // For a reply, the dialog opens only when the reply's uId equals the signed-in uId
            // stored under "uId". Otherwise the long click does nothing.
            if (!TextUtils.isEmpty(data.get(Integer.valueOf(view.getTag().toString())).children.get(position).uId) && !TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && data.get(Integer.valueOf(view.getTag().toString())).children.get(position).uId.equals(MyApplication.spUtil.get("uId"))) {
                new AlertDialog.Builder(context).setTitle("")//设置对话框标题
                        .setMessage(R.string.delete_this_comment)//设置显示的内容
                        .setCanceled(false)
                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                netDeleteComment(data.get(Integer.valueOf(view.getTag().toString())).children.get(position).replyId);
                            }
                        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        }


    }

    /**
     * Sends a DELETE for one reply id, with the token in the URL and a JSON body holding mac. The
     * body is built with Gson from a map and then parsed into a JSONObject. A parse failure is
     * only logged.
     */
    private void netDeleteComment(final String id) {

        String url = "/api/private/reply/" + id + "?token=" + MyApplication.spUtil.get("token");
        final Map<String, String> map = new HashMap<>();
        map.put("mac", MyApplication.spUtil.get("mac"));
        String json = new Gson().toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {

            @Override
            public void OnSuccess(String response) {

                DateResponseInfo responseInfo = new Gson().fromJson(response, DateResponseInfo.class);
                // On success, each top-level entry and each child whose replyId equals id gets
                // onUse "0", and the adapter is notified for each match. Entries stay in data, so
                // the positions and tags held by the adapter keep pointing at the same entries.
                if (
                        responseInfo.errorCode.equals("0")) {
                    for (int i = 0; i < data.size(); i++) {

                        for (int j = 0; data.get(i).children != null && j < data.get(i).children.size(); j++) {
                            if (data.get(i).children.get(j).replyId.equals(id)) {
                                data.get(i).children.get(j).onUse = "0";
                                allCommentListAdapter.notifyDataSetChanged();
                            }

                        }

                        if (data.get(i).replyId.equals(id)) {
                            data.get(i).onUse = "0";
                            allCommentListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * The adapter's load-more callback, whose argument is ignored. The offset advances before the
     * request, so the second page asks for startIndex 10. The wheel shown here is hidden in
     * netList's callback.
     */
    @Override
    public void onRefush(boolean isRefush) {
        LogUtil.i("上拉加载。。。。。。。。。。。。。。。。。。");
        if (isMare) {
            currentPage = currentPage + size;
            progressWheel.setVisibility(View.VISIBLE);
            netList( true, currentPage);
        }
    }



    /**
     * Root comment of the thread. In thread mode netList makes it the single entry of data, so
     * every position in data refers to it.
     */
    private CommentListInfo.ResponseInfoBean responseInfoBean;

    /**
     * A tap on a reply targets the reply's author, but rootReplyId is the parent's replyId, so the
     * new reply is filed under the top-level comment. For groupPosition 0 and childPosition 2, the
     * target is data.get(0).children.get(2) and the root is data.get(0).
     */
    @Override
    public void onRefush(int groupPosition, int childPosition) {
        replayContent = "@" + data.get(groupPosition).children.get(childPosition).uNm + "  ";
        etComment.setText("@" + data.get(groupPosition).children.get(childPosition).uNm + "  ");
        etComment.setSelection(data.get(groupPosition).children.get(childPosition).uNm.length() + 3);
        showSoft();
        replytoUid = data.get(groupPosition).children.get(childPosition).uId;
        rootReplyId = data.get(groupPosition).replyId;
    }

    /**
     * Makes the box focusable and focused, then asks the input method to show the keyboard. It
     * does nothing if the view is not bound.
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
     * Runs showKeyboard about 100 ms later through a Handler on the calling thread's looper, after
     * setText and setSelection have run.
     */
    private void showSoft() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * Called after a successful post. toggleSoftInput switches the keyboard's state rather than
     * forcing it closed.
     */
    private void shouqi() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Loads the item's replies that involve atUid and shows them on atRecyclerView. Every entry,
     * top-level or reply, whose uId equals atUid overwrites the target, so the last match in list
     * order wins. For a matching reply the root is its parent: a match on child 1 of entry 3 gives
     * rootReplyId = data.get(3).replyId.
     */
    private void getAtRelpy() {
        String url = "/api/private/reply/at?langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token") + "&itemId=" + itemId + "&atUid=" + atUid;
        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List meListInfos) {
                CommentListInfo info = new Gson().fromJson(response, CommentListInfo.class);
                // A response without data leaves the list and atRecyclerView untouched.
                if (info.data != null) {
                    data = info.data;
                    for (int i = 0; i < data.size(); i++) {
                        if (!TextUtils.isEmpty(data.get(i).uId) && data.get(i).uId.equals(atUid)) {
                            replayContent = "@" + data.get(i).uNm + "  ";
                            etComment.setText("@" + data.get(i).uNm + "  ");
                            etComment.setSelection(data.get(i).uNm.length() + 3);
                            replytoUid = data.get(i).uId;
                            rootReplyId = data.get(i).replyId;
                        }
                        if (data.get(i).children != null && data.get(i).children.size() > 0) {
                            for (int j = 0; j < data.get(i).children.size(); j++) {
                                if (!TextUtils.isEmpty(data.get(i).children.get(j).uId) && data.get(i).children.get(j).uId.equals(atUid)) {
                                    replayContent = "@" + data.get(i).children.get(j).uNm + "  ";
                                    etComment.setText("@" + data.get(i).children.get(j).uNm + "  ");
                                    etComment.setSelection(data.get(i).children.get(j).uNm.length() + 3);
                                    replytoUid = data.get(i).children.get(j).uId;
                                    rootReplyId = data.get(i).replyId;
                                }
                            }
                        }
                    }
                    setAtCommentList(data);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // This request adds only size "10". The item, user and credentials travel in the
                // URL.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * Posts to the owner endpoint, adding uids[] when atUid is set. On errorCode "0" it appends
     * the result to data, picks the reply target the same way getAtRelpy does, then notifies the
     * existing adapter or builds one on atRecyclerView.
     */
    private void putReplyComment() {
        VolleyUtil.postString(context, "/api/private/reply/owner", new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List meListInfos) {
                CommentListInfo info = new Gson().fromJson(response, CommentListInfo.class);
                if (info.errorCode.equals("0")) {
                    data.addAll(info.data);
                    for (int i = 0; i < data.size(); i++) {
                        if (!TextUtils.isEmpty(data.get(i).uId) && data.get(i).uId.equals(atUid)) {
                            replayContent = "@" + data.get(i).uNm + "  ";
                            etComment.setText("@" + data.get(i).uNm + "  ");
                            etComment.setSelection(data.get(i).uNm.length() + 3);
                            replytoUid = data.get(i).uId;
                            rootReplyId = data.get(i).replyId;
                        }
                        if (data.get(i).children != null && data.get(i).children.size() > 0) {
                            for (int j = 0; j < data.get(i).children.size(); j++) {
                                if (!TextUtils.isEmpty(data.get(i).children.get(j).uId) && data.get(i).children.get(j).uId.equals(atUid)) {
                                    replayContent = "@" + data.get(i).children.get(j).uNm + "  ";
                                    etComment.setText("@" + data.get(i).children.get(j).uNm + "  ");
                                    etComment.setSelection(data.get(i).children.get(j).uNm.length() + 3);
                                    replytoUid = data.get(i).children.get(j).uId;
                                    rootReplyId = data.get(i).replyId;
                                }
                            }
                        }
                    }
                    // In owner mode nothing builds an adapter before this response, so the first
                    // success builds the atRecyclerView adapter and later posts from putReply
                    // notify it.
                    if (allCommentListAdapter != null) {
                        allCommentListAdapter.notifyDataSetChanged();
                    } else {
                        setAtCommentList(data);
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("itemId", itemId);
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                if (!TextUtils.isEmpty(atUid)) {
                    VolleyUtil.PostValues.put("uids[]", atUid);
                }
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }
}
