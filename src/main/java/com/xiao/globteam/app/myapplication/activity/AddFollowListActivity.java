/*
 * Shows two user lists in a swipeable pager with a sliding tab strip above it. initView builds one
 * AddFollowListFragment per tab, tells each which list it is through a "type" argument, and links
 * the pager to the strip. Other screens open it through startIntent.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.fragment.AddFollowListFragment;
import com.xiao.globteam.app.myapplication.widget.tablayout.SlidingTabLayout;

/**
 * Two tabs of users: the ones I follow (type "1") and recommended ones (type "2").
 */
public class AddFollowListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_addfollowlist);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // The order of addFragment calls fixes the tab positions: page 0 gets type "1" and page 1
        // gets type "2", each with the title from the matching string.
        adapter.addFragment(newFragment("1"), getString(R.string.addfollow_tab_following));
        adapter.addFragment(newFragment("2"), getString(R.string.addfollow_tab_recommended));
        viewPager.setAdapter(adapter);
        // The strip is attached after setAdapter, so the pager already holds both pages and their
        // titles when the strip takes it.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The type goes in the arguments Bundle rather than a field, because the fragment manager
     * keeps arguments when it recreates the fragment, so the type is not lost.
     */
    private AddFollowListFragment newFragment(String type) {
        AddFollowListFragment fragment = new AddFollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, AddFollowListActivity.class);
        context.startActivity(intent);
    }
}
