/*
 * Shows a paged list of message groups fetched from the server, and reports unread message ids
 * back to it when the screen pauses. initView either reuses the application-wide allData cache
 * (for type "all") or requests a first page through netList. netList replaces or extends dataList
 * and gathers unread msgIds into list, while seeting builds a new MessageAdapter over dataList.
 * The adapter's onRefush callback pages further using the last group's latestTs. onPause hands
 * list to netPut, whose success broadcasts REFUSH, which the receiver registered in onCreateView
 * answers by reloading the first page.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.AllCommentActivity;
import com.xiao.globteam.app.myapplication.activity.LikesActivity;
import com.xiao.globteam.app.myapplication.adapter.MessageAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.info.VolleyInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements
        OnItemClickListener, MessageAdapter.OnItemViewClickListener, MessageAdapter.OnItemViewOnRefush {
    /**
     * Broadcast action names; REFUSH makes mBroadcastReceiver reload the first page and is sent by
     * netPut on success and by onDestroyView.
     */
    private static final String REFUSH = "refush";
    private static final String REFUSHLIKE = "refushLike";
    /**
     * Groups shown by the adapter; a first-page load replaces it (null if the response has no
     * data) and paging appends to it.
     */
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MessageAdapter messageAdapter;
    @BindView(R.id.tv_3006)
    TextView tvnoThing;
    private boolean isFllow = false;
    /**
     * Whether another page may exist; cleared when a first page has fewer than 10 groups or a
     * paging request returns none, and set again before every full reload.
     */
    private boolean isMare = true;
    private List<ListInfo.Info> newCombined = new ArrayList<>();
    /**
     * endTime for the next request: the current timestamp for a full reload, or the last group's
     * latestTs when paging.
     */
    private String time;
    @BindView(R.id.rl_progressWheel)
    RelativeLayout progressWheel;
    /**
     * msgIds of unread entries from the last first-page load or from the cache; paging does not
     * add to it, and onPause reports it.
     */
    private List<String> list;

    @Override
    protected void initView() {
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerView, RecyclerView.VERTICAL);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        time = TimeUtil.getTimeStame();
        // getArguments() must be non-null here; type "all" reuses a non-empty cache without a
        // request, and anything else, or an empty cache, fetches the first page.
        if (!TextUtils.isEmpty(getArguments().getString("type")) && getArguments().getString("type").equals("all")) {
            if (MyApplication.getIntance().allData != null && MyApplication.getIntance().allData.size() > 0) {
                dataList = MyApplication.getIntance().allData;
                seeting();
                list = new ArrayList<>();
                // Same unread scan as netList runs on a fresh first page, here over the cached
                // groups.
                for (int i = 0; i < MyApplication.getIntance().allData.size(); i++) {
                    for (int j = 0; j < MyApplication.getIntance().allData.get(i).combined.size(); j++) {
                        if (MyApplication.getIntance().allData.get(i).combined.get(j).readed.equals("false")) {
                            list.add(MyApplication.getIntance().allData.get(i).combined.get(j).msgId);
                        }
                    }
                }

            } else {
                netList(false, time);
            }

        } else {
            netList(false, time);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms, restarts from the current timestamp with paging re-enabled; the
                // spinner is stopped by netList's success callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int count = 0;
                        if (dataList != null)
                            count = dataList.size();
                        isMare = true;
                        time = TimeUtil.getTimeStame();
                        netList(false, time);

                    }
                }, 2000);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断列表是否处于顶部，处于顶部时才允许下拉刷新
                float scrollY = 0;
                if (recyclerView == null || recyclerView.getChildCount() == 0)
                    scrollY = 0;
                else
                    scrollY = recyclerView.getChildAt(0).getTop();
                // The first child's top goes negative once the list has scrolled, e.g. -40
                // disables the swipe gesture, while 0 at the top enables it.
                swipeRefreshLayout.setEnabled(scrollY >= 0);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Unregistered in onDestroyView.
        registerBoradcastReceiver();
        // Fills the @BindView fields through MessageFragment_ViewBinding; they are null before
        // this call.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 获取消息
     */
    private void netList(final boolean isLoading, String endTime) {
        String url;
        // Type "all" asks for every message; other types add unRead=true. Both request 10 groups
        // bounded by endTime.
        if (!TextUtils.isEmpty(getArguments().getString("type")) && getArguments().getString("type").equals("all")) {
            url = "/api/private/msg" + "?endTime=" + endTime + "&size=10" + "&token=" + MyApplication.spUtil.get("token") + "&langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac");
        } else {
            url = "/api/private/msg" + "?endTime=" + endTime + "&size=10" + "&token=" + MyApplication.spUtil.get("token") + "&unRead=true" + "&langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac");
        }
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String info, List list) {
                // Indicators are stopped before parsing, so they end even when the page comes back
                // empty.
                swipeRefreshLayout.setRefreshing(false);
                if (recyclerView != null)
                    recyclerView.loadMoreComplete();
                if (progressWheel != null)
                    progressWheel.setVisibility(View.GONE);
                ListInfo listInfo = new Gson().fromJson(info, ListInfo.class);
                // Paging appends to dataList and refreshes the existing adapter; an empty page
                // turns paging off and shows the no-more footer.
                if (isLoading) {
                    if (listInfo.data != null && listInfo.data.size() > 0) {
                        int count = dataList.size();
                        dataList.addAll(listInfo.data);
                        messageAdapter.refresh(dataList);
                    } else {
                        isMare = false;
                        recyclerView.noMoreLoading();
                    }

                } else {
                    // A first page replaces dataList and seeting rebuilds the adapter; fewer than
                    // 10 groups, e.g. 7, means there is no further page, so paging is turned off.
                    dataList = listInfo.data;
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.size() < 10)
                            isMare = false;
                        seeting();
                    } else {
                        isMare = false;
                        tvnoThing.setVisibility(View.VISIBLE);
                    }

                    // Rebuilt from scratch, dropping ids gathered earlier; an entry counts as
                    // unread when readed is the string "false".
                    MessageFragment.this.list = new ArrayList<>();
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            for (int j = 0; j < dataList.get(i).combined.size(); j++) {
                                if (listInfo.data.get(i).combined.get(j).readed.equals("false")) {
                                    MessageFragment.this.list.add(dataList.get(i).combined.get(j).msgId);
                                }
                            }
                        }
                    }
                }


            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Also supplies size=10 as a request parameter through VolleyUtil.PostValues.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * Runs on every first-page load: a new adapter is created over dataList with all three
     * callbacks wired to this fragment. It also empties the application-wide data list; with no
     * data, or when detached from the activity, the adapter is left as is, and without data the
     * empty-state text shows.
     */
    private void seeting() {
        if (dataList != null && dataList.size() > 0 && getActivity() != null) {
            if (MyApplication.getIntance().data != null && MyApplication.getIntance().data.size() > 0)
                MyApplication.getIntance().data.clear();
            tvnoThing.setVisibility(View.GONE);
            messageAdapter = new MessageAdapter(getActivity(), dataList);
            recyclerView.setAdapter(messageAdapter);
            messageAdapter.setOnItemClickListener(this);
            messageAdapter.setOnItemViewClickListener(this);
            messageAdapter.setmOnItemReush(this);
            messageAdapter.notifyDataSetChanged();
        } else {
            tvnoThing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Collects every msgId of the tapped group and serialises them to JSON.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.get(position).combined.size(); i++) {
            list.add(dataList.get(position).combined.get(i).msgId);
        }

        if (dataList.get(position).combined != null && dataList.get(position).combined.size() > 1) {
            // Seeded with the first entry; each other user is added once, so the list screens below
            // open only for more than one user. It keeps the previous tap's content when this
            // group has a single entry.
            newCombined = new ArrayList<>();
            newCombined.add(dataList.get(position).combined.get(0));
            for (int i = 0; i < dataList.get(position).combined.size(); i++) {
                String userId = dataList.get(position).combined.get(i).uId;
                boolean exists = false;
                for (int j = 0; j < newCombined.size(); j++) {
                    // Linear scan over the users kept so far; e.g. uIds a, b, a leave two entries,
                    // a then b.
                    if (newCombined.get(j).uId.equals(userId))
                        exists = true;
                }
                if (!exists)
                    newCombined.add(dataList.get(position).combined.get(i));
            }
        }
        String[] msgIds = list.toArray(new String[list.size()]);
        String jsonstring = new Gson().toJson(msgIds);
        // Grouped LIKE and SUBSCRIBE messages open the user list only when more than one distinct
        // user appears; REPLY_AT and REPLY open the comment screen for the first entry's item when
        // its itemId and itemType are set; every other case does nothing.
        if (dataList.get(position).msgType.equals("LIKE") && dataList.get(position).combined != null && dataList.get(position).combined.size() > 1 && newCombined.size() > 1) {
            LikesActivity.startIntent(getActivity(), dataList.get(position).combined, "like");
        } else if (dataList.get(position).msgType.equals("SUBSCRIBE") && dataList.get(position).combined != null && dataList.get(position).combined.size() > 1 && newCombined.size() > 1) {
            LikesActivity.startIntent(getActivity(), dataList.get(position).combined, "follow");
        } else if (dataList.get(position).msgType.equals("REPLY_AT") && dataList.get(position).combined != null && dataList.get(position).combined.get(0).itemId != null && dataList.get(position).combined.get(0).itemType != null)
            startIntent(getActivity(), dataList.get(position).combined.get(0).itemId, "", "at", dataList.get(position).combined.get(0).uId, dataList.get(position).combined.get(0).itemType);
        else if (dataList.get(position).msgType.equals("REPLY") && dataList.get(position).combined != null && dataList.get(position).combined.get(0).itemId != null && dataList.get(position).combined.get(0).itemType != null)
            startIntent(getActivity(), dataList.get(position).combined.get(0).itemId, "", "comment", dataList.get(position).combined.get(0).uId, dataList.get(position).combined.get(0).itemType);

    }

    /**
     * 跳转
     *
     * @param context
     * @param postId
     * @param replayId
     * @param comType
     * @param atUid
     * @param itemType
     */
    public static void startIntent(Context context, String postId, String replayId, String comType, String atUid, String itemType) {
        // Carries the item id, reply id, comment type ("at" or "comment" from onItemClick), the
        // user id and item type as extras; context must be an Activity for the cast below.
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra("itemId", postId);
        intent.putExtra("replayId", replayId);
        intent.putExtra("comType", comType);
        intent.putExtra("atUid", atUid);
        intent.putExtra("itemType", itemType);
        ((Activity) context).startActivity(intent);
    }


    /**
     * 上报已读消息
     */
    private void netPut(String msgIds, final int i) {
        // The token goes in the query string; msgIds (a JSON array string), mac and an empty ip
        // form the request body.
        String url = "/api/private/msg?token=" + MyApplication.spUtil.get("token");
        Map<String, String> map = new HashMap<>();
        map.put("msgIds", msgIds);
        map.put("mac", MyApplication.spUtil.get("mac"));
        map.put("ip","");
        // The map goes through Gson and back into a JSONObject because putJsonLisNO takes a
        // JSONObject.
        String jsonstring=new Gson().toJson(map);
        try {
            myJsonObject=new JSONObject(jsonstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.putJsonLisNO(getActivity(), url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {

            @Override
            public void OnSuccess(String info) {
                VolleyInfo volleyInfo = new Gson().fromJson(info, VolleyInfo.class);
                // Only errorCode "0" broadcasts REFUSH, which triggers a first-page reload in any
                // registered receiver, and clears the application-wide data list.
                if (volleyInfo.errorCode.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction(REFUSH);
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent);
                    }

                    MyApplication.getIntance().data.clear();
                }
            }
        });
    }

    /**
     * Listens for REFUSH and REFUSHLIKE, but onReceive acts only on REFUSH.
     */
    public  void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REFUSH);
        myIntentFilter.addAction(REFUSHLIKE);
        // Needs getActivity() to be non-null, which holds in onCreateView while the fragment is
        // attached.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // REFUSHLIKE falls through here; REFUSH reloads from the current timestamp with paging
            // re-enabled, like a swipe refresh but without the delay.
            if (intent.getAction().equals(REFUSH)) {
                time = TimeUtil.getTimeStame();
                isMare = true;
                netList(false, time);
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // REFUSH is sent before unregistering, so other receivers listening for it reload when
        // this view goes away.
        Intent intent = new Intent();
        intent.setAction(REFUSH);
        getActivity().sendBroadcast(intent);
        getActivity().unregisterReceiver(mBroadcastReceiver);

    }
    @Override
    public void onViewClick(int position, int type) {
            isFllow=true;
    }


    @Override
    public void onRefush(boolean isRefush) {
        // Requires a non-empty dataList; the last group's latestTs becomes endTime, so the request
        // continues after the last group shown, and the wheel stays visible until the response
        // arrives.
        if (isMare && isRefush) {
            time = dataList.get(dataList.size() - 1).latestTs;
            progressWheel.setVisibility(View.VISIBLE);
            netList(true, time);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause reports list as a JSON array, e.g. ["a","b"]; list is not cleared, so the
        // same ids are sent again on later pauses until a first-page load rebuilds it.
        if(list != null && list.size()>0){
            String[] msgIds = list.toArray(new String[list.size()]);
            String jsonstring = new Gson().toJson(msgIds);
            LogUtil.i("jsonstring===" + jsonstring);
            netPut(jsonstring, 0);
        }
    }
}
