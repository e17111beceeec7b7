/*
 * Shows a horizontal strip of categories above a ViewPager with one detail page per category, and
 * keeps the highlighted strip row and the current page in step. On first load, netList fetches the
 * categories and puts a local "all" entry before them, then setHead builds the strip and
 * initViewParge builds the pages. Tapping a row moves the pager, and swiping the pager moves the
 * highlight. Both clear isSelect on each flagged entry and then set it on the chosen one. A
 * receiver registered in onCreateView and removed in onDestroyView swaps the "all" entry's image
 * when the avatar changes.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.SearchResultActivity;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.adapter.SearchItemAdapter;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.HeadImgUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewDisCoverFragment extends BaseFragment implements OnItemClickListener {


    @BindView(R.id.recycleview_item)
    RecyclerView recyclerViewItem;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitile;
    /**
     * Holds only the last page made in initViewParge's loop, because every page is also kept by
     * the adapter.
     */
    private DisCoverDetailsFragment disCoverDetailsFragment;
    /**
     * Shared by the strip and the pager, so index i is both strip row i and page i, with the local
     * "all" entry at 0 after netList.
     */
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    private SearchItemAdapter searchItemAdapter;
    private FragmentAdapter adapter;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_newdiscover;
    }

    @Override
    protected void initView() {
        //分类列表的初始化
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerViewItem, RecyclerView.HORIZONTAL);
        //禁掉item变化动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerViewItem.getItemAnimator();
        // With change animations off, the notifyItemChanged calls made on selection redraw rows in
        // place instead of cross-fading them.
        itemAnimator.setSupportsChangeAnimations(false);

        // Categories are fetched only while the list is empty, so rebuilding the view reuses the
        // loaded entries instead of appending them a second time, and shows them again.
        if (dataList == null || dataList.size() <= 0) {
            netList();
        } else {
            setHead();
            initViewParge();
        }
        /**跳转到搜索界面**/
        rlTitile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.startIntent(getActivity());
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each onCreateView registers the receiver anew and each onDestroyView removes it, so the
        // two calls stay paired per view.
        registerBoradcastReceiver();
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 获取类别
     */
    private void netList() {
        String url = "/api/public/category?langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List list) {
                ListInfo listInfo = new Gson().fromJson(result, ListInfo.class);
                // The "all" entry is built locally, and its title stays null if the fragment is
                // already detached, since the string resource is read through the activity.
                ListInfo.ResponseInfoBean responseInfoBean = new ListInfo.ResponseInfoBean();
                if (getActivity() != null) {
                    responseInfoBean.categoryTitle = getActivity().getResources().getString(R.string.Recommendation);
                }
                responseInfoBean.categoryId = "all";
                responseInfoBean.categoryImage = MyApplication.spUtil.get("avatar");
                // Added before the server's list, so it lands at index 0, the page the pager opens
                // on.
                dataList.add(responseInfoBean);
                // A reply without data (an error) reads as no server categories.
                dataList.addAll(listInfo.data != null ? listInfo.data : new ArrayList<ListInfo.ResponseInfoBean>());
                // If setHead returns early for want of an activity, the data still stays in
                // dataList, so a later initView skips the fetch and shows it.
                setHead();
                // The first entry starts selected to match page 0 of the pager. A fragment no
                // longer attached builds no pages.
                if (dataList != null && dataList.size() > 0 && getActivity() != null) {
                    dataList.get(0).isSelect = true;
                    initViewParge();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Supplies size=10 through VolleyUtil's shared PostValues map.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }


    private void initViewParge() {
        // The limit equals the page count, so once created every detail page stays alive, and with
        // 5 categories the limit is 5.
        mViewpager.setOffscreenPageLimit(dataList.size());

        mViewpager.setCurrentItem(0); //设置当前项为第一项

        // The child manager ties the detail pages to this fragment's lifecycle. A rebuilt view gets
        // the same adapter, so its pages match the ones the child manager keeps.
        if (adapter == null) {
            adapter = new FragmentAdapter(getChildFragmentManager()); //使用子管理器

            for (int i = 0; i < dataList.size(); i++) {
                // Each page receives its category id as the argument "id", set before setAdapter
                // below shows any page.
                disCoverDetailsFragment = new DisCoverDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(i).categoryId);
                adapter.addFragment(disCoverDetailsFragment, dataList.get(i).categoryTitle);
                disCoverDetailsFragment.setArguments(bundle);
            }
        }
        mViewpager.setAdapter(adapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //同步类别列表的选中状态
                for (int i = 0; i < dataList.size(); i++) {
                    ListInfo.ResponseInfoBean responseInfoBean = dataList.get(i);
                    if (responseInfoBean.isSelect) {
                        responseInfoBean.isSelect = false;
                        searchItemAdapter.notifyItemChanged(i);
                    }
                }
                // For example, going from page 0 to page 2 clears and redraws row 0, then flags
                // and redraws row 2 and scrolls the strip to it.
                dataList.get(position).isSelect = true;
                searchItemAdapter.notifyItemChanged(position);
                recyclerViewItem.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 类别列表
     **/
    private void setHead() {
        // An empty list leaves the strip without an adapter, and a detached fragment returns
        // before one is built.
        if (dataList != null && dataList.size() > 0) {
            if (getActivity() == null) return;
            // A new adapter is made on each call but wraps the same dataList, so flags changed by
            // clicks or swipes show in the strip.
            searchItemAdapter = new SearchItemAdapter(getActivity(), dataList);
            recyclerViewItem.setAdapter(searchItemAdapter);
            searchItemAdapter.notifyDataSetChanged();
            searchItemAdapter.setOnItemClickListener(NewDisCoverFragment.this);
        }
    }


    /**
     * 点击类别切换页面
     **/
    @Override
    public void onItemClick(View view, int position) {
        // Only clicked views that contain rl_content switch pages, and position indexes dataList
        // and the pager alike.
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);
        if (rlContent != null) {
            //处理选中状态
            for (int i = 0; i < dataList.size(); i++) {
                ListInfo.ResponseInfoBean responseInfoBean = dataList.get(i);
                if (responseInfoBean.isSelect) {
                    responseInfoBean.isSelect = false;
                    searchItemAdapter.notifyItemChanged(i);
                }
            }
            dataList.get(position).isSelect = true;

            searchItemAdapter.notifyItemChanged(position);
            // When the page actually changes, this also fires onPageSelected, which repeats the
            // flag update and scrolls the strip to the row.
            mViewpager.setCurrentItem(position);
        }
    }

    /**
     * 修改头像后刷新
     **/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "refushAvatar" is handled; it replaces the image of entry 0, the "all" entry
            // that shows the avatar, once the categories are shown.
            if (intent.getAction().equals("refushAvatar")) {
                // Needs a stored avatar string, at least one selected image and a built strip, and
                // the first selected image becomes entry 0's image.
                if (MyApplication.getIntance().bitmapStr != null && HeadImgUtil.getSelectImgInfos().size() > 0 && searchItemAdapter != null) {
                    dataList.get(0).categoryImage = HeadImgUtil.getSelectImgInfos().get(0);
                    searchItemAdapter.notifyItemChanged(0);
                }
            }
        }
    };

    // 注册广播接收器
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refushAvatar");
        // Registers on the hosting activity, so the fragment must be attached here and in
        // onDestroyView.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws if a receiver is unregistered without a matching registration, so this
        // relies on the registration in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver); // 注销广播接收器
    }

}
