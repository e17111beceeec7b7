/*
 * Shows one category's items as a vertical list grouped in rows of nine, fetched page by page from
 * the category items endpoint. initView reads the category id and page index from the fragment
 * arguments, sets up the swipe refresh and the list, and runs the first fetch. netList builds the
 * request, decodes the reply and either replaces recommentList (full load) or appends to it
 * (further page), then regroups it with createList. A full load builds a new DisCoverAdapter
 * through seeting and registers this fragment on it; onRefush then requests the next page by
 * moving the offset on by 18. isMare gates those page requests: an empty appended page clears it
 * and a full load sets it again.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.DisCoverAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchListAdapter;
import com.xiao.globteam.app.myapplication.adapter.VideoListAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemRefush;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback interfaces; onRefush loads further pages and onItemRefush does
 * nothing.
 */
public class DisCoverDetailsFragment extends BaseFragment implements OnItemRefush, DisCoverAdapter.OnItemViewOnRefush, VideoListAdapter.OnItemViewOnRefush {
    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    /**
     * Shows the no-more text after a full load that returns no items, and is hidden after one that
     * returns items.
     */
    @BindView(R.id.tv_3006)
    TextView tv3006;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Progress view, shown by onRefush while a further page is requested and hidden when any reply
     * arrives.
     */
    @BindView(R.id.rl_progressWheel)
    RelativeLayout relativeLayout;
    /**
     * Hidden on a full-load reply; nothing here shows it.
     */
    @BindView(R.id.tv_nomore)
    TextView tvNoMore;

    private SearchListAdapter searchListAdapter;
    private VideoListAdapter videoListAdapter;
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    //页数
    private int currentPage = 0;
    /**
     * Items loaded so far for this category, in order. A full load makes it the reply list itself,
     * and each further page is appended to it before the whole list is regrouped in nines.
     */
    private List<ListInfo.ResponseInfoBean> recommentList = new ArrayList<>();
    private DisCoverAdapter disCoverAdapter;
    /**
     * Category id, read again from the "id" argument before every request.
     */
    private String caid;
    /**
     * Value of the "int" argument; only "0" makes the first load show the loading dialog.
     */
    private String pageIndex;
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    /**
     * True while further pages may be requested; onRefush does nothing while it is false.
     */
    private boolean isMare = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discoverdetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated view; every view field stays null until
        // this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // The fragment must be created with arguments, since getArguments() is read here without a
        // null check.
        pageIndex = getArguments().getString("int");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits two seconds, then starts again from offset 0 with paging
                // reopened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 0;
                        isMare = true;
                        caid = getArguments().getString("id");
                        netList(false, currentPage, caid);
                    }
                }, 2000);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerView, RecyclerView.VERTICAL);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list's own pull and load-more gestures are turned off: the swipe layout does the
        // pull refresh, and further pages come through onRefush.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        caid = getArguments().getString("id");
        currentPage = 0;
        // Only the fragment whose "int" argument is "0" shows the loading dialog.
        if (!TextUtils.isEmpty(pageIndex) && pageIndex.equals("0")){
            DialogUtil.showLoading(getActivity(), false);
        }
        netList(false, currentPage, caid);


    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && recommentList != null){
            recommentList.size();
        }
    }

    /**
     * Items of the latest reply. It is public and overwritten by every reply, and after a full
     * load recommentList refers to this same list object.
     */
    public List<ListInfo.ResponseInfoBean> data = new ArrayList<>();
    /**
     * isLoad true appends a page and false replaces the list. index is the item offset sent as
     * startIndex and id is the category. Each request asks for 18 items.
     */
    private void netList(boolean isLoad, int index, String id) {
        // mac, language and token come from the shared preference helper. The URL must hold
        // "&token=" for the log line below, since indexOf would return -1 and substring(0, -1)
        // would throw.
        String url = "/api/public/category/items?mac=" + MyApplication.spUtil.get("mac") + "&categoryId=" + id + "&startIndex=" + index + "&size=18&langCode=" + MyApplication.spUtil.get("language")
                + "&token=" + MyApplication.spUtil.get("token");
        // the token is left out of the log
        LogUtil.i("url====" + url.substring(0, url.indexOf("&token=")));
        VolleyUtil.get(getActivity(), url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String response, String errno, List ls) {
                // Every reply, whatever its errno, ends the load-more state and hides the progress
                // view first.
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }

                // Only errno "0" changes the list. Any other code leaves what is shown as it was
                // and only ends a pull refresh.
                if (errno.equals("0")) {
                    if (!TextUtils.isEmpty(response)) {
                        // The decrypted reply is a JSON array; it is wrapped as the "data" field
                        // so Gson can map it onto ListInfo.data.
                        String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";

                        ListInfo listInfo = new Gson().fromJson(json, ListInfo.class);
                        data = listInfo.data;
                    } else {
                        // An empty response body falls back to the list that VolleyUtil passes in.
                        data = ls;
                    }
                    if (isLoad) {
                        // An empty further page ends load-more on the list and clears isMare, so
                        // later onRefush calls send no request.
                        if (data == null || data.size() <= 0) {
                            recyclerView.noMoreLoading();
                            isMare = false;

                        }else {
                            int i = recommentList.size() / 9;
                            // The new page is appended and the whole list is regrouped, e.g. 18
                            // held plus 18 new gives 36 items, which is 4 rows of 9, passed to the
                            // existing adapter.
                            recommentList.addAll(data);
                            if (recommentList != null && recommentList.size() > 0) {
                                List<List<ListInfo.ResponseInfoBean>> searchInfoBeanList = createList(recommentList, 9);
                                disCoverAdapter.refresh(searchInfoBeanList);
                            }

                        }
                    } else {
                        if (relativeLayout != null) {
                            relativeLayout.setVisibility(View.GONE);
                            tvNoMore.setVisibility(View.GONE);

                        }

                        // A full load ends the pull refresh and reopens paging.
                        swipeRefreshLayout.setRefreshing(false);
                        isMare = true;
                        // The reply list becomes the shown list, e.g. 20 items are split into rows
                        // of 9, 9 and 2.
                        recommentList = data;
                        if (recommentList != null && recommentList.size() > 0) {
                            List<List<ListInfo.ResponseInfoBean>> searchInfoBeanList = createList(recommentList, 9);
                            // The adapter needs the activity as context, so no adapter is built
                            // once the fragment has no activity.
                            if (searchInfoBeanList != null && searchInfoBeanList.size() > 0 && getActivity() != null){
                                seeting(searchInfoBeanList);
                            }
                           tv3006.setVisibility(View.GONE);
                        } else {
                            if (getActivity() != null) {
                                // An empty full load installs an adapter with no rows and shows
                                // the no-more text.
                                seeting(new ArrayList<>());
                                tv3006.setText(getActivity().getResources().getString(R.string.nomore_loading));
                                tv3006.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                    }
                } else if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new VolleyUtil.OnPostListener() {
            // All values here are fixed: startIndex is always "0" and size "18", whatever offset
            // the URL carries. The filter is the same fixed value that DisCoverFragment puts in
            // its URL.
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
     * Each full load builds a new adapter and registers this fragment on it; the append path then
     * refreshes this same adapter.
     */
    private void seeting(List<List<ListInfo.ResponseInfoBean>> searchInfoBeanList) {
        disCoverAdapter = new DisCoverAdapter(getActivity(), searchInfoBeanList);
        recyclerView.setAdapter(disCoverAdapter);
        disCoverAdapter.setmOnItemReush(this);

    }


    /**
     * Splits data into consecutive groups of PageSize, in order. The last group may be shorter,
     * and an empty list gives no groups. PageSize must be positive, since zero makes the division
     * throw.
     */
    public static List<List<ListInfo.ResponseInfoBean>> createList(List<ListInfo.ResponseInfoBean> data, int PageSize) {
        List<List<ListInfo.ResponseInfoBean>> list = new ArrayList<>();//返回的分组的集合
        List<ListInfo.ResponseInfoBean> pageList;//分组
        //pageIndex代表是当前的分组的索引，i就是代表data的索引数
        int listSize = data.size();//总的数据大小
        // Rounds the group count up, e.g. 20 items with PageSize 9 gives 20 % 9 = 2, so 20 / 9 + 1
        // = 3 groups.
        int pageCount = listSize % PageSize == 0 ? listSize / PageSize : listSize / PageSize + 1;//页数
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            pageList = new ArrayList();
            int j = pageIndex * PageSize;
            // Walks all PageSize slots of the group; the check below skips slots past the end, so
            // with 20 items the third group takes only indices 18 and 19.
            for (int i = j; i <= PageSize * (pageIndex + 1) - 1; i++) {
                if (i <= listSize - 1) {
                    pageList.add(data.get(i));
                }
            }
            list.add(pageList);
        }
        return list;
    }

    /**
     * Advances the offset by 18 to match size=18 in the URL (0, 18, 36, …), shows the progress
     * view and requests the next page, but only while isMare is true.
     */
    @Override
    public void onRefush(boolean isReush) {
        if (isMare) {
            currentPage = currentPage + Integer.valueOf("18");
            relativeLayout.setVisibility(View.VISIBLE);
            caid = getArguments().getString("id");
            netList(true, currentPage, caid);
        }

    }

    @Override
    public void onItemRefush(boolean isRefush) {
    }
}
