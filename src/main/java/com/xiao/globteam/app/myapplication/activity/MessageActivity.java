/*
 * Shows a two-page message screen: a ViewPager holds two MessageFragment instances, one given the
 * argument type "unread" and one "all", and a SlidingTabLayout is attached to the pager. onCreate
 * inflates the layout and binds views through ButterKnife before calling initView, because
 * initView uses those bound fields. The back arrow in the title bar closes the screen, and
 * startIntent opens it from another screen.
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

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.adapter.MessageAdapter;
import com.xiao.globteam.app.myapplication.fragment.MessageFragment;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity {
    private Context context = this;

    @BindView(R.id.tabLayout) SlidingTabLayout tabLayout; //tab栏
    @BindView(R.id.viewpager_um) ViewPager viewPager; //滑动viewpager
    private MessageFragment unReadMessageFragment, allMesageFragment; //未读消息模块、全部消息模块
    @BindView(R.id.title_back) ImageView back;
    @BindView(R.id.tv_title) TextView title;
    private List<ListInfo.ResponseInfoBean> dataList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText(R.string.infomessage);
        // A limit of 2 keeps both pages attached while the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        final FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            // Both pages use the same fragment class and differ only in the "type" argument set
            // here.
            unReadMessageFragment = new MessageFragment(); //未读Fragment加入tabs
            Bundle unreadBundle = new Bundle();
            unreadBundle.putString("type", "unread");
            unReadMessageFragment.setArguments(unreadBundle);
            allMesageFragment = new MessageFragment(); //全部Fragment加入tabs
            Bundle allBundle = new Bundle();
            allBundle.putString("type", "all");
            allMesageFragment.setArguments(allBundle);
            // Insertion order fixes the page indexes: unread is position 0 and all is position 1,
            // which onPageSelected relies on.
            pagerAdapter.addFragment(unReadMessageFragment, getString(R.string.UNREAD));
            pagerAdapter.addFragment(allMesageFragment, getString(R.string.ALL));

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any index other than 0 is the all-messages page, given the order in which
                    // the fragments were added.
                    if (position != 0) { //全部消息模块
                        TextUtils.isEmpty(MyApplication.spUtil.get("account"));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @OnClick({
            R.id.title_back,
    })
    public void onClick(final View v) {
        // Only the back arrow reaches this handler, through both the annotation and the binding
        // class.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }

    /**
     * The context is cast to Activity to start the screen, so callers must pass an Activity; any
     * other Context throws ClassCastException.
     */
    public static void startIntent(Context context){
        Intent intent = new Intent(context, MessageActivity.class);
        ((Activity)context).startActivity(intent);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
