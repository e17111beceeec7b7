/*
 * Shows the user's profile header (name, counts, avatar, description) above a ViewPager of
 * MyShopFragment lists, with either three tabs or two depending on whether the user has items of
 * their own. initView first paints the header from the JSON cached under "userInfo" and picks the
 * tab set from the cached "MYVIDEO" list. netList() then refreshes the profile, and
 * netList(boolean, int) refetches the item list, whose reply rebuilds the pager through
 * initFragment. tabCount records which tab set is live, so onClick can turn the like and save
 * buttons into the right page index. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, applies avatar, description and name changes, while onResume
 * refreshes the message badge and avatar from MyApplication's instance state.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.EditUserInfoActivity;
import com.xiao.globteam.app.myapplication.activity.MessageActivity;
import com.xiao.globteam.app.myapplication.activity.SeetingActivity;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.info.ImageInfo;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.DialogUtil;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.HeadImgUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    private View view;
    @BindView(R.id.tv_follownum)
    TextView tvFollowNum;
    @BindView(R.id.tv_likenum)
    TextView tvLikeNum;
    @BindView(R.id.tv_postsnum)
    TextView tvPostNum;
    @BindView(R.id.mine_usericon)
    ImageView ivAvatar;
    @BindView(R.id.mine_username)
    TextView username;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.title_iv)
    ImageView ivSeting;
    @BindView(R.id.tv_messageNum)
    TextView tvMessageNum;
    @BindView(R.id.title_message)
    ImageView ivMesage;
    @BindView(R.id.swiperfreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_content)
    ExpandTextView tvContent;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.rl_pailie)
    RelativeLayout rlPailie;
    @BindView(R.id.tv_title_back)
    TextView tvName;

    private MyShopFragment shopFragment;
    private MyShopFragment likeshopFragment;
    private MyShopFragment saveshopFragment;
    /**
     * Holds 3 when the pager shows own items, likes and saves, 2 when it shows only likes and
     * saves, and 0 until the first initFragment call; onClick reads it to map the like and save
     * buttons to page indexes.
     */
    private int tabCount = 0;
    private int etvWidth;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The receiver is registered before views are bound, which works because onReceive only
        // touches views when a broadcast arrives later; the matching unregister in onDestroyView
        // pairs each view creation with one registration.
        registerBoradcastReceiver();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // Paints the header at once from the last cached profile JSON so the screen is filled
        // while netList() is in flight; the same fields are written again when the fresh reply
        // arrives.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("userInfo"))) {

            UserInfo userInfo = new Gson().fromJson(MyApplication.spUtil.get("userInfo"), UserInfo.class);
            if (userInfo.data != null) {
                tvName.setText(userInfo.data.uName);
                tvFollowNum.setText(userInfo.data.followers);
                tvPostNum.setText(userInfo.data.posted);
                tvLikeNum.setText(userInfo.data.liked);
                GlideUtil.glideImgRound(getActivity(), userInfo.data.uIcon, ivAvatar);
                MyApplication.spUtil.put("avatar", userInfo.data.uIcon);
                // An empty description leaves whatever text tvContent already holds.
                if (!TextUtils.isEmpty(userInfo.data.uDescription))
                    tvContent.setCloseText(userInfo.data.uDescription);
                // The edit button becomes visible only once profile data has been parsed.
                tvEdit.setVisibility(View.VISIBLE);
            }
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.fllow_bg,
                R.color.minyellow);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then sends both requests; each success callback calls
                // setRefreshing(false), so the spinner stops on whichever reply comes back first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netList(false, 0);
                        netList();
                    }
                }, 2000);
            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses, so pull-to-refresh is allowed only at the very top and a downward
                // scroll inside the collapsed content cannot start a refresh.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A horizontal drag between pages disables pull-to-refresh so a slightly diagonal
                // swipe is not taken as a pull; refresh is turned back on once the pager starts
                // settling.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeRefreshLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // Gives ExpandTextView the width it lays its text out against: the screen width less
        // Util.dip2px(50). For example, a 1080 px screen where 50 dp is 150 px gives 930 px.
        tvContent.initWidth(ScreenUtil.getScreenWidth(getActivity()) - Util.dip2px(getActivity(), 50.0F));
        tvContent.setMaxLines(2);
        // The message icon appears only when both a token and an account are stored.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("token")) && !TextUtils.isEmpty(MyApplication.spUtil.get("account")))
            ivMesage.setVisibility(View.VISIBLE);

        // When a non-empty item list is already cached under "MYVIDEO", the three-tab pager is
        // built at once and no item request is sent. Otherwise the loading dialog is shown and
        // netList(false, 0) picks two or three tabs from the server reply. A cached but empty list
        // takes the same path as having no cache.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("MYVIDEO"))) {
            ListInfo listInfo = new Gson().fromJson(MyApplication.spUtil.get("MYVIDEO"), ListInfo.class);
            if (listInfo.data != null && listInfo.data.size() > 0) {
                tabCount = 3;
                initFragment(3);
            } else {
                DialogUtil.showLoading(getActivity(), false);
                netList(false, 0);
            }
        } else {
            DialogUtil.showLoading(getActivity(), false);
            netList(false, 0);
        }

        // The profile request runs in every case, regardless of which tab branch ran above.
        netList();

        // These listeners cover the image views themselves, while @OnClick covers the surrounding
        // layouts, so the switch in onClick lists both ids for the same action.
        ivLike.setOnClickListener(this);
        ivList.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivSeting.setOnClickListener(this);
    }


    // num == 3: own posts, likes and saves; otherwise only likes and saves
    public void initFragment(final int num) {
        // Keeping num offscreen pages keeps every tab alive once created, so switching tabs does
        // not recreate the lists. Each call builds a new adapter and new MyShopFragment instances,
        // replacing any previous set.
        viewPager.setOffscreenPageLimit(num);
        viewPager.setCurrentItem(0);

        // Page 0 starts selected, so the list icon is tinted as active here; the two-tab branch
        // below tints the like icon instead, because page 0 there is the likes list.
        if (ivList != null && getActivity() != null)
            ivList.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));

        // Using the child fragment manager ties the nested tab fragments to this fragment's
        // lifecycle.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        if (viewPager != null) {
            if (num == 3) {
                rlPailie.setVisibility(View.VISIBLE);
                ivLike.setVisibility(View.VISIBLE);
                ivSave.setVisibility(View.VISIBLE);
                shopFragment = new MyShopFragment();
                likeshopFragment = new MyShopFragment();
                saveshopFragment = new MyShopFragment();
                // Each MyShopFragment learns which list to load from its "type" argument, "1", "2"
                // and "3" in pager order; the same strings are passed as the adapter titles.
                Bundle shopBundle = new Bundle();
                shopBundle.putString("type", "1");
                Bundle likeBundle = new Bundle();
                likeBundle.putString("type", "2");
                Bundle saveBundle = new Bundle();
                saveBundle.putString("type", "3");
                shopFragment.setArguments(shopBundle);
                likeshopFragment.setArguments(likeBundle);
                saveshopFragment.setArguments(saveBundle);

                fragmentAdapter.addFragment(shopFragment, "1");
                fragmentAdapter.addFragment(likeshopFragment, "2");
                fragmentAdapter.addFragment(saveshopFragment, "3");
            } else {
                ivLike.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                ivLike.setVisibility(View.VISIBLE);
                ivSave.setVisibility(View.VISIBLE);
                // With the list button hidden, page 0 is likes and page 1 is saves; onClick uses
                // this mapping when tabCount is 2.
                rlPailie.setVisibility(View.GONE);
                likeshopFragment = new MyShopFragment();
                saveshopFragment = new MyShopFragment();
                Bundle likeBundle = new Bundle();
                likeBundle.putString("type", "2");
                Bundle saveBundle = new Bundle();
                saveBundle.putString("type", "3");
                likeshopFragment.setArguments(likeBundle);
                saveshopFragment.setArguments(saveBundle);

                fragmentAdapter.addFragment(likeshopFragment, "2");
                fragmentAdapter.addFragment(saveshopFragment, "3");
            }

            // setOnPageChangeListener replaces only the single listener set by an earlier
            // initFragment call; the one added with addOnPageChangeListener in initView keeps
            // firing alongside it.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // All three icons are first reset to their normal drawables, then the selected
                    // page is tinted fllow_bg and the others black. num is captured from this
                    // initFragment call, so the index mapping matches the adapter built alongside
                    // it: with num 3, position 1 highlights likes, while with num 2, position 1
                    // highlights saves.
                    ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                    ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                    ivSave.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_follow));
                    if (num == 2) {
                        if (position == 0) {
                            ivLike.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                            ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                        } else if (position == 1) {
                            ivSave.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                            ivLike.setColorFilter(getActivity().getResources().getColor(R.color.black));
                            ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                        }
                    } else {
                        if (position == 0) {
                            ivList.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                            ivLike.setColorFilter(getActivity().getResources().getColor(R.color.black));
                            ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                            ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                        } else if (position == 1) {
                            ivLike.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                            ivList.setColorFilter(getActivity().getResources().getColor(R.color.black));
                            ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                            ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                        } else {
                            ivSave.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                            ivList.setColorFilter(getActivity().getResources().getColor(R.color.black));
                            ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                            ivLike.setColorFilter(getActivity().getResources().getColor(R.color.black));
                            ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPager.setAdapter(fragmentAdapter);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the bound views are null, so the badge and avatar are only touched
        // once the view exists.
        if (tvMessageNum == null || ivAvatar == null)
            return;

        // The badge shows the size of MyApplication's data list. Sizes 1 to 99 show the count (for
        // example, 42 shows "42"), 100 or more show "...", and a null or empty list hides the
        // badge.
        if (MyApplication.getIntance().data != null && MyApplication.getIntance().data.size() > 0) {
            if (MyApplication.getIntance().data.size() < 100 && tvMessageNum != null)
                tvMessageNum.setText(MyApplication.getIntance().data.size() + "");
            else {
                tvMessageNum.setText("...");
            }
            tvMessageNum.setVisibility(View.VISIBLE);
        } else {
            tvMessageNum.setVisibility(View.GONE);
        }

        // A bitmap held on the application instance replaces the avatar Glide loaded whenever it
        // is non-null.
        if (MyApplication.getIntance().bitmapStr != null)
            ivAvatar.setImageBitmap(MyApplication.getIntance().bitmapStr);
    }

    @Override
    @OnClick({R.id.rl_pailie, R.id.rl_like, R.id.rl_save, R.id.title_iv, R.id.tv_edit, R.id.title_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                EditUserInfoActivity.startIntent(getActivity());
                break;
            case R.id.title_iv:
                SeetingActivity.startIntent(getActivity());
                break;
            case R.id.title_message:
                MessageActivity.startIntent(getActivity());
                break;
            case R.id.iv_like:
            case R.id.rl_like:
                // Like is page 0 in the two-tab pager and page 1 in the three-tab one. Any other
                // tabCount, including the initial 0, uses the three-tab index.
                if (tabCount == 2) {
                    viewPager.setCurrentItem(0);
                    ivLike.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                    ivList.setColorFilter(getActivity().getResources().getColor(R.color.black));
                    ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                    ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                } else {
                    viewPager.setCurrentItem(1);
                    ivLike.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                    ivList.setColorFilter(getActivity().getResources().getColor(R.color.black));
                    ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                    ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                }
                break;
            case R.id.iv_save:
            case R.id.rl_save:
                // Save is page 1 with two tabs and page 2 otherwise. The two-tab branch sets only
                // the save tint here, and onPageSelected retints the other icons when the page
                // actually changes.
                if (tabCount == 2) {
                    viewPager.setCurrentItem(1);
                    ivSave.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                } else {
                    viewPager.setCurrentItem(2);
                    ivSave.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                    ivList.setColorFilter(getActivity().getResources().getColor(R.color.black));
                    ivList.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_pailie));
                    ivLike.setColorFilter(getActivity().getResources().getColor(R.color.black));
                    ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                }
                break;
            case R.id.iv_list:
            case R.id.rl_pailie:
                // The list button is visible only in the three-tab pager, where page 0 holds the
                // user's own items.
                viewPager.setCurrentItem(0);
                ivList.setColorFilter(getActivity().getResources().getColor(R.color.fllow_bg));
                ivLike.setColorFilter(getActivity().getResources().getColor(R.color.black));
                ivLike.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_list_like_nor));
                ivSave.setColorFilter(getActivity().getResources().getColor(R.color.black));
                break;
        }
    }

    private void netList() {
        // The profile URL carries the stored mac, language and token as query parameters.
        String url = "/api/private/self/info?mac=" + MyApplication.spUtil.get("mac") + "&langCode=" + MyApplication.spUtil.get("language") + "&token=" + MyApplication.spUtil.get("token");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List data) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The raw response is cached under "userInfo" before data is checked, so the next
                // initView paints from this reply. The header is then filled the same way as in
                // initView.
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);

                MyApplication.spUtil.put("userInfo", response);
                if (userInfo.data != null) {
                    tvName.setText(userInfo.data.uName);
                    tvFollowNum.setText(userInfo.data.followers);
                    tvPostNum.setText(userInfo.data.posted);
                    tvLikeNum.setText(userInfo.data.liked);
                    GlideUtil.glideImgRound(getActivity(), userInfo.data.uIcon, ivAvatar);
                    MyApplication.spUtil.put("avatar", userInfo.data.uIcon);
                    if (!TextUtils.isEmpty(userInfo.data.uDescription))
                        tvContent.setCloseText(userInfo.data.uDescription);
                    tvEdit.setVisibility(View.VISIBLE);
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // Supplies a size of 10 as the request's parameter map.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }

    /**
     * Fetches the first page of the user's own items to decide how many tabs to show; startIndex
     * goes into the URL with a fixed page size of 10.
     */
    private void netList(boolean isshowLis, int startIndex) {
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.ListInfo listInfo = new ImageInfo.ListInfo();
        // Sets a minimum image height of 400 on the filter object, then serializes it to JSON and
        // URL-encodes it as UTF-8; if the encoding is reported unsupported, a fixed string is used
        // instead.
        listInfo.minh = "400";
        imageInfo.item.image = listInfo;
        String text = new Gson().toJson(imageInfo);
        try {
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            text = "&filter=\"+\"%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D";
            e.printStackTrace();
        }
        LogUtil.i("text====" + text);
        String url = "/api/private/self/items?mac=" + MyApplication.spUtil.get("mac") + "&token=" + MyApplication.spUtil.get("token") + "&startIndex=" + startIndex + "&size=" + "10" + "&langCode=" + MyApplication.spUtil.get("language");
        VolleyUtil.getString(getActivity(), url, new VolleyUtil.OnSuccessStringListener() {
                    @Override
                    public void OnSuccess(String response, List data) {
                        // Stops the pull-to-refresh spinner whether or not this request was
                        // started by a pull.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ListInfo listInfo = new Gson().fromJson(response, ListInfo.class);
                        // errorCode "0" with at least one item gives three tabs. An empty or
                        // missing list, or any other error code, falls back to the two-tab pager,
                        // so every reply that parses ends with a pager in place.
                        if (listInfo.errorCode.equals("0")) {
                            if (listInfo.data != null && listInfo.data.size() > 0) {
                                tabCount = 3;
                                initFragment(3);
                            } else {
                                tabCount = 2;
                                initFragment(2);
                            }
                        } else {
                            tabCount = 2;
                            initFragment(2);
                        }
                    }
                }, new VolleyUtil.OnPostListener() {
                    @Override
                    public Map<String, String> getPostParams() {
                        // These form parameters carry mac, a start of 0 and a size of 10 alongside
                        // a fixed langCode and filter string, independent of the query string
                        // built above.
                        VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
                        VolleyUtil.PostValues.put("langCode", "JA");
                        VolleyUtil.PostValues.put("filter", "%7B%22item%22:%7B%22image%22:%7B%22minw%22:400%7D%7D%7D");
                        VolleyUtil.PostValues.put("startIndex", "0");
                        return VolleyUtil.PostValues.put("size", "10");
                    }
                }
        );

    }

    public void registerBoradcastReceiver() {
        // Listens only for the "refushAvatar" action on the host activity; getActivity() is
        // non-null here because this is called from onCreateView.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refushAvatar");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Applies profile edits broadcast from elsewhere. When a bitmap is held on the application and
     * HeadImgUtil has a selection, the first selected image becomes the avatar and is stored under
     * "avatar". The "deaction" and "name" extras update the description and name only when
     * non-empty, so a broadcast carrying one of them leaves the other untouched.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refushAvatar")) {
                if (MyApplication.getIntance().bitmapStr != null) {
                    if (HeadImgUtil.getSelectImgInfos().size() > 0) {
                        GlideUtil.glideImgRound(getActivity(), HeadImgUtil.getSelectImgInfos().get(0), ivAvatar);
                        MyApplication.spUtil.put("avatar", HeadImgUtil.getSelectImgInfos().get(0));
                    }
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("deaction")))
                    tvContent.setCloseText(intent.getStringExtra("deaction"));

                if (!TextUtils.isEmpty(intent.getStringExtra("name")))
                    tvName.setText(intent.getStringExtra("name"));
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here rather than in onDestroy balances the registration made in
        // onCreateView, since every new view registers again.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected int getLayoutResource() {
        // Layout for this screen; each @BindView id above is looked up in it when ButterKnife
        // binds.
        return R.layout.me_frg_newmine;
    }

}
