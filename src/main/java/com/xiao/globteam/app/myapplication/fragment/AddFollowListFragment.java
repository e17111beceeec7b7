/*
 * Fragment that lists users in one RecyclerView, fed by one of two endpoints chosen by the "type"
 * argument: "1" loads the user subscriptions and any other value loads recommended users. Each
 * loader builds a request URL with the stored mac, token, start index, page size 10 and language,
 * parses the reply with Gson, and then either replaces the list with a new adapter or appends to
 * the current one. Pull-to-refresh resets the page and reloads after two seconds. A "refush"
 * broadcast either marks one recommended user as followed in place or has the handler reload the
 * first page after one second. The receiver is registered in initView and unregistered in
 * onDestroyView, so the two must stay paired.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.AddFollowListAdapter;
import com.xiao.globteam.app.myapplication.adapter.NorFollowAdapter;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;
import com.xiao.globteam.app.myapplication.widget.CustomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 *发现关注的
 * */

public class AddFollowListFragment extends BaseFragment implements OnItemClickListener,
        CustomScrollView.OnScrollChangeListener,
        NorFollowAdapter.OnItemViewOnRefush {


    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout mUltimateRefreshView;

    private AddFollowListAdapter userHorAdapter;
    /**
     * Read from the fragment arguments in initView; the equals checks on it assume it is never
     * null.
     */
    private String type;
    /**
     * Sent as startIndex and reset to 0 before every first-page load.
     */
    private int currentPage=0;
    /**
     * Replaced by each first page and extended by pages loaded with isViewMore true.
     */
    public List<ListInfo.ResponseInfoBean> userData=new ArrayList<>();
    private boolean isMare=true;
    /**
     * Holds the recommended users; every change is also stored in
     * MyApplication.getIntance().responseInfoBeanList.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList=new ArrayList<>();
    private NorFollowAdapter norFollowAdapter;

    Handler handler = null;

    @Override
    protected void initView() {
        // Message 1, sent delayed by the broadcast receiver, reloads the first page of whichever
        // feed the type selects.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    currentPage=0;
                    if (type.equals("1")) {
                        netUserList(false, currentPage);
                    }else{
                        netNorFollow(false, currentPage);

                    }
                }
            }
        };
        registerBoradcastReceiver();
        // The fragment must be created with a "type" argument, or this and every later type.equals
        // call fail.
        type = getArguments().getString("type");

        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerView, RecyclerView.VERTICAL);
        if (type.equals("1")){
            DialogUtil.showLoading(getActivity(), false);
            netUserList(false, currentPage);
        }else{

            netNorFollow(false, currentPage);
        }

        mUltimateRefreshView.setColorSchemeResources(R.color.fllow_bg, R.color.minyellow);
        mUltimateRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page and the more-data flag are reset before the delayed reload.
                currentPage = 0;
                isMare = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Here "2" selects the recommended feed and every other type the
                        // subscribed one.
                        if (type.equals("2")) {
                            netNorFollow(false, currentPage);
                        }else {
                            netUserList(false,currentPage);
                        }


                    }
                }, 2000);

            }
        });


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_addfollowlist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Binds the annotated recyclerView and refresh layout to the view built by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBoradcastReceiver in initView; a receiver left registered would
        // outlive this view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void netUserList(boolean isViewMore, int currentPage) {
        String url = "";

        // A token is added to the URL only when a non-empty one is stored; otherwise the request
        // carries the mac alone.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
            url = "/api/private/subscribe/users?mac=" + MyApplication.spUtil.get("mac")
                    + "&token=" + MyApplication.spUtil.get("token")
                    + "&startIndex=" + currentPage
                    + "&size=" + 10
                    + "&langCode=" + MyApplication.spUtil.get("language");
        } else {
            url = "/api/private/subscribe/users?mac=" + MyApplication.spUtil.get("mac")
                    + "&startIndex=" + currentPage
                    + "&size=" + 10
                    + "&langCode=" + MyApplication.spUtil.get("language");
        }

        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {

            @Override
            public void OnSuccess(String result, List urlList) {
                ListInfo listInfo = new Gson().fromJson(result, ListInfo.class);
                mUltimateRefreshView.setRefreshing(false);
                // Appending assumes an earlier first-page load already created userHorAdapter.
                if (isViewMore) {
                    userData.addAll(listInfo.data);
                    userHorAdapter.notifyDataSetChanged();
                } else {
                    // A first page with data replaces the list, caches the raw JSON under
                    // "guanzhuren" and builds a new adapter; an empty page empties the shown list.
                    userData = listInfo.data;
                    if (userData != null && userData.size() > 0) {
                        MyApplication.spUtil.put("guanzhuren", result);
                        userHorAdapter = new AddFollowListAdapter(getActivity(), userData);
                        recyclerView.setAdapter(userHorAdapter);
                        userHorAdapter.notifyDataSetChanged();

                        // Marks in the application object that the subscribed list, not the
                        // recommended one, was loaded last.
                        MyApplication.getIntance().isNor = false;
                        MyApplication.getIntance().isFllow = true;

                    } else {
                        // An empty first page gets an adapter over a new empty list, which clears
                        // the rows shown before.
                        userHorAdapter = new AddFollowListAdapter(getActivity(), new ArrayList<>());
                        recyclerView.setAdapter(userHorAdapter);
                    }
                }

            }
        },
                new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        // Both loaders also supply a post value "size" of "10", matching the size
                        // in the URL.
                        return VolleyUtil.PostValues.put("size", "10");
                    }
                });


    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onScrollToEnd() {

    }

    @Override
    public void onScrollToStart() {
    }


    /**
     * @param isViewMore  true appends the page to the current list
     * @param currentPage  start index of the page
     * */
    private void netNorFollow(boolean isViewMore, int currentPage){
        String url = "";
        // Unlike netUserList, the token is always added here, even when the stored value is empty.
        url = "/api/public/recommendation/user?mac=" + MyApplication.spUtil.get("mac")
                + "&token=" + MyApplication.spUtil.get("token")
                + "&startIndex=" + currentPage
                + "&size=" + 10
                + "&langCode=" + MyApplication.spUtil.get("language");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String result, List urlList) {
                DateInfo dateInfo = new Gson().fromJson(result, DateInfo.class);
                // An "encrypted" value of "true" means data holds an encrypted payload instead of
                // the plain list.
                if (!TextUtils.isEmpty(dateInfo.encrypted)
                        && dateInfo.encrypted.equals("true")) {
                    // The decrypted text is wrapped as {"data": ...} so it parses into the same
                    // ListInfo shape as a plain reply.
                    String json = "{ \"data\":" + Encrypt.decrypt(dateInfo.data.toString()) + "}";

                    ListInfo listInfo = new Gson().fromJson(json, ListInfo.class);
                    if (isViewMore) {
                        if (listInfo.data!=null && listInfo.data.size()>0){
                            int oldSize=responseInfoBeanList.size();
                            responseInfoBeanList.addAll(listInfo.data);
                            MyApplication.getIntance().responseInfoBeanList=responseInfoBeanList;
                            // The refresh gets the whole list and oldSize+1; with 10 items shown
                            // and 10 new ones, that is a list of 20 and 11.
                            norFollowAdapter.refresh(responseInfoBeanList,oldSize+1);
                        }else{
                            isMare=false;
                        }
                    } else {
                        // After a first page, isMare is set to false whether or not the page had
                        // data.
                        isMare=false;
                        mUltimateRefreshView.setRefreshing(false);
                        responseInfoBeanList = listInfo.data;
                        MyApplication.getIntance().responseInfoBeanList=responseInfoBeanList;
                        if (responseInfoBeanList != null
                                && responseInfoBeanList.size() > 0) {
                            // An empty or null first page leaves the adapter and rows already on
                            // screen unchanged.
                            setNor();
                        }
                    }
                } else {
                    ListInfo listInfo = new Gson().fromJson(result, ListInfo.class);
                    // Error code "0" means success; "3006" and every other code only stop the
                    // refresh spinner.
                    if (listInfo.errorCode.equals("0")){
                        if (isViewMore) {
                            if (listInfo.data!=null && listInfo.data.size()>0){
                                int oldSize=responseInfoBeanList.size();
                                responseInfoBeanList.addAll(listInfo.data);
                                MyApplication.getIntance().responseInfoBeanList=responseInfoBeanList;
                                norFollowAdapter.refresh(responseInfoBeanList,oldSize+1);
                            }else{
                                isMare=false;
                            }
                        } else {
                            isMare=false;
                            mUltimateRefreshView.setRefreshing(false);
                            responseInfoBeanList = listInfo.data;
                            MyApplication.getIntance().responseInfoBeanList=responseInfoBeanList;
                            if (responseInfoBeanList != null
                                    && responseInfoBeanList.size() > 0) {
                                setNor();
                            }
                        }
                        //响应成功，获取传递过来的数据
                    }else if(listInfo.errorCode.equals("3006")){
                        mUltimateRefreshView.setRefreshing(false);
                    }else{
                        mUltimateRefreshView.setRefreshing(false);
                    }
                }
            }
        },
                new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        return VolleyUtil.PostValues.put("size","10");
                    }
                });

    }


    /**
     * Each first page builds a new adapter over the current list and registers this fragment as
     * its refresh callback.
     */
    private void setNor() {
        norFollowAdapter = new NorFollowAdapter(getActivity(), responseInfoBeanList,"refush");
        recyclerView.setAdapter(norFollowAdapter);
        norFollowAdapter.notifyDataSetChanged();
        norFollowAdapter.setmOnItemReush(this);
    }


    @Override
    public void onRefush(boolean isRefush) {

    }


    /**
     * Receives the "refush" and "refushLike" actions registered below; only "refush" has any
     * effect here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refush")) {
                // For the subscribed feed, every "refush" just schedules a reload of the first
                // page one second later.
                if (type.equals("1")){
                    handler.sendEmptyMessageDelayed(1, 1000);
                }else {
                    // A "type" extra of "true" with a "uid" updates the rows in place without a
                    // network request.
                    if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("true")
                            && intent.getStringExtra("uid") != null) {
                        //改变该条item的值
                        for (int i = 0; responseInfoBeanList != null && i < responseInfoBeanList.size(); i++) {
                            // Every entry with a matching uId is marked, so duplicate entries of
                            // one user are all set.
                            if (responseInfoBeanList.get(i).uId.equals(intent.getStringExtra("uid"))) {
                                responseInfoBeanList.get(i).isTrue = true;
                            }
                        }
                        if (norFollowAdapter != null) {
                            norFollowAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Without the "true" and uid extras, the recommended feed is reloaded from
                        // its first page after one second.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }

            }
        }
    };

    //注册广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refush");
        myIntentFilter.addAction("refushLike");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
