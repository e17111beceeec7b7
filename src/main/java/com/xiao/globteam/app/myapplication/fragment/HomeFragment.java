package com.xiao.globteam.app.myapplication.fragment;

import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.widget.tablayout.SlidingTabLayout;

/**
 * The Home tab: the Following, Hot and Latest feeds as top tabs, opening on Hot.
 */
public class HomeFragment extends BaseFragment {

    private static final int FOLLOW = 0;
    private static final int HOT = 1;
    private HomeFollowFragment homeFollowFragment = new HomeFollowFragment();
    private HomeHotFragment homeHotFragment = new HomeHotFragment();
    private HomeNewFragment homeNewFragment = new HomeNewFragment();
    private int currentFeed = HOT;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = getView().findViewById(R.id.home_viewpager);
        SlidingTabLayout tabLayout = getView().findViewById(R.id.home_tablayout);
        // The same feed instances are handed over each time the view is rebuilt, so they match
        // the ones the child manager keeps.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        adapter.addFragment(homeFollowFragment, getString(R.string.main_home_follow));
        adapter.addFragment(homeHotFragment, getString(R.string.main_home_hot));
        adapter.addFragment(homeNewFragment, getString(R.string.main_home_new));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentFeed, false);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving a feed pauses it.
                setPause();
                currentFeed = position;
            }
        });
    }

    /**
     * Scrolls the shown feed back to its top.
     */
    public void scrollToTop() {
        if (currentFeed == FOLLOW) {
            homeFollowFragment.scrollToTop();
        } else if (currentFeed == HOT) {
            homeHotFragment.scrollToTop();
        } else {
            homeNewFragment.scrollToTop();
        }
    }

    /**
     * Pauses the shown feed's video.
     */
    public void setPause() {
        if (currentFeed == FOLLOW) {
            homeFollowFragment.setPause();
        } else if (currentFeed == HOT) {
            homeHotFragment.setPause();
        } else {
            homeNewFragment.setPause();
        }
    }
}
