/*
 * Shows a user's items in a three-column staggered grid and pages through them from the server.
 * The arguments choose the source: a non-empty "uid" loads another user's items (type 4) or likes
 * (type 5) through netOtherrList. Otherwise type 1, 2 or 3 loads own posts, likes or saved items
 * through netList, after first showing any reply cached in spUtil. Both loaders feed setting,
 * which builds or refreshes the adapter or shows a placeholder, and the adapter receives this
 * fragment as its callback so onRefush can fetch the next page. A broadcast receiver registered in
 * onCreateView and removed in onDestroyView reloads the saved and liked lists when they change
 * elsewhere.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.MyVideoListAdapter;
import com.xiao.globteam.app.myapplication.info.DateInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.Encrypt;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.StaggeredNoneGridLayoutManger;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyShopFragment extends BaseFragment implements OnItemClickListener ,XRecyclerView.LoadingListener,MyVideoListAdapter.OnItemViewOnRefush {
    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;
    private MyVideoListAdapter videoListAdapter;
    /**
     * An offset sent as startIndex, not a page number: it goes 0, 10, 20 as each page of size 10
     * is requested.
     */
    private int currentPage = 0;
    /**
     * Rows on screen. A load-more appends to it and a reload replaces it, and onItemClick indexes
     * it by adapter position, so it must match what the adapter shows.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    @BindView(R.id.iv_nor)
    ImageView ivNor;
    @BindView(R.id.rl_nor)
    RelativeLayout rlNor;
    @BindView(R.id.rl_progressWheel)
    RelativeLayout progressWheel;
    @BindView(R.id.tv_nor)
    TextView tvNor;
    /**
     * True while more pages may exist. An empty load-more page clears it, initView and the
     * broadcast reloads set it again, and while it is false onRefush requests nothing.
     */
    private boolean isMare = true;
    private int mLoadingMoreProgressStyle = -1;
    @Override
    protected void initView() {
        // Message 1 resets the offset and reloads with type "2". netList maps that to the likes
        // path only when this fragment's own type is also "2", and the receiver posts this message
        // one second after a like change.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1){
                    currentPage = 0;
                    netList(false, currentPage,"2");
                }
            }
        };

        // A new view starts again from the first page. Pull-to-refresh and the list's own
        // load-more are switched off. Further pages are requested by the adapter through onRefush.
        currentPage = 0;
        isMare = true;
        StaggeredGridLayoutManager layoutManager = new StaggeredNoneGridLayoutManger(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        LoadingMoreFooter footer = new LoadingMoreFooter(getActivity());
        footer.setProgressStyle(mLoadingMoreProgressStyle);

        // The arguments must carry "type", because every branch compares it with equals, and a
        // non-empty "uid" switches to the other-user loader.
        if (!TextUtils.isEmpty(getArguments().getString("uid"))){
            netOtherrList(false,currentPage);
        }else {
            // The cached JSON under MYVIDEO, MYLIKE or MYSAVE fills the grid at once while the
            // network reload runs. netList rewrites these keys on each successful first-page load.
            ListInfo  info = null;
            if (getArguments().get("type").equals("1")){
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("MYVIDEO"))){
                    info = new Gson().fromJson(MyApplication.spUtil.get("MYVIDEO"),ListInfo.class);
                }
            }else if (getArguments().get("type").equals("2")){
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("MYLIKE"))){
                    info = new Gson().fromJson(MyApplication.spUtil.get("MYLIKE"),ListInfo.class);
                }
            }else if (getArguments().get("type").equals("3")){
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("MYSAVE"))){
                    info = new Gson().fromJson(MyApplication.spUtil.get("MYSAVE"),ListInfo.class);
                }
            }

            if (info!=null){
                responseInfoBeanList = info.data != null ? info.data : new ArrayList<>();
                setting(responseInfoBeanList,getArguments().get("type")+"",0);
            }

            // Passing an empty type makes netList pick its path from the fragment's own type.
            netList(false, currentPage,"");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View v=super.onCreateView(inflater,container,savedInstanceState);
        // Binds the @BindView fields to the inflated view. The receiver registered next is
        // balanced by the unregister in onDestroyView, so each created view registers once.
        ButterKnife.bind(this,v);
        registerBoradcastReceiver();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    Handler handler = null;
    @Override
    public void onItemClick(View view, int position) {
        // An "IMAGE" item opens the image details screen. Any other or null itemType opens the
        // video details screen and passes the type along.
        if (responseInfoBeanList.get(position).itemType!=null && responseInfoBeanList.get(position).itemType.equals("IMAGE")){
            ImageDetailsActivity.startIntent(getActivity(),responseInfoBeanList.get(position).itemId);
        }else {
            VideoDetailsActivity.startIntent(getActivity(), responseInfoBeanList.get(position).itemId, responseInfoBeanList.get(position).itemType);
        }
    }

    /**
     *
     * @param type 1.自己发的 2.喜欢  3.收藏
     */
    private void netList(final boolean isLoadMore, int startIndex, final String  type) {

        // A non-empty type restricts the request: "2" gives the likes path and "3" the collect
        // path, but only when it matches the fragment's own type. With an empty type, the
        // fragment's type 1, 2 or 3 picks self, like or collect. Any other pairing leaves path
        // empty.
        String path = "";
        if (!TextUtils.isEmpty(type)){
            if (type.equals("2")&&getArguments().get("type").equals("2")){
                  path ="/api/private/like/items";
            }else if (type.equals("3")&&getArguments().get("type").equals("3")){
                path ="/api/private/collect/items";
            }
        }else {
            if (getArguments().get("type").equals("1")){
                path = "/api/private/self/items";
            }else if (getArguments().get("type").equals("2")){
                path ="/api/private/like/items";
            }else if (getArguments().get("type").equals("3")){
                path ="/api/private/collect/items";
            }
        }
        // Builds the query from mac and token in spUtil, the offset, a fixed size of 10 and the
        // stored language. For example, the third page sends startIndex=20&size=10.
        String url = path+"?mac="+MyApplication.spUtil.get("mac")+"&token="+MyApplication.spUtil.get("token")+"&startIndex="+startIndex+"&size=10" +
                "&langCode=" +MyApplication.spUtil.get("language");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String info, List list) {
                // Every successful reply ends the list's loading state and hides the progress
                // overlay that onRefush and onLoadMore show.
                if (recyclerView!=null){
                    recyclerView.loadMoreComplete();
                }
                if (progressWheel !=null){
                    progressWheel.setVisibility(View.GONE);
                }
                LogUtil.i("type"+getArguments().get("type")+"info======="+info);
                // Parsed directly as ListInfo, with no check of an encrypted flag, unlike
                // netOtherrList.
                ListInfo listInfo = new Gson().fromJson(info,ListInfo.class);
                // isLoadMore=true appends a page: new rows are added to the current list, and an
                // empty page marks the end. isLoadMore=false reloads from the start: the raw
                // response is cached for the next initView and replaces the list.
                if (isLoadMore){
                    if (listInfo.data!=null && listInfo.data.size()>0){
                        responseInfoBeanList.size();
                        responseInfoBeanList.addAll(listInfo.data);
                        videoListAdapter.refresh(responseInfoBeanList);
                    }else {
                        // An empty or missing page ends paging, so later onRefush calls stop
                        // sending requests.
                        isMare = false;
                        recyclerView.noMoreLoading();
                    }
                }else {
                    if (getArguments().get("type").equals("1")){
                        MyApplication.spUtil.put("MYVIDEO",info);
                    }else if (getArguments().get("type").equals("2")){
                        MyApplication.spUtil.put("MYLIKE",info);
                    }else if (getArguments().get("type").equals("3")){
                        MyApplication.spUtil.put("MYSAVE",info);
                    }

                    // A reply without data reads as an empty list.
                    responseInfoBeanList = listInfo.data != null ? listInfo.data : new ArrayList<>();
                    setting(responseInfoBeanList,getArguments().get("type")+"",0);
                }
            }

        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                LogUtil.i("mac==========="+MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", "JA");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "10");
            }
        });

    }

    /**
     * A non-empty list hides the empty view. The adapter is created once per view and registers
     * this fragment for item clicks and paging, and later calls only refresh it. A null or empty
     * list shows the placeholder. Types 2, 4 and 5 set their own text and icon, and other types
     * keep the layout's defaults.
     */
    public  void setting(List<ListInfo.ResponseInfoBean> listInfo,String type,int numb){
        if(listInfo!=null && listInfo.size()>0){
            rlNor.setVisibility(View.GONE);
            // A new adapter is made when none exists or the list view has lost it, as happens
            // after the view is recreated. Otherwise the existing one is refreshed with the new
            // list.
            if (videoListAdapter == null || recyclerView.getAdapter() == null) {
                videoListAdapter = new MyVideoListAdapter(getActivity(), listInfo);
                recyclerView.setAdapter(videoListAdapter);
                videoListAdapter.setOnItemClickListener(MyShopFragment.this);
                videoListAdapter.setmOnItemReush(MyShopFragment.this);
            } else {
                videoListAdapter.refresh(listInfo);
            }
        }else {
            if (!TextUtils.isEmpty(type)){
                if (type.equals("2")){
                    tvNor.setText(R.string.double_click_on_the_img);
                    if(ivNor!=null&&getActivity()!=null){
                        ivNor.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_user_liek));
                    }
                }else if (type.equals("4")){
                    tvNor.setText(R.string.No_Posts_Yet);
                    if(ivNor!=null&&getActivity()!=null) {
                        ivNor.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_nor_product));
                    }
                }else if (type.equals("5")){
                    tvNor.setText(R.string.No_Likes_posts_yet);
                    if(ivNor!=null&&getActivity()!=null) {
                        ivNor.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_user_liek));
                    }
                }
            }
            rlNor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads another user's items (type 4) or likes (type 5) for the "uid" argument. It pages by
     * the same offset and size 10 as netList but sends no token and caches nothing. If the reply
     * says encrypted "true", its data is decrypted first, and then both branches handle a ListInfo
     * in the same way.
     */
    private void netOtherrList(final boolean isLoadMore,int currentPage) {
        LogUtil.i("page=="+currentPage);
        String path = "";
        if (getArguments().get("type").equals("4")){
            path = "/api/public/user/items";
        }else if (getArguments().get("type").equals("5")){
            path = "/api/public/user/likes";
        }
        String url = path+"?mac="+MyApplication.spUtil.get("mac")+"&uId="+getArguments().get("uid")+"&startIndex="+currentPage+"&size=10" +
                "&langCode=" +MyApplication.spUtil.get("language");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String info, List list) {
                if (progressWheel !=null){
                    progressWheel.setVisibility(View.GONE);
                }
                DateInfo dateInfo = new Gson().fromJson(info,DateInfo.class);
                if (!TextUtils.isEmpty(dateInfo.encrypted)&&dateInfo.encrypted.equals("true")){
                    // Wraps the decrypted text as the value of a "data" key so it parses as the
                    // same ListInfo shape as a plain reply.
                    info = "{ \"data\":"+ Encrypt.decrypt(dateInfo.data.toString())+"}";
                    ListInfo listInfo = new Gson().fromJson(info,ListInfo.class);
                    if (isLoadMore){
                        if (listInfo.data!=null && listInfo.data.size()>0){
                            responseInfoBeanList.size();
                            responseInfoBeanList.addAll(listInfo.data);
                            videoListAdapter.refresh(responseInfoBeanList);
                        }else {
                            isMare = false;
                            recyclerView.noMoreLoading3();
                        }
                    }else {
                        // The parsed list is stored as is, even when it is null, and setting
                        // treats a null list as empty and shows the placeholder.
                        responseInfoBeanList = listInfo.data;
                        setting(responseInfoBeanList,getArguments().get("type")+"",0);
                    }
                }else {
                    ListInfo listInfo = new Gson().fromJson(info,ListInfo.class);
                    if (isLoadMore){
                        if (listInfo.data!=null && listInfo.data.size()>0){
                            responseInfoBeanList.size();
                            responseInfoBeanList.addAll(listInfo.data);
                            videoListAdapter.refresh(responseInfoBeanList);
                        }else {
                            isMare = false;
                            recyclerView.noMoreLoading3();
                        }
                    }else {
                        responseInfoBeanList = listInfo.data;
                        setting(responseInfoBeanList,getArguments().get("type")+"",0);
                    }

                }



            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                VolleyUtil.PostValues.put("langCode", "JA");
                VolleyUtil.PostValues.put("filter","%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                VolleyUtil.PostValues.put("startIndex", "0");
                return VolleyUtil.PostValues.put("size", "10");
            }
        });

    }

    @Override
    public void onRefresh() {
        // Returns to offset 0 and reloads the first page from whichever source the arguments
        // select.
        currentPage = 0;
        if (!TextUtils.isEmpty(getArguments().getString("uid"))){
            netOtherrList(false,currentPage);
        }else {
            netList(false,currentPage,"");
        }

    }

    @Override
    public void onLoadMore() {
       // Moves the offset forward by one page of 10, for example from 10 to 20, and shows the
       // overlay that the next successful reply hides. Unlike onRefush, it does not check isMare.
       currentPage = currentPage+10;
       progressWheel.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(getArguments().getString("uid"))){
            netOtherrList(true,currentPage);
        }else {
            netList(true,currentPage,"");
        }
    }

    @Override
    public void onRefush(boolean refush) {
        // Once an empty page has cleared isMare, a request from the adapter is ignored and the
        // offset stays where it is.
        if (isMare){
            currentPage = currentPage+10;
            progressWheel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getArguments().getString("uid"))){
                netOtherrList(true,currentPage);
            }else {
                netList(true,currentPage,"");
            }
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_myfragment;
    }
    public void registerBoradcastReceiver(){
        // Both actions arrive on every instance, and onReceive acts only when the action matches
        // the fragment's type.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refushSave");
        myIntentFilter.addAction("refushLike");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    //数据接收
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A saved-item change affects only a type-3 fragment. It resets paging and swaps in a
            // plain three-column manager.
            if (action.equals("refushSave")&&getArguments().get("type").equals("3")){
                currentPage = 0;
                isMare = true;
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                if (TextUtils.isEmpty(getArguments().getString("id"))){
                    // When the arguments carry no "id", the item whose itemId matches the intent's
                    // "id" extra is dropped from the local list, and the first page is then
                    // reloaded with type "3".
                    for (int i = 0; i < responseInfoBeanList.size();i++){
                        if (responseInfoBeanList.get(i).itemId.equals(intent.getStringExtra("id"))){
                            responseInfoBeanList.remove(i);
                        }
                    }
                    netList(false, currentPage,"3");
                }
            }else if (action.equals("refushLike")&&getArguments().getString("type").equals("2")){
                if (TextUtils.isEmpty(getArguments().getString("id"))&&TextUtils.isEmpty(getArguments().getString("type"))&&getArguments().getString("type").equals("false")){
                    for (int i = 0; i < responseInfoBeanList.size();i++){
                        if (responseInfoBeanList.get(i).itemId.equals(intent.getStringExtra("id"))){
                            responseInfoBeanList.remove(i);
                            videoListAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    // In the other branch, paging is reset and message 1 is posted so the handler
                    // reloads the likes list after a one-second delay.
                    currentPage = 0;
                    isMare = true;
                    handler.sendEmptyMessageDelayed(1,1000);

                }

            }


        }
    };

}
