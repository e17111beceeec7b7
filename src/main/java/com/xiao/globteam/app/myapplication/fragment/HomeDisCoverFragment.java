/*
 * Shows a two-column feed of recommended items, first from the JSON cached under "tuijian" and
 * then from the server. It supports swipe refresh, paging when the adapter asks for more, a timed
 * retry when the server answers code 3006, and like-state updates received by broadcast. netList
 * is the single fetch path: non-append mode caches the result and prepends it (or replaces the
 * list when it repeats), while append mode adds the next page. recommentList, currentPage, isMare
 * and handler are shared by all these paths, and the retry depends on handler, which
 * getLayoutResource creates.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.SearchResultActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.DisCoverAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoTuijianLstAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo.ResponseInfoBean;
import com.xiao.globteam.app.myapplication.listener.OnItemRefush;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现
 */
public class HomeDisCoverFragment extends BaseFragment implements OnItemRefush, DisCoverAdapter.OnItemViewOnRefush, VideoTuijianLstAdapter.OnItemViewClickListener, VideoTuijianLstAdapter.OnItemViewOnRefush ,XRecyclerView.LoadingListener{

    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    @BindView(R.id.tv_3006)
    TextView tv3006;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_progressWheel)
    RelativeLayout progressWheel;
    /**
     * Server start index of the last page requested, advanced in steps of 8 and reset to 0 by
     * swipe refresh.
     */
    private int currentPage = 0;
    /**
     * Backing list for videoTuijianLstAdapter; it is changed in place (clear, addAll) and the
     * adapter is then notified.
     */
    private List<ResponseInfoBean> recommentList = new ArrayList<>();
    /**
     * Items parsed from the most recent successful response, before they are merged into
     * recommentList.
     */
    public List<ResponseInfoBean> data = new ArrayList<>();

    private DisCoverAdapter disCoverAdapter;
    private VideoTuijianLstAdapter videoTuijianLstAdapter;
    /**
     * Whether onRefush may request another page; set false on an empty or short page and reset to
     * true by swipe refresh.
     */
    private boolean isMare = true;

    @Override
    protected int getLayoutResource() {
        // Message 1 is the 3006 retry: it empties the list, refreshes the adapter and refetches
        // currentPage in non-append mode. seeting() cancels a pending retry once items are shown.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    recommentList.clear();
                    if (videoTuijianLstAdapter != null) {
                        videoTuijianLstAdapter.notifyDataSetChanged();
                    }
                    netList(false, currentPage);
                }
            }
        };
        return R.layout.fragment_home_discover;
    }


    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.fllow_bg,
                R.color.minyellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the gesture; paging is reset so the first page is
                // fetched again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 0;
                        isMare = true;
                        netList(false, currentPage);
                    }
                }, 2000);
            }
        });

        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultActivity.startIntent(getActivity());

            }
        });

        // Two vertical staggered columns; change animations are turned off so items redrawn by
        // notify calls do not flash.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//item刷新无闪烁
        recyclerView.setLoadingListener(this);
        // XRecyclerView's own pull refresh is off so only the SwipeRefreshLayout triggers reloads,
        // while its loading listener stays attached.
        recyclerView.setPullRefreshEnabled(false);
        // With a non-empty cache the list is shown at once, then page 0 is fetched; a later
        // identical first item makes netList replace rather than duplicate the cached items.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("tuijian"))) {
            swipeRefreshLayout.setRefreshing(false);
            recommentList = new Gson().fromJson(MyApplication.spUtil.get("tuijian"), ListInfo.class).data;
            if (recommentList != null && recommentList.size() > 0) {
                seeting();
                netList(false, 0);
                List<List<ResponseInfoBean>> list = createList(recommentList, 9);
                if (list != null && list.size() > 0) {
                    getActivity();
                }
            } else {
                // No usable cache, so a loading dialog is shown while the first page is fetched.
                DialogUtil.showLoading(getActivity(), false);
                netList(false, currentPage);
            }
        } else {
            DialogUtil.showLoading(getActivity(), false);
            netList(false, currentPage);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        registerBoradcastReceiver();
        return view;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

    }

    private void seeting(List<List<ResponseInfoBean>> list) {
        if (disCoverAdapter == null) {
            videoTuijianLstAdapter = new VideoTuijianLstAdapter(getActivity(), recommentList);
            recyclerView.setAdapter(videoTuijianLstAdapter);
            videoTuijianLstAdapter.setOnItemViewClickListener(this);
        } else {
            videoTuijianLstAdapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0 && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the adapter on first use and attaches the click and load-more callbacks; later calls
     * only notify it. Both paths hide the 3006 notice.
     */
    private void seeting() {
        if (videoTuijianLstAdapter == null) {
            tv3006.setVisibility(View.GONE);
            videoTuijianLstAdapter = new VideoTuijianLstAdapter(getActivity(), recommentList);
            recyclerView.setAdapter(videoTuijianLstAdapter);
            videoTuijianLstAdapter.setOnItemViewClickListener(this);
            videoTuijianLstAdapter.setmOnItemReush(this);
        } else {
            tv3006.setVisibility(View.GONE);
            videoTuijianLstAdapter.notifyDataSetChanged();
        }
        // Removing all callbacks and messages cancels any pending 3006 retry now that items are on
        // screen.
        if (recommentList != null && recommentList.size() > 0&&handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 将一个list按每份count个拆分成多个list,主要通过偏移量来实现的
     */
    public static List<List<ResponseInfoBean>> createList(List<ResponseInfoBean> data, int count) {
        List<List<ResponseInfoBean>> result = new ArrayList<>();//最后的结果
        int totalSize = data.size();
        // Rounds up the chunk count: 20 items with count 9 gives 20 % 9 = 2, so 20 / 9 + 1 = 3
        // chunks holding items 0-8, 9-17 and 18-19. An empty list gives no chunks, and a count of
        // 0 throws ArithmeticException.
        int pageCount = totalSize % count == 0 ? totalSize / count : (totalSize / count + 1);
        for (int i = 0; i < pageCount; i++) {
            List<ResponseInfoBean> added = new ArrayList<>();
            for (int j = (i * count); j <= ((i + 1) * count) - 1; j++) {
                // This bound keeps the last chunk short instead of reading past the end of data.
                if (j <= data.size() - 1) {
                    added.add(data.get(j));
                }
            }
            result.add(added);
        }
        return result;
    }

    /**
     * Created in getLayoutResource; stays null until that has run.
     */
    Handler handler = null;

    private void netList(boolean isMore, int currentpage) {
        // Requests 8 items starting at currentpage, passing mac, language and token from the
        // shared preferences plus a fixed, already URL-encoded filter value.
        String url = "/api/public/recommendation/item"
                + "?mac=" + MyApplication.spUtil.get("mac")
                + "&startIndex=" + currentpage
                + "&size=" + 8
                + "&langCode=" + MyApplication.spUtil.get("language")
                + "&filter=%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D"
                + "&token="+MyApplication.spUtil.get("token");
        // Only logs whether a token exists, masking its value.
        LogUtil.i("token===="+(TextUtils.isEmpty(MyApplication.spUtil.get("token")) ? "" : "***"));
        VolleyUtil.get(getActivity(), url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String response, String code, List items) {
                // Every response, whatever its code, hides the paging spinner and stops the swipe
                // indicator.
                if (progressWheel != null) progressWheel.setVisibility(View.GONE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (code.equals("0")) {
                    if (!TextUtils.isEmpty(response)) {
                        // The decrypted payload is wrapped as the value of "data" so it parses
                        // into ListInfo, whose data field holds the item list.
                        String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                        ListInfo listInfo = new Gson().fromJson(json, ListInfo.class);
                        data = listInfo.data;
                    } else {
                        // An empty response falls back to the items list given by the callback, or
                        // to an empty list.
                        data = items != null ? items : new ArrayList<ResponseInfoBean>();
                    }
                    if (!isMore) {
                        // The fresh first page is saved in the same wrapped form that initView
                        // reads back on the next start.
                        MyApplication.spUtil.put("tuijian", "{ \"data\":" + new Gson().toJson(data) + "}");
                        // The first new item's itemId is searched for in the current list; a match
                        // means the page is already shown (for example the cached copy), so the
                        // list is cleared before the new items are inserted.
                        boolean isDuplicate = false;
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < recommentList.size(); i++) {
                                if (recommentList.get(i).itemId.equals(data.get(0).itemId)) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                        }
                        if (isDuplicate) {
                            recommentList.clear();
                        }
                        // New items go to the front, so a first page whose first item is unknown
                        // is placed ahead of the existing entries.
                        recommentList.addAll(0,data);
                        if (recommentList != null && recommentList.size() > 0) {
                            // Fewer than 8 items in total means the server has no further page, so
                            // paging stops.
                            if (recommentList.size() < 8) {
                                isMare = false;
                            }

                            seeting();
                            List<List<ResponseInfoBean>> list = createList(recommentList, 9);
                            if (list != null && list.size() > 0) {
                                getActivity();
                            }
                        }

                    } else {

                        if (data != null && data.size() > 0) {
                            // Old size, which is the index where appended items begin; it is
                            // passed to adapter.refresh.
                            int start = recommentList.size();
                            if (recommentList != null && recommentList.size() > 0) {
                                // This checks the list size before the new page is added.
                                if (recommentList.size() < 8) {
                                    isMare = false;
                                }

                                boolean isDuplicate = false;
                                for (int i = 0; i < recommentList.size(); i++) {
                                    if (recommentList.get(i).itemId.equals(data.get(0).itemId)) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                                // If the page's first item is already listed, the whole list is
                                // replaced by this page and fully redrawn; otherwise the page is
                                // appended and the adapter is told the start index of the new
                                // items.
                                if (isDuplicate) {
                                    recommentList.clear();
                                    recommentList.addAll(data);
                                    videoTuijianLstAdapter.notifyDataSetChanged();
                                } else {
                                    recommentList.addAll(data);
                                    videoTuijianLstAdapter.refresh(recommentList, start);

                                }

                            }

                        } else {
                            // An empty page ends paging.
                            isMare = false;
                        }

                    }

                } else if (code.equals("3006")) {
                    // Code 3006 shows its notice and schedules message 1 for 2000 ms later, which
                    // refetches until data arrives and seeting() cancels the loop.
                    tv3006.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Fills the shared VolleyUtil.PostValues map with mac, language, the same filter
                // value, start index "0" and size "18", independent of currentpage.
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", MyApplication.spUtil.get("language"));
                VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "18");
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemRefush(boolean isRemd) {
    }

    /**
     * Adapter callback asking for the next page; it is ignored once isMare is false. Each call
     * advances the start index by the page size of 8: 0, 8, 16.
     */
    @Override
    public void onRefush(boolean isRemd) {
        if (isMare) {
            currentPage += Integer.valueOf("8");
            // The spinner shown here is hidden at the start of netList's success callback.
            progressWheel.setVisibility(View.VISIBLE);
            netList(true, currentPage);
        }

    }

    @Override
    public void onViewClick(int position, int itemViewId) {
        // The position indexes recommentList directly, so it must match the adapter's item order.
        VideoDetailsActivity.startIntent(getActivity(),recommentList.get(position).itemId,recommentList.get(position).itemType);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView on the same activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refushLike");
        // Listens only for the "refushLike" action sent elsewhere when an item's like state
        // changes.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every item whose itemId equals the "id" extra gets liked set to "true" when the
            // "type" extra is "true", and to "false" for any other value; the adapter is redrawn
            // after each match.
            if (intent.getAction().equals("refushLike") && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
                for (int i = 0; i < recommentList.size(); i++) {
                    if(!TextUtils.isEmpty(recommentList.get(i).itemId)&&!TextUtils.isEmpty(intent.getStringExtra("id"))&&recommentList.get(i).itemId.equals(intent.getStringExtra("id"))){
                        if (intent.getStringExtra("type").equals("true")) {
                            recommentList.get(i).liked = "true";
                            videoTuijianLstAdapter.notifyDataSetChanged();

                        } else {
                            recommentList.get(i).liked = "false";
                            videoTuijianLstAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    public void scrollToTop() {
        // Scrolls only when the view is bound and there is at least one item.
        if (recyclerView != null && recommentList != null && recommentList.size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
