package com.xiao.globteam.app.myapplication;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.activity.AddFollowListActivity;
import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.fragment.AddFollowListFragment;
import com.xiao.globteam.app.myapplication.fragment.HomeFollowFragment;
import com.xiao.globteam.app.myapplication.fragment.HomeFragment;
import com.xiao.globteam.app.myapplication.fragment.HomeHotFragment;
import com.xiao.globteam.app.myapplication.fragment.HomeNewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11-13, 21-23, 25, 26 and 38: the Home tab's feeds, their row actions and people to follow. */
public class HomeFeedsTest extends AppTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void hotFeedShowsTheMostPopularItemsFirst() {
        HomeHotFragment hot = feed(startApp(), "Hot", HomeHotFragment.class);

        // i03: 890 views and 3 likes rank first
        View first = row(hot, 0);
        assertEquals("Autumn street style in Shanghai", text(first, R.id.tv_content));
        assertEquals("3", text(first, R.id.tv_likesize));
        assertEquals("Tteokbokki at a night market", text(row(hot, 1), R.id.tv_content));
    }

    @Test
    public void followingFeedShowsPostsOfFollowedUsers() {
        HomeFollowFragment following = feed(startSignedIn("13800000001"), "Following", HomeFollowFragment.class);

        // u1 follows u2 and u3; u2's image post i16 is their newest
        View first = row(following, 0);
        assertEquals("Outfit of the day", text(first, R.id.tv_content));
        assertEquals(View.GONE, first.findViewById(R.id.tv_follow).getVisibility());
    }

    @Test
    public void latestFeedShowsNewestPostsAndReportsWatchTime() {
        HomeNewFragment latest = feed(startApp(), "Latest", HomeNewFragment.class);

        View first = row(latest, 0);
        assertEquals("Cold brew coffee at home", text(first, R.id.tv_content));
        RecyclerView comments = first.findViewById(R.id.recycleview_comment);
        assertEquals("Lin Xiao Ratio of coffee to water?", text(comments.getChildAt(0), R.id.tv_user_name));

        // two seconds and more on the first post (the app times it by the wall clock), then it
        // scrolls off the top
        sleep(2100);
        list(latest).scrollBy(0, first.getHeight());
        waitUntil(() -> store.watchSeconds("i12") >= 2);
    }

    @Test
    public void likeFromAFeedRow() {
        HomeNewFragment latest = feed(startSignedIn("13800000001"), "Latest", HomeNewFragment.class);

        click(row(latest, 0).findViewById(R.id.iv_lick));

        waitUntil(() -> broadcast("refushLike") != null);
        assertTrue(store.isLiked("u1", "i12"));
        assertEquals(2, store.likeCount("i12"));
    }

    @Test
    public void saveFromAFeedRow() {
        HomeNewFragment latest = feed(startSignedIn("13800000001"), "Latest", HomeNewFragment.class);

        click(row(latest, 0).findViewById(R.id.iv_save));

        waitUntil(() -> broadcast("refushSave") != null);
        assertEquals("i12", broadcast("refushSave").getStringExtra("id"));
        assertTrue(store.isCollected("u1", "i12"));
    }

    @Test
    public void followFromALatestRowFillsTheFollowingFeed() {
        MainActivity main = startSignedIn("13800000001");
        // Following's first page is in before the pager drops it
        feed(main, "Following", HomeFollowFragment.class);
        HomeNewFragment latest = feed(main, "Latest", HomeNewFragment.class);
        TextView follow = row(latest, 0).findViewById(R.id.tv_follow);
        assertEquals("+ Follow", follow.getText().toString());

        click(follow);

        assertEquals("Following", follow.getText().toString());
        waitUntil(() -> broadcast("refush") != null);
        idleFor(1000); // a Following page still alive reloads one second after the broadcast
        assertTrue(store.isFollowing("u1", "u4"));
        // back on Following (reloaded: the pager dropped it), u4's newest post is on top
        HomeFollowFragment following = feed(main, "Following", HomeFollowFragment.class);
        waitUntil(() -> "Cold brew coffee at home".equals(text(row(following, 0), R.id.tv_content)));
    }

    @Test
    public void aRowReusedForAFollowedAuthorSendsNoFollow() {
        HomeNewFragment latest = feed(startSignedIn("13800000001"), "Latest", HomeNewFragment.class);
        RecyclerView.Adapter adapter = list(latest).findViewHolderForAdapterPosition(0).getBindingAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list(latest), 0);

        // row 0 is u4's i12 (not followed by u1), row 2 u2's i16 (followed)
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 2);
        // the Following feed's own subscribe/... requests have their replies first
        waitUntil(() -> requestsWaiting("").isEmpty());
        click(reused.itemView.findViewById(R.id.tv_follow));

        assertTrue(requestsWaiting("/api/private/subscribe").isEmpty());
    }

    @Test
    public void shopLinksOpenTheStoreAppOrItsListing() {
        // i01 is sold in five shops: its own, i16's and i07's
        store.item("i01").deeplinks.addAll(store.item("i16").deeplinks);
        store.item("i01").deeplinks.addAll(store.item("i07").deeplinks);
        HomeNewFragment latest = feed(startApp(), "Latest", HomeNewFragment.class);

        // i12 has one Amazon link: without the Amazon app, its store listing opens
        click(row(latest, 0).findViewById(R.id.iv_shopping));
        assertEquals("market://details?id=cn.amazon.mShop.android", nextStarted().getDataString());

        // i16 has Taobao and JD links: the popup lists both, Taobao opens in its app
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        click(row(latest, 2).findViewById(R.id.iv_shopping));
        PopupWindow popup = popup();
        RecyclerView links = popup.getContentView().findViewById(R.id.recycleview);
        idleFor(100);
        assertEquals(2, links.getAdapter().getItemCount());
        // one column per link
        assertEquals((links.getWidth() - links.getPaddingLeft() - links.getPaddingRight()) / 2, links.getChildAt(0).getWidth());
        click(links.getChildAt(0));
        assertEquals("taobao://item.taobao.com/item.htm?id=1016", nextStarted().getDataString());
        assertFalse(popup.isShowing());

        // five links after two: the popup has its four columns again
        click(row(latest, 1).findViewById(R.id.iv_shopping));
        idleFor(100);
        assertEquals(5, links.getAdapter().getItemCount());
        assertEquals((links.getWidth() - links.getPaddingLeft() - links.getPaddingRight()) / 4, links.getChildAt(0).getWidth());
    }

    @Test
    public void commentFromAFeedRow() {
        HomeNewFragment latest = feed(startSignedIn("13800000001"), "Latest", HomeNewFragment.class);

        click(row(latest, 0).findViewById(R.id.tv_addcomment));
        View editor = popup().getContentView();
        ((EditText) editor.findViewById(R.id.et_comment)).setText("Trying this tomorrow");
        click(editor.findViewById(R.id.tv_post));

        // the posted comment heads the row's comments
        waitUntil(() -> "Lin Xiao Trying this tomorrow".equals(
                text(((RecyclerView) row(latest, 0).findViewById(R.id.recycleview_comment)).getChildAt(0), R.id.tv_user_name)));
        assertTrue(store.comments("i12").stream().anyMatch(c -> c.uid.equals("u1") && c.text.equals("Trying this tomorrow")));
    }

    @Test
    public void peopleToFollowListsFollowedAndRecommendedUsers() throws IOException {
        HomeFollowFragment following = feed(startSignedIn("13800000001"), "Following", HomeFollowFragment.class);
        click(following.getView().findViewById(R.id.iv_search));
        AddFollowListActivity people = follow(AddFollowListActivity.class);

        // Recommended: only u4 is neither u1 nor followed by u1
        RecyclerView recommended = list(page(people, "2"));
        waitUntil(() -> recommended.getAdapter() != null);
        View u4 = row(recommended, 0);
        assertEquals("Alex Moore", text(u4, R.id.tv_name));
        click(u4.findViewById(R.id.tv_follow));
        waitUntil(() -> broadcast("refush") != null);
        idleFor(1000); // a Following page still alive reloads one second after the broadcast
        assertTrue(store.isFollowing("u1", "u4"));

        // Followed, latest first, reloaded a second after the follow; unfollowing removes the row
        RecyclerView followed = list(page(people, "1"));
        idleFor(1000);
        waitUntil(() -> followed.getAdapter().getItemCount() == 3);
        assertEquals("Alex Moore", text(row(followed, 0), R.id.tv_name));
        click(row(followed, 0).findViewById(R.id.tv_follow));
        waitUntil(() -> followed.getAdapter().getItemCount() == 2);
        assertFalse(store.isFollowing("u1", "u4"));

        // with u2 dropped on another device, unfollowing one more reloads an empty list
        actAs("u1", "DELETE", "/api/private/subscribe/u2", "");
        click(row(followed, 0).findViewById(R.id.tv_follow));
        waitUntil(() -> followed.getAdapter().getItemCount() == 1);
        idleFor(1000);
        waitUntil(() -> followed.getAdapter().getItemCount() == 0);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void gatedActionWithoutTokenOpensLogin() {
        HomeFollowFragment following = feed(startApp(), "Following", HomeFollowFragment.class);

        // logged out: the welcome header, then recommended people, most followed first
        View u1 = row(following, 1);
        assertEquals("Lin Xiao", text(u1, R.id.tv_name));
        click(u1.findViewById(R.id.tv_follow));

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Follow", text(u1, R.id.tv_follow));
    }

    @Test
    public void pagingStopsAtTheEndOfTheList() {
        HomeNewFragment latest = feed(startApp(), "Latest", HomeNewFragment.class);
        RecyclerView list = list(latest);

        // scrolling to the last row loads the next page, until a page comes back empty
        waitUntil(() -> {
            row(list, list.getAdapter().getItemCount() - 1);
            idleFor(300);
            return byText(list, "No more") != null;
        });

        // all 24 posts, each once, and the footer
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Desk setup tour", text(row(list, 23), R.id.tv_content));
        // a row reused from a post without links still shows i22's shopping icon
        assertEquals(View.VISIBLE, row(list, 22).findViewById(R.id.iv_shopping).getVisibility());
    }

    @Test
    public void followFromRecommendedPeopleReloadsTheFeedFromItsFirstPage() throws IOException {
        actAs("u4", "DELETE", "/api/private/subscribe/u1", "");
        MainActivity main = startSignedIn("2025550100");
        HomeFollowFragment following = feed(main, "Following", HomeFollowFragment.class);
        RecyclerView people = list(following);
        // the last recommended row asks for a next page, as the list is seen to its end
        row(people, people.getAdapter().getItemCount() - 1);
        View chen = byText(people, "陈梅");
        while (!(chen.getParent() instanceof RecyclerView)) {
            chen = (View) chen.getParent();
        }
        click(chen.findViewById(R.id.tv_follow));
        waitUntil(() -> store.isFollowing("u4", "u2"));

        feed(main, "Hot", HomeHotFragment.class);
        click(byText(main.findViewById(R.id.home_tablayout), "Following"));
        // the welcome header stays on top of the reloaded feed
        waitUntil(() -> list(following).getVisibility() == View.VISIBLE && list(following).getAdapter().getItemCount() > 1);
        assertEquals("Outfit of the day", text(row(following, 1), R.id.tv_content));
    }

    @Test
    public void hotStopsAskingForPagesAfterAnEmptyOne() {
        RecyclerView list = list(feed(startApp(), "Hot", HomeHotFragment.class));
        waitUntil(() -> {
            row(list, list.getAdapter().getItemCount() - 1);
            idleFor(300);
            return list.getAdapter().getItemCount() == 24;
        });
        row(list, 23);
        idleFor(300); // the last row asks for the next page 200 ms after it shows
        waitUntil(() -> requestsWaiting("/recommendation/item?").isEmpty());

        // the empty page has come back: showing the last row again asks for nothing
        Set<Object> asked = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            row(list, 23);
            idleFor(300);
            asked.addAll(requestsWaiting("/recommendation/item?"));
        }
        assertEquals(0, asked.size());
    }

    @Test
    public void hotScrollsWhileAPullToRefreshLoads() {
        HomeHotFragment hot = feed(startApp(), "Hot", HomeHotFragment.class);
        View refresh = hot.getView().findViewById(R.id.refreshView);

        // pulled down from the top: two seconds later the list is emptied and asks for its first page
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        idleFor(2000);
        list(hot).scrollBy(0, 2000);

        waitUntil(() -> list(hot).getAdapter().getItemCount() > 0);
        assertEquals("Autumn street style in Shanghai", text(row(hot, 0), R.id.tv_content));
    }

    @Test
    public void latestLeavesNoReceiverBehindWhenItsViewIsRebuilt() {
        MainActivity main = startApp();
        feed(main, "Latest", HomeNewFragment.class);
        click(main, R.id.tab_category); // the Home tab's pages lose their views
        click(main, R.id.tab_home);
        feed(main, "Latest", HomeNewFragment.class);

        assertEquals(1, receivers("refushLike", HomeNewFragment.class));
    }

    @Test
    public void unlikeAfterLikeRestoresTheCount() {
        HomeHotFragment hot = feed(startSignedIn("13800000002"), "Hot", HomeHotFragment.class);
        View first = row(hot, 0);

        click(first.findViewById(R.id.iv_lick));
        waitUntil(() -> store.likeCount("i03") == 4);
        assertEquals("4", text(first, R.id.tv_likesize));
        click(first.findViewById(R.id.iv_lick));

        waitUntil(() -> store.likeCount("i03") == 3);
        assertEquals("3", text(first, R.id.tv_likesize));
        assertFalse(store.isLiked("u2", "i03"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Lets the app's requests in flight reach their screens. Volley (one queue for the whole run)
     * holds a request back while one to the same URL waits for its answer to be delivered on the
     * main thread, so an answer left undelivered at a test's end would stall later tests.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The last broadcast the app sent with this action, or null. */
    private static Intent broadcast(String action) {
        Intent last = null;
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    /** How many of the app's receivers for this action belong to a fragment of this type. */
    private static long receivers(String action, Class<?> owner) {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).stream()
                .filter(r -> r.getClass().getEnclosingClass() == owner).count();
    }

    /** Starts the app with a seed user's stored login, as the app keeps it after signing in. */
    private static MainActivity startSignedIn(String phone) {
        storeAccount(phone, "pass1234");
        return startApp();
    }

    /** Taps a Home feed's tab and returns the feed once its list has rows. */
    private static <T extends Fragment> T feed(MainActivity main, String tab, Class<T> type) {
        click(byText(main.findViewById(R.id.home_tablayout), tab));
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        T feed = home.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().get();
        waitUntil(() -> list(feed).getAdapter() != null && list(feed).getAdapter().getItemCount() > 0);
        return feed;
    }

    /** The people list of one AddFollowListFragment type. */
    private static Fragment page(FragmentActivity activity, String type) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddFollowListFragment && type.equals(f.getArguments().getString("type")))
                .findFirst().get();
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycleview);
    }

    private static View row(Fragment fragment, int position) {
        return row(list(fragment), position);
    }

    /** A list's row, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text a view shows (ExpandTextView: its first line of text). */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
