/*
 * Hosts the main tabs in a ViewPager, driven by a row of four TextViews. initView fills a
 * FragmentAdapter in tab order, and a page listener keeps the highlight, the Home pause and
 * currentTab in step. onClick finds the tapped tab's index by identity. onResume asks the server
 * for two message lists through VolleyUtil and stores them on the MyApplication instance, where
 * the Me page reads them. Login means a stored token, checked again at each use.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.fragment.HomeDisCoverFragment;
import com.xiao.globteam.app.myapplication.fragment.HomeFragment;
import com.xiao.globteam.app.myapplication.fragment.MineFragment;
import com.xiao.globteam.app.myapplication.fragment.NewDisCoverFragment;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.utils.TimeUtil;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;

import java.util.List;
import java.util.Map;

/**
 * The main screen: a pager with four bottom tabs, Home (0), Discover (1), Categories (2) and
 * Me (3). The Me page exists only when a token was stored as the screen opened; without one,
 * tapping Me opens the login screen instead. The extra "int" picks the starting tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private ViewPager viewPager;
    private TextView[] tabs;
    private HomeFragment homeFragment;
    private HomeDisCoverFragment homeDisCoverFragment;
    private MineFragment mineFragment;
    /**
     * The last selected page. onPageSelected needs it to know which page is being left; it starts
     * at 0 to match selectTab(0).
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Logout, a language change and a forced re-login close this screen by name. An older
        // MainActivity still registered under the name is finished, so only one stays open.
        MyApplication.delete(MainActivity.class.getSimpleName());
        MyApplication.add(MainActivity.class.getSimpleName(), context);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = findViewById(R.id.main_viewpager);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_discover),
                findViewById(R.id.tab_category), findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        homeFragment = new HomeFragment();
        homeDisCoverFragment = new HomeDisCoverFragment();
        adapter.addFragment(homeFragment, getString(R.string.main_tab_home));
        adapter.addFragment(homeDisCoverFragment, getString(R.string.main_tab_discover));
        adapter.addFragment(new NewDisCoverFragment(), getString(R.string.main_tab_category));
        // Without a token only three pages exist. onClick and the "int" check below both guard
        // against asking for index 3 then.
        if (isLogin()) {
            mineFragment = new MineFragment();
            adapter.addFragment(mineFragment, getString(R.string.main_tab_me));
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving Home pauses the feed that was playing.
                if (currentTab == 0 && position != 0) {
                    homeFragment.setPause();
                }
                currentTab = position;
                selectTab(position);
            }
        });
        // setAdapter does not report the first page to onPageSelected, so tab 0 is highlighted by
        // hand.
        selectTab(0);

        String tab = getIntent().getStringExtra("int");
        // Example: "3" with no login gives 3 < 3, which is false, so the pager stays on Home. A
        // valid jump fires the listener, which updates currentTab and the highlight.
        if (!TextUtils.isEmpty(tab) && Integer.parseInt(tab) < adapter.getCount()) {
            viewPager.setCurrentItem(Integer.parseInt(tab), false);
        }
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are fetched on every resume; with no token neither request is sent, and data
        // and allData keep their last contents.
        if (isLogin()) {
            netMessage(true);
            netMessage(false);
        }
    }

    @Override
    public void onClick(View v) {
        // index stays 0 if v matches none of the tabs.
        int index = 0;
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                index = i;
            }
        }
        // mineFragment is null when the screen opened without a token, even if the user has logged
        // in since. In either case a tap on Me opens login instead of switching pages.
        if (index == 3 && (!isLogin() || mineFragment == null)) {
            LoginActivity.startIntent(context);
            return;
        }
        if (index == viewPager.getCurrentItem()) {
            // A tap on the shown tab scrolls its list back to the top.
            if (index == 0) {
                homeFragment.scrollToTop();
            } else if (index == 1) {
                homeDisCoverFragment.scrollToTop();
            }
        } else {
            viewPager.setCurrentItem(index, false);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(i == position ? getResources().getColor(R.color.fllow_bg)
                    : Color.parseColor("#999999"));
        }
    }

    private boolean isLogin() {
        // A missing token and an empty one both count as logged out, because SpUtil.get returns ""
        // for a missing key.
        return !TextUtils.isEmpty(MyApplication.spUtil.get("token"));
    }

    /**
     * First page of messages: unread (their entries go to MyApplication.data, the Me badge) or
     * all (the groups go to MyApplication.allData, reused by the "all" message list).
     */
    private void netMessage(final boolean unRead) {
        // Page of 10 messages ending now. The token, language and mac stored in SpUtil go in the
        // query; only the unread call adds unRead=true between token and langCode.
        String url = "/api/private/msg" + "?endTime=" + TimeUtil.getTimeStame() + "&size=10"
                + "&token=" + MyApplication.spUtil.get("token");
        if (unRead) {
            url = url + "&unRead=true";
        }
        url = url + "&langCode=" + MyApplication.spUtil.get("language") + "&mac=" + MyApplication.spUtil.get("mac");
        VolleyUtil.getString(context, url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                ListInfo listInfo = new Gson().fromJson(response, ListInfo.class);
                // Any errorCode other than "0", null included, leaves both lists as they were.
                if (!"0".equals(listInfo.errorCode)) {
                    return;
                }
                MyApplication application = MyApplication.getIntance();
                if (unRead) {
                    // Cleared first, so each reply replaces the list. The badge count is the sum
                    // of all groups' combined entries: groups with 2 and 3 entries give 5.
                    application.data.clear();
                    if (listInfo.data != null) {
                        for (ListInfo.ResponseInfoBean group : listInfo.data) {
                            if (group.combined != null) {
                                application.data.addAll(group.combined);
                            }
                        }
                    }
                    // The Me page reads the badge count as it resumes, which is before this reply.
                    if (mineFragment != null && mineFragment.isResumed()) {
                        // Calling onResume by hand makes the page read the new count. isResumed
                        // keeps this from running on a page that is not in the resumed state.
                        mineFragment.onResume();
                    }
                } else {
                    application.allData.clear();
                    if (listInfo.data != null) {
                        application.allData.addAll(listInfo.data);
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }
}
