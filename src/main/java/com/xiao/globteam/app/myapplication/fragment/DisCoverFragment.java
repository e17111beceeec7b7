/*
 * Shows a discovery screen with a horizontal row of categories, fetched first, and below it the
 * items of the chosen category, grouped in sixes. initView sets up both lists, runs the category
 * request when no categories are held, and hooks up the title bar and the pull header and footer.
 * The category reply fills the row through setHead and loads the first category's items. A
 * category click, the header and the footer each call the item request, with currentPage as the
 * offset: the footer moves it on by 10 and the others reset it to 0. Full loads replace
 * recommentList and build a new DisCoverAdapter, while footer loads append to the list and refresh
 * that adapter.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.google.gson.Gson;
import com.sak.ultilviewlib.UltimateRefreshView;
import com.sak.ultilviewlib.interfaces.OnFooterRefreshListener;
import com.sak.ultilviewlib.interfaces.OnHeaderRefreshListener;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.SearchResultActivity;
import com.xiao.globteam.app.myapplication.adapter.DisCoverAdapter;
import com.xiao.globteam.app.myapplication.adapter.MeiTuanHeaderAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchItemAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchListAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from the category row; setHead registers this fragment on its adapter.
 */
public class DisCoverFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.recycleview_item)
    RecyclerView recyclerViewItem;
    private SearchItemAdapter searchItemAdapter;
    private SearchListAdapter searchListAdapter;
    /**
     * Categories from the category request; a row click position indexes into this list, which is
     * the same list given to SearchItemAdapter.
     */
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    //页数
    private int currentPage = 0;
    /**
     * Items of the current category loaded so far; after a full load it refers to the reply list
     * itself.
     */
    private List<ListInfo.ResponseInfoBean> recommentList = new ArrayList<>();
    private DisCoverAdapter disCoverAdapter;
    /**
     * Category whose items are shown, set from the first category and then from clicks. It stays
     * null until the category reply arrives, and string concatenation then puts "null" into the
     * URL.
     */
    private String caid;
    /**
     * Pull-down header reloads the current category; pull-up footer loads its next page.
     */
    @BindView(R.id.refreshView)
    UltimateRefreshView mUltimateRefreshView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitile;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_newdiscover;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerViewItem, RecyclerView.HORIZONTAL);
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerView, RecyclerView.VERTICAL);

        // Categories are requested only when none are held yet.
        if (dataList == null || dataList.size() <= 0) {
            netList();
        }
        rlTitile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar opens the search screen.
                SearchResultActivity.startIntent(getActivity());


            }
        });


        mUltimateRefreshView.setBaseHeaderAdapter(new MeiTuanHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter();
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // The header resets the offset at once, then after two seconds drops the held
                // items and runs a full load.
                currentPage = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recommentList.clear();
                        netList(false, currentPage, caid);
                    }
                }, 2000);
            }

        });
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(UltimateRefreshView view) {
                // The footer moves the offset on by 10 to match size=10 in the URL (0, 10, 20, …)
                // before its 200 ms delay, then appends that page.
                currentPage = currentPage + Integer.valueOf("10");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netList(true, currentPage, caid);
                    }
                }, 200);
            }
        });

    }

    //请求数据
    public List<ListInfo.ResponseInfoBean> data = new ArrayList<>();

    /**
     * Requests the category list; its reply fills the row and starts the first item load.
     */
    private void netList() {
        String url = "/api/public/category?langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List ls) {
                // This reply is parsed as it comes, with no decryption, unlike the item reply.
                ListInfo listInfo = new Gson().fromJson(response, ListInfo.class);
                dataList = listInfo.data;
                // setHead runs before the emptiness check here and does its own check.
                setHead();
                if (dataList != null && dataList.size() > 0) {
                    // The first category becomes current and its items are loaded as a full load
                    // from the current offset.
                    caid = dataList.get(0).categoryId;
                    netList(false, currentPage, caid);

                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Only size "10" is set for this request.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * isLoad true appends a page for the footer, and false replaces the list. index is the item
     * offset and id the category. The URL carries size=10 and a fixed filter value.
     */
    private void netList(boolean isLoad, int index, String id) {
        String url = "/api/public/category/items?mac=" + MyApplication.spUtil.get("mac") + "&categoryId=" + id + "&startIndex=" + index + "&size=10&langCode=" + MyApplication.spUtil.get("language")
                + "&filter=%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D"
                + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.get(getActivity(), url, new VolleyUtil.OnSuccessListener2() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnSuccess(String response, String errno, List ls) {
                // Only errno "0" changes the list; any other code only ends the header or footer
                // refresh.
                if (errno.equals("0")) {
                    if (!TextUtils.isEmpty(response)) {
                        // The decrypted reply is a JSON array, wrapped as the "data" field so Gson
                        // can map it onto ListInfo.data.
                        String json = "{ \"data\":" + Encrypt.decrypt(response) + "}";
                        ListInfo listInfo = new Gson().fromJson(json, ListInfo.class);
                        data = listInfo.data;
                    } else {
                        data = ls;
                    }
                    // A reply without data reads as an empty page.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    if (isLoad) {
                        // The append path reuses the adapter made by the last full load, or makes
                        // one when no full load has come back yet. The whole list is grouped again
                        // in sixes.
                        recommentList.addAll(data);
                        // The whole list is regrouped, e.g. 10 held plus 10 new gives 20 items,
                        // which is groups of 6, 6, 6 and 2.
                        if (recommentList != null && recommentList.size() > 0) {
                            List<List<ListInfo.ResponseInfoBean>> searchInfoBeanList = createList(recommentList, 6);
                            if (disCoverAdapter == null) {
                                disCoverAdapter = new DisCoverAdapter(getActivity(), searchInfoBeanList);
                                recyclerView.setAdapter(disCoverAdapter);
                            } else {
                                disCoverAdapter.refresh(searchInfoBeanList);
                            }
                        }
                        // The footer is ended only after the list is updated.
                        mUltimateRefreshView.onFooterRefreshComplete();
                    } else {
                        // The header is ended before the list is replaced.
                        mUltimateRefreshView.onHeaderRefreshComplete();
                        recommentList = data;
                        if (recommentList != null && recommentList.size() > 0) {
                            List<List<ListInfo.ResponseInfoBean>> searchInfoBeanList = createList(recommentList, 6);
                            // The adapter needs the activity as context, so none is built once the
                            // fragment has no activity.
                            if (searchInfoBeanList != null && searchInfoBeanList.size() > 0 && getActivity() != null) {
                                disCoverAdapter = new DisCoverAdapter(getActivity(), searchInfoBeanList);
                                recyclerView.setAdapter(disCoverAdapter);
                            }
                        } else {
                            // An empty first page empties the shown list.
                            disCoverAdapter = new DisCoverAdapter(getActivity(), new ArrayList<>());
                            recyclerView.setAdapter(disCoverAdapter);
                        }

                    }


                } else if (isLoad) {
                    // A non-zero errno only ends whichever refresh started this request.
                    mUltimateRefreshView.onFooterRefreshComplete();
                } else {
                    mUltimateRefreshView.onHeaderRefreshComplete();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            // These values are fixed: startIndex is always "0" and size "10", whatever offset the
            // URL carries.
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

    /**
     * Builds the category row and registers this fragment for its clicks; it does nothing when
     * there are no categories or the fragment has no activity.
     */
    private void setHead() {
        if (dataList != null && dataList.size() > 0 && getActivity() != null) {
            searchItemAdapter = new SearchItemAdapter(getActivity(), dataList);
            recyclerViewItem.setAdapter(searchItemAdapter);
            searchItemAdapter.setOnItemClickListener(this);
        }


    }

    public void setting(Context context, List<ListInfo.ResponseInfoBean> responseInfoBeanList) {
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 10);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        OnePlusNLayoutHelper oneLayout = new OnePlusNLayoutHelper();
        oneLayout.setBgColor(R.color.colorPrimary);
        oneLayout.setPadding(5, 5, 5, 5);
        oneLayout.setColWeights(new float[]{50f});
        oneLayout.setMargin(10, 20, 10, 10);
        searchListAdapter = new SearchListAdapter(context, responseInfoBeanList.subList(0, 5), oneLayout);
        delegateAdapter.addAdapter(searchListAdapter);

    }

    //    点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Only a click on a view that holds rl_content changes the category. The new category's
        // items, from its first page, replace the shown list.
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);
        if (rlContent != null) {
            // The clicked category becomes current and its items load from offset 0, replacing the
            // shown list.
            caid = dataList.get(position).categoryId;
            currentPage = 0;
            netList(false, currentPage, caid);
        }
    }

    /**
     * Same grouping as in DisCoverDetailsFragment, used here with groups of six, e.g. 14 items
     * give groups of 6, 6 and 2. An empty list gives no groups, and PageSize zero makes the
     * division throw.
     */
    public static List<List<ListInfo.ResponseInfoBean>> createList(List<ListInfo.ResponseInfoBean> data, int PageSize) {
        List<List<ListInfo.ResponseInfoBean>> list = new ArrayList<>();//返回的分组的集合
        List<ListInfo.ResponseInfoBean> pageList;//分组
        //pageIndex代表是当前的分组的索引，i就是代表data的索引数
        int listSize = data.size();//总的数据大小
        // Rounds up: 14 % 6 = 2, so 14 / 6 + 1 = 3 groups.
        int pageCount = listSize % PageSize == 0 ? listSize / PageSize : listSize / PageSize + 1;//页数
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            pageList = new ArrayList();
            int j = pageIndex * PageSize;
            // Slots past the end of data are skipped, so only the last group can be shorter.
            for (int i = j; i <= PageSize * (pageIndex + 1) - 1; i++) {
                if (i <= listSize - 1) {
                    pageList.add(data.get(i));
                }
            }
            list.add(pageList);
        }
        return list;
    }
}
