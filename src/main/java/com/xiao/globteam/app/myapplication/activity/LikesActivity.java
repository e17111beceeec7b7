/*
 * Shows a list of users: either the like entries passed in by the caller or, when none are passed,
 * the signed-in user's subscriptions fetched from the server. onCreate reads the intent extras,
 * then initView picks the path. A non-empty passed list is cut to one entry per uId and shown with
 * MyMessageLikeListAdapter. Otherwise netUserList loads the first page and setting installs a
 * FollowersAdapter over it. Taps on FollowersAdapter rows come back through onViewClick, which
 * opens the user's details or unsubscribes through netDeleteLike; a successful unsubscribe reloads
 * the list and sends the "refush" broadcast.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FollowersAdapter;
import com.xiao.globteam.app.myapplication.adapter.MyMessageLikeListAdapter;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FollowersAdapter's row listener so setting can register this activity for taps on
 * subscription rows.
 */
public class LikesActivity extends BaseActivity implements FollowersAdapter.OnItemViewClickListener {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.title_back)
    ImageView back;
    @BindView(R.id.title_title)
    TextView title;
    @BindView(R.id.tv_title_back)
    TextView tvTitleBack;

    private Context context = this;
    private int currentPage = 0;
    /**
     * Subscriptions from the server; onViewClick indexes into this list, so it must stay the list
     * the current FollowersAdapter was built from.
     */
    private List<ListInfo.ResponseInfoBean> responseInfoBeanList = new ArrayList<>();
    /**
     * Like entries passed in the intent; null when the caller passed none.
     */
    private List<ListInfo.Info> combined = new ArrayList<>();
    /**
     * Entries of combined kept after dropping repeated uIds; this is the list
     * MyMessageLikeListAdapter shows.
     */
    private List<ListInfo.Info> newCombined = new ArrayList<>();
    private String type;
    private MyMessageLikeListAdapter myMessageLikeListAdapter;
    private FollowersAdapter followersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_followers);
        ButterKnife.bind(this);
        // getSerializableExtra returns null when the extra is absent, and initView then treats it
        // like an empty list and loads from the server.
        combined = (List<ListInfo.Info>) getIntent().getSerializableExtra("combined");
        type = getIntent().getStringExtra("type");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("");
        // Only the exact value "like" gives the likes title; null, empty or any other type falls
        // through to the followers title.
        if (!TextUtils.isEmpty(type) && type.equals("like")) {
            tvTitleBack.setText(R.string.likes);
            tvTitleBack.setVisibility(View.VISIBLE);
        } else {
            tvTitleBack.setVisibility(View.VISIBLE);
            tvTitleBack.setText(R.string.followers);
        }
        XRecyclerUtil.initRecyclerViewLinearNor(context, recyclerView, RecyclerView.VERTICAL);
        if (combined != null && combined.size() > 0) {
            // Seeding with the first entry makes the loop below skip it as already present. Each
            // later entry is added only if no kept entry has its uId, so the first occurrence wins
            // and order is kept: uIds a, b, a, c give a, b, c.
            newCombined.add(combined.get(0));
            // keep one entry per uId
            for (int i = 0; i < combined.size(); i++) {
                String uid = combined.get(i).uId;
                boolean exists = false;
                for (int j = 0; j < newCombined.size(); j++) {
                    if (newCombined.get(j).uId.equals(uid))
                        exists = true;
                }
                if (!exists)
                    newCombined.add(combined.get(i));
            }
            for (int i = 0; i < newCombined.size(); i++) {
                LogUtil.i("uid===========" + newCombined.get(i).uId);
            }
            LogUtil.i("size==========" + newCombined.size());
            myMessageLikeListAdapter = new MyMessageLikeListAdapter(context, newCombined);
            recyclerView.setAdapter(myMessageLikeListAdapter);
            myMessageLikeListAdapter.notifyDataSetChanged();
        } else {
            // No list was passed, so the subscription list is fetched from the server instead.
            netUserList();
        }
    }

    @OnClick({R.id.title_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        }
    }

    /**
     * The context must be an Activity because of the cast below, and infos must be Serializable at
     * runtime to go into the extra; otherwise a ClassCastException is thrown.
     */
    public static void startIntent(Context context, List<ListInfo.Info> infos, String type) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra("combined", (Serializable) infos);
        intent.putExtra("type", type);
        ((Activity) context).startActivity(intent);
    }

    private void netUserList() {
        // Always asks for startIndex 0 and size 10, so only the first ten subscriptions are shown
        // and no further pages are requested.
        String url = "/api/private/subscribe/users?mac=" +
                MyApplication.spUtil.get("mac") +
                "&token=" + MyApplication.spUtil.get("token") +
                "&startIndex=" + "0" +
                "&size=" + "10" +
                "&langCode=" + MyApplication.spUtil.get("language");
        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                Gson gson = new Gson();
                ListInfo info = gson.fromJson(response, ListInfo.class);
                responseInfoBeanList = info.data;
                // An empty or missing data list leaves the adapter untouched, so whatever was
                // already displayed stays on screen.
                if (responseInfoBeanList != null && responseInfoBeanList.size() > 0) {
                    // Compares entry i with every other position and removes a position whose uId
                    // matches, shrinking the list in place before it is displayed.
                    for (int i = 0; i < responseInfoBeanList.size(); i++) {
                        String uid = responseInfoBeanList.get(i).uId;
                        for (int j = 0; j < responseInfoBeanList.size(); j++) {
                            if (j != i) {
                                if (uid.equals(responseInfoBeanList.get(j).uId)) {
                                    responseInfoBeanList.remove(j);
                                }
                            }
                        }
                    }
                    setting();
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * Builds a new FollowersAdapter over the current list on each call, so after an unsubscribe
     * the rows come from the fresh response, and registers this activity for row taps.
     */
    private void setting() {
        followersAdapter = new FollowersAdapter(context, responseInfoBeanList);
        recyclerView.setAdapter(followersAdapter);
        followersAdapter.notifyDataSetChanged();
        followersAdapter.setOnItemViewClickListener(this);
    }

    @Override
    public void onViewClick(int position, int viewType) {
        // viewType 0 opens the tapped user's details; any other value unsubscribes from that user.
        if (viewType == 0) {
            UserDetailsActivity.startIntent(context, responseInfoBeanList.get(position).uId, "");
        } else {
            netDeleteLike(responseInfoBeanList.get(position).uId);
        }
    }

    /**
     * Sends a DELETE for the given user with subUserId and mac in a JSON body. Gson turns the map
     * into JSON text, which is then parsed into the JSONObject that VolleyUtil.deleteString takes.
     */
    private void netDeleteLike(String userId) {
        String url = "/api/private/subscribe/" + userId + "?token=" + MyApplication.spUtil.get("token");

        Map<String, String> map = new HashMap<>();
        map.put("subUserId", userId);
        map.put("mac", MyApplication.spUtil.get("mac"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            myJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context, url, myJsonObject, new VolleyUtil.OnSuccessListListenerJson() {
            @Override
            public void OnSuccess(String response) {
                DateResponseInfo responseInfo = new Gson().fromJson(response, DateResponseInfo.class);
                // Only errorCode "0" counts as success: the list is reloaded from the server, and
                // the "refush" broadcast tells other registered receivers to refresh their own
                // data.
                if (responseInfo.errorCode.equals("0")) {
                    netUserList();
                    Intent intent = new Intent();
                    intent.setAction("refush");
                    sendBroadcast(intent);
                }
            }
        });

    }

}
