/*
 * Discovery screen that fetches a category list from the server and shows it in two places: as a
 * horizontal row of tabs in recyclerViewItem and as one DisCoverDetailsFragment page per category
 * in mViewpager. The selection is kept in each category's isSelect flag inside dataList, and both
 * the tab adapter and the pager listener read and write it. Tapping a tab moves the pager, and
 * swiping the pager marks the matching tab and scrolls the row to it. The network callback builds
 * the tab adapter before the pager, because the page listener uses searchItemAdapter.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchItemAdapter;
import com.xiao.globteam.app.myapplication.fragment.DisCoverDetailsFragment;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DisCoverActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.title_back)
    ImageView ivBack;

    //数据
    private Context context = this;
    /**
     * Starts empty so that initView always triggers the first fetch; the parsed response list
     * later replaces it as a whole.
     */
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();


    @BindView(R.id.recycleview_item)
    RecyclerView recyclerViewItem;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;//页面滑动


    private DisCoverDetailsFragment disCoverDetailsFragment;

    private SearchItemAdapter searchItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_newdiscover);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Makes the tab row a horizontal list, then turns off change animations so the
        // notifyItemChanged calls made on every selection switch don't cross-fade the tabs.
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerViewItem, RecyclerView.HORIZONTAL);
        ((SimpleItemAnimator) recyclerViewItem.getItemAnimator()).setSupportsChangeAnimations(false);
        if (dataList == null || dataList.size() <= 0) {
            netList();
        }

        // rlTitile is filled by ButterKnife.bind in onCreate, which runs before initView, even
        // though its field is declared further down.
        rlTitile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchResultActivity.startIntent(context);
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /*************以下是分类数据******************/

    private void netList() {
        // The query takes language, mac and token from the app's stored values; the post-parameter
        // callback below also supplies a size of 10.
        String url = "/api/public/category?langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token");

        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String s, List list) {
                Gson gson = new Gson();
                ListInfo listInfo = gson.fromJson(s, ListInfo.class);

                dataList = listInfo.data;
                setHead();
                // With a null or empty list no pages are built, and setHead builds no adapter
                // either. Otherwise the first category is pre-selected to match page 0.
                if (dataList != null && dataList.size() > 0) {
                    dataList.get(0).isSelect = true;
                    initViewParge();

                }


            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues
                        .put("size", "10");
            }
        });
    }

    @BindView(R.id.rl_title)
    RelativeLayout rlTitile;

    private void initViewParge() {

        // Keeps up to two pages on each side of the current one alive, so nearby category pages
        // aren't recreated while swiping.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.setCurrentItem(0);
        int size = dataList.size();
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        for (int i = 0; i < size; i++) {
            disCoverDetailsFragment = new DisCoverDetailsFragment();
            Bundle bundle = new Bundle();
            // Each page gets its category id and its index as a string, e.g. the fourth category
            // gets "int" = "3". The arguments are set before the adapter is attached, so they are
            // in place before any page is created.
            bundle.putString("id", dataList.get(i).categoryId);
            bundle.putString("int", i + "");
            fragmentAdapter.addFragment(disCoverDetailsFragment, dataList.get(i).categoryTitle);
            disCoverDetailsFragment.setArguments(bundle);
        }
        mViewpager.setAdapter(fragmentAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every selected flag, not just the first one found, then marks the tab for
                // this page and scrolls the row so that tab stays visible.
                int listSize = dataList.size();
                for (int i = 0; i < listSize; i++) {
                    ListInfo.ResponseInfoBean info = dataList.get(i);
                    if (info.isSelect) {
                        info.isSelect = false;
                        searchItemAdapter.notifyItemChanged(i);
                    }
                }
                dataList.get(position).isSelect = true;
                searchItemAdapter.notifyItemChanged(position);
                recyclerViewItem.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setHead() {

        if (dataList != null && dataList.size() > 0 && context != null) {
            // The adapter works on the same dataList, so flipping isSelect here and notifying that
            // position is enough to redraw a tab.
            searchItemAdapter = new SearchItemAdapter(context, dataList);
            recyclerViewItem.setAdapter(searchItemAdapter);
            searchItemAdapter.notifyDataSetChanged();
            searchItemAdapter.setOnItemClickListener(this);
        }
    }

    /***
     * 适配器回调
     * **/
    @Override
    public void onItemClick(View view, int pos) {
        // A click only counts when the clicked item view contains rl_content. Example: with tab 0
        // selected, tapping tab 2 clears 0, marks 2 and moves the pager to page 2. The resulting
        // onPageSelected(2) clears and re-marks 2 and scrolls the row, which leaves the same
        // single selection.
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);

        if (rlContent != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                ListInfo.ResponseInfoBean bean = dataList.get(i);
                if (bean.isSelect) {
                    bean.isSelect = false;
                    searchItemAdapter.notifyItemChanged(i);
                }
            }
            dataList.get(pos).isSelect = true;
            searchItemAdapter.notifyItemChanged(pos);
            mViewpager.setCurrentItem(pos);

        }

    }


    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, DisCoverActivity.class);
        ((Activity) context).startActivity(intent);

    }

}
