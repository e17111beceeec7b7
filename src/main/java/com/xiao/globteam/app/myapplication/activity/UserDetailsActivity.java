/*
 * Shows a user's profile, either another user's or the signed-in user's own, and lets the viewer
 * follow or unfollow that user. onCreate reads the profile id and an optional followed flag from
 * the launching intent. initView then sets up the header and builds two or three MyShopFragment
 * tabs in a ViewPager, depending on whether that id matches the stored uId, and calls netList.
 * netList fills the header from the user info response and stores uId, which netSubscribe and
 * netDeleteSubscribe later send to the server. A tvEdit click flips isfollow and the follow
 * button's look before its request runs; a nonzero errorCode reverts both, and success sends a
 * "refush" broadcast carrying the new state.
 */
package com.xiao.globteam.app.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.fragment.MyShopFragment;
import com.xiao.globteam.app.myapplication.info.DateResponseInfo;
import com.xiao.globteam.app.myapplication.info.UserInfo;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;
import com.xiao.globteam.app.myapplication.utils.ScreenUtil;
import com.xiao.globteam.app.myapplication.utils.ToastUtil;
import com.xiao.globteam.app.myapplication.utils.Util;
import com.xiao.globteam.app.myapplication.utils.VolleyUtil;
import com.xiao.globteam.app.myapplication.widget.ExpandTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他用户个人信息自己查看
 */

public class UserDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous listeners and utility calls below can use it as a
     * Context.
     */
    private Context context=this;
    @BindView(R.id.mine_usericon)
    ImageView usericon;
    @BindView(R.id.mine_username)
    TextView username;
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
    @BindView(R.id.title_iv)
    ImageView ivSeting;

    @BindView(R.id.tv_edit)
    TextView tvEdit;
    //userinfo
    @BindView(R.id.tv_title_back)
    TextView tvName;
    @BindView(R.id.tv_postsnum)
    TextView tvPostNum;
    @BindView(R.id.tv_follownum)
    TextView tvFollowNum;
    @BindView(R.id.tv_likenum)
    TextView tvLikeNum;
    @BindView(R.id.title_back)
    ImageView ivBack;
    @BindView(R.id.rl_save)
    RelativeLayout rlSave;
    private View view;
    private MyShopFragment likeshopFragment;
    private MyShopFragment saveshopFragment;
    private MyShopFragment shopFragment;
    /**
     * Profile id from the "id" extra. It is compared with the stored "uId" to detect one's own
     * profile and is sent as uId in the info request.
     */
    private String id;
    /**
     * User id taken from the info response. The follow and unfollow requests and broadcasts use
     * this value rather than id, so it stays null until netList succeeds.
     */
    private String uId;
    /**
     * Follow state that tvEdit currently shows. It is set in netList from followed or the server
     * value, toggled on each tvEdit click, and reset when a request fails.
     */
    private boolean isfollow=false;
    /**
     * Optional "followed" extra. When non-empty it takes precedence over the server's followed
     * value, and any value other than "false" counts as followed.
     */
    private String followed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_mine);
        // Binding must follow setContentView so the @BindView fields and @OnClick handlers exist
        // before initView touches them.
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("id");
        followed=getIntent().getStringExtra("followed");
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        // The expandable description is laid out for the screen width minus 50dp converted to
        // pixels, and it shows at most two lines until expanded.
        tvContent.initWidth(ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 50.0F));
        tvContent.setMaxLines(2);
        // The settings icon and the saved-tab controls start hidden; the saved controls are shown
        // again only on one's own profile.
        ivSeting.setVisibility(View.GONE);
        ivSave.setVisibility(View.GONE);
        rlSave.setVisibility(View.GONE);
        LogUtil.i("uid==="+MyApplication.spUtil.get("uId")+"thisuid===="+id);
        // Own profile means the stored uId is non-empty and equals id; the isEmpty check keeps an
        // empty stored uId from ever counting as a match. Any other profile turns tvEdit into a
        // follow button.
        if (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(id)) {
            tvEdit.setVisibility(View.GONE);
            ivSave.setVisibility(View.VISIBLE);
            rlSave.setVisibility(View.VISIBLE);
        }else {
            tvEdit.setText(R.string.follow);
            tvEdit.setTextColor(getResources().getColor(R.color.white));
            tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
        }
        // A limit of three pages on each side keeps every tab (at most three) alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // Tab 0 starts highlighted; the other icons keep their default tint until a page change or
        // icon click.
        ivList.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
        final FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        if (viewPager != null) {

            shopFragment = new MyShopFragment();
            likeshopFragment = new MyShopFragment();
            saveshopFragment = new MyShopFragment();
            Bundle shopBundle = new Bundle();
            Bundle likeBundle = new Bundle();
            Bundle saveBundle = new Bundle();
            // The own profile gets three tabs with types "1", "2" and "3". Another user's profile
            // gets two tabs with types "4" and "5" plus a "uid" argument holding id, so there is
            // no page 2 in that case.
            if (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(id)) {
                shopBundle.putString("type", "1");
                likeBundle.putString("type", "2");
                saveBundle.putString("type", "3");
                shopFragment.setArguments(shopBundle);
                likeshopFragment.setArguments(likeBundle);
                saveshopFragment.setArguments(saveBundle);
                fragmentAdapter.addFragment(shopFragment, "1");
                fragmentAdapter.addFragment(likeshopFragment, "2");
                fragmentAdapter.addFragment(saveshopFragment, "3");
            }else {
                shopBundle.putString("type", "4");
                shopBundle.putString("uid",id);
                likeBundle.putString("type", "5");
                likeBundle.putString("uid", id);
                shopFragment.setArguments(shopBundle);
                likeshopFragment.setArguments(likeBundle);
                fragmentAdapter.addFragment(shopFragment, "1");
                fragmentAdapter.addFragment(likeshopFragment, "2");
            }
            // On each page change the list and like icons get their default drawables back. The
            // selected tab's icon is then tinted fllow_bg and the others black; the else branch
            // covers position 2, which exists only with three tabs.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ivList.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pailie));
                    ivLike.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_list_like_nor));
                    if (position == 0) {
                        ivList.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
                        ivLike.setColorFilter(context.getResources().getColor(R.color.black));
                        ivSave.setColorFilter(getResources().getColor(R.color.black));
                    } else if (position == 1) {
                        ivLike.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
                        ivList.setColorFilter(context.getResources().getColor(R.color.black));
                        ivList.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pailie));
                        ivSave.setColorFilter(getResources().getColor(R.color.black));
                    } else {
                        ivSave.setColorFilter(getResources().getColor(R.color.fllow_bg));
                        ivList.setColorFilter(getResources().getColor(R.color.black));
                        ivList.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pailie));
                        ivLike.setColorFilter(getResources().getColor(R.color.black));
                        ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_list_like_nor));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The adapter is attached after the fragments and listener are in place, so the pager
            // starts with the full tab list.
            viewPager.setAdapter(fragmentAdapter);
        }
        ivBack.setVisibility(View.VISIBLE);
        // These three icons are wired by hand because the @OnClick on onClick only covers
        // title_back, title_iv and tv_edit.
        ivLike.setOnClickListener(this);
        ivList.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        // Profile data loads last, after the tabs exist; its callback restyles tvEdit and sets its
        // visibility.
        netList();
    }

    /**
     * One handler serves both the hand-set icon listeners and the bound title and tvEdit clicks.
     * Icon cases switch the page and set the tints directly; a real page change also runs
     * onPageSelected.
     */
    @Override
    @OnClick({R.id.title_back,R.id.title_iv,R.id.tv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_like:
                viewPager.setCurrentItem(1);
                ivLike.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
                ivList.setColorFilter(context.getResources().getColor(R.color.black));
                ivSave.setColorFilter(context.getResources().getColor(R.color.black));
                ivList.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pailie));
                break;
            case R.id.iv_save:
                // ivSave is visible only on one's own profile, where the third page exists.
                viewPager.setCurrentItem(2);
                ivSave.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
                ivList.setColorFilter(context.getResources().getColor(R.color.black));
                ivList.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pailie));
                ivLike.setColorFilter(context.getResources().getColor(R.color.black));
                break;
                case R.id.iv_list:
                viewPager.setCurrentItem(0);
                ivList.setColorFilter(context.getResources().getColor(R.color.fllow_bg));
                ivSave.setColorFilter(context.getResources().getColor(R.color.black));
                ivLike.setColorFilter(context.getResources().getColor(R.color.black));
                break;
                // The back arrow and the title icon both close the screen.
                case R.id.title_back:
                case R.id.title_iv:
                finish();
                break;
                case R.id.tv_edit:
                // Without a stored token the user is sent to login instead. Otherwise the button
                // and isfollow flip before the request runs, and the request callbacks flip them
                // back if the server rejects the change.
                if (!TextUtils.isEmpty(MyApplication.spUtil.get("token"))) {
                    if(isfollow){
                        isfollow=false;
                        tvEdit.setText(R.string.jiafollow);
                        tvEdit.setTextColor(getResources().getColor(R.color.white));
                        tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                        netDeleteSubscribe();
                    }else{
                        tvEdit.setText(R.string.unfollow);
                        isfollow=true;
                        tvEdit.setTextColor(getResources().getColor(R.color.dark_black));
                        tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                        netSubscribe();
                    }
                }else{
                    LoginActivity.startIntent(context);
                }

                break;
                default:
                break;
        }
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. followed may be null, in
     * which case netList uses the server's value.
     */
    public static void startIntent(Context context,String id,String followed){
        Intent intent = new Intent(context,UserDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("followed",followed);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 画像信息
     */
    private void netList(){
        // A GET whose query carries mac, uId (the profile id), langCode and token, all taken from
        // stored preferences except uId.
        String url= "/api/public/user/info?mac="+MyApplication.spUtil.get("mac")+"&uId="+id+"&langCode="+MyApplication.spUtil.get("language")+"&token="+MyApplication.spUtil.get("token");
        // the token is left out of the log
        LogUtil.i("url==="+url.substring(0, url.indexOf("&token=")));
        // The callback updates views only when data is present, and it sets uId, which both follow
        // requests depend on.
        VolleyUtil.getString(context,url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                UserInfo userInfo=new Gson().fromJson(response,UserInfo.class);
                if(userInfo.data!=null){
                    tvName.setText(userInfo.data.uName);
                    tvFollowNum.setText(userInfo.data.followers);
                    tvPostNum.setText(userInfo.data.posted);
                    tvLikeNum.setText(userInfo.data.liked);
                    uId=userInfo.data.uId;
                    if(!TextUtils.isEmpty(userInfo.data.uDescription)){
                        tvContent.setCloseText(userInfo.data.uDescription);
                    }
                    GlideUtil.glideImgRound(context,userInfo.data.uIcon,usericon);
                    // An intent-supplied followed string takes precedence over the server's value.
                    // In either case only a value other than "false" switches to the unfollow
                    // look; "false" leaves the button as initView styled it.
                    if(!TextUtils.isEmpty(followed)){
                        if(!followed.equals("false")){
                            isfollow=true;
                            tvEdit.setText(R.string.unfollow);
                            tvEdit.setTextColor(getResources().getColor(R.color.dark_black));
                            tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                        }
                    }else{
                        if(!userInfo.data.followed.equals("false")){
                            isfollow=true;
                            tvEdit.setText(R.string.unfollow);
                            tvEdit.setTextColor(getResources().getColor(R.color.dark_black));
                            tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                        }
                    }
                    // Visibility is settled here after the restyling above: hidden on one's own
                    // profile, shown on others.
                    if (!TextUtils.isEmpty(MyApplication.spUtil.get("uId")) && MyApplication.spUtil.get("uId").equals(id)) {
                        tvEdit.setVisibility(View.GONE);
                    }else {
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                // The extra parameter size=10 is supplied through the shared VolleyUtil.PostValues
                // helper.
                return VolleyUtil.PostValues.put("size", "10");
            }
        });
    }



    /**
     * 关注
     */
    private void netSubscribe(){
        // POSTs token, subUserId (the uId from netList) and mac. errorCode "0" triggers a "refush"
        // broadcast with type "true" and the uid; any other code undoes the follow look and flag
        // and shows errorMsg in a toast.
        String url= "/api/private/subscribe";
        VolleyUtil.postString(context,url, new VolleyUtil.OnSuccessStringListener() {
            @Override
            public void OnSuccess(String response, List list) {
                DateResponseInfo responseInfo=new Gson().fromJson(response, DateResponseInfo.class);
                if(responseInfo.errorCode.equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("type","true");
                    intent.putExtra("uid", uId);
                    intent.setAction("refush");
                    sendBroadcast(intent);
                }else{
                    isfollow=false;
                    tvEdit.setText(R.string.jiafollow);
                    tvEdit.setTextColor(getResources().getColor(R.color.white));
                    tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_circle_color_10_fllow_bg));
                    ToastUtil.showMust(context,responseInfo.errorMsg);

                }
            }
        }, new VolleyUtil.OnPostListener() {
            @Override
            public Map<String, String> getPostParams() {
                VolleyUtil.PostValues.put("token", MyApplication.spUtil.get("token"));
                VolleyUtil.PostValues.put("subUserId", uId);
                return VolleyUtil.PostValues.put("mac", MyApplication.spUtil.get("mac"));
            }
        });
    }

    /**
     * 取消关注
     */
    private void netDeleteSubscribe(){
        // A DELETE with uId in both the path and the query string, plus a JSON body of subUserId
        // and mac built through Gson and then JSONObject. A JSONException is printed, not
        // rethrown.
        String url= "/api/private/subscribe/"+uId+"?token="+MyApplication.spUtil.get("token")+
                "&uId="+uId+"&mac="+MyApplication.spUtil.get("mac");
        Map<String,String> parms=new HashMap<>();
        parms.put("subUserId",uId);
        parms.put("mac",MyApplication.spUtil.get("mac"));
        String strEntity = new Gson().toJson(parms);
        try {
            myJsonObject = new JSONObject(strEntity);
        }catch (JSONException e){
            e.printStackTrace();
        }
        VolleyUtil.deleteString(context,url,myJsonObject
                , new VolleyUtil.OnSuccessListListenerJson() {
                    @Override
                    public void OnSuccess(String response) {
                        DateResponseInfo responseInfo=new Gson().fromJson(response, DateResponseInfo.class);
                        // Success broadcasts "refush" with type "false". Failure restores the
                        // followed look and flag, with no toast, unlike netSubscribe.
                        if(responseInfo.errorCode.equals("0")){
                            Intent intent = new Intent();
                            intent.setAction("refush");
                            intent.putExtra("type","false");
                            intent.putExtra("uid", uId);
                            sendBroadcast(intent);
                        }else{
                            tvEdit.setText(R.string.unfollow);
                            isfollow=true;
                            tvEdit.setTextColor(getResources().getColor(R.color.dark_black));
                            tvEdit.setBackground(getResources().getDrawable(R.drawable.bg_10_2c2c2c));
                        }
                    }
                });
    }
}
