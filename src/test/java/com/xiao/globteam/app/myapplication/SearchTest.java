/*
 * Drives the search results screen, which is reached through the Discover tab's title row, by
 * typing into its query field, firing the keyboard's search action and tapping its tabs, then
 * reads the shown rows back by view id. Search history is kept by SerachUtils for the whole
 * process, so every test clears it first. openSearch reuses one MainActivity and finishes the
 * previous results screen before it opens a new one, so `search` always points at the newest
 * screen. The paging tests count pages through the load-more footer and the pending "/search?"
 * requests, and check the titles seen against the Store's items.
 */
package com.xiao.globteam.app.myapplication;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.SearchActivity;
import com.xiao.globteam.app.myapplication.activity.SearchResultActivity;
import com.xiao.globteam.app.myapplication.activity.UserDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.fragment.HomeDisCoverFragment;
import com.xiao.globteam.app.myapplication.utils.SerachUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 16 and 17: search with suggestions and history, and clearing the history. */
public class SearchTest extends AppTest {
    /**
     * Null until the first openSearch call starts the app, which is how openSearch tells a first
     * call from a later one.
     */
    private MainActivity main;
    /**
     * The results screen opened most recently; openSearch replaces it, and
     * searchScreenHandsItsQueryOn sets it directly.
     */
    private SearchResultActivity search;

    /** The history lives as long as the app's process; each test starts a new one. */
    @Before
    public void noHistory() {
        // Without this, keywords saved by an earlier test would appear in history() and break its
        // exact-list asserts.
        SerachUtils.getInstance().clear();
    }

    /** Job 16: a suggestion finds posts, the Users tab finds people, both keywords are kept. */
    @Test
    public void suggestionFindsPostsUsersTabFindsPeopleAndHistoryKeepsBoth() {
        openSearch();
        RecyclerView posts = search.findViewById(R.id.recycleview);
        type("home");
        // Typed text brings suggestions, shown as tv_Content rows; tapping one runs a search whose
        // results use tv_title rows, so the next wait tells results from suggestions.
        assertEquals(List.of("Homemade pizza night", "Cold brew coffee at home"), texts(posts, R.id.tv_Content));
        click(posts.getChildAt(1));
        waitUntil(() -> !texts(posts, R.id.tv_title).isEmpty());
        assertEquals(List.of("Cold brew coffee at home"), texts(posts, R.id.tv_title));
        click(posts.getChildAt(0));
        // The details screen is only checked through its recorded intent, with the post's id as
        // the "id" extra; it is not followed.
        assertOpened(VideoDetailsActivity.class, "i12");

        click(search, R.id.iv_delete);
        click(search, R.id.rl_user);
        RecyclerView users = search.findViewById(R.id.recycleview2);
        waitUntil(() -> users.getVisibility() == View.GONE); // nobody matches the post's title
        type("home");
        // The keyboard search action runs the people search for the typed keyword.
        pressSearch();
        waitUntil(() -> !texts(users, R.id.tv_name).isEmpty());
        assertEquals(List.of("Lin Xiao"), texts(users, R.id.tv_name));
        click(users.getChildAt(0));
        assertOpened(UserDetailsActivity.class, "u1");

        openSearch();
        // History shows only on a freshly opened screen, newest first: "home" was searched after
        // the suggestion, so it comes first.
        assertEquals(List.of("home", "Cold brew coffee at home"), history());
    }

    /** Job 17. */
    @Test
    public void clearingTheHistoryEmptiesIt() {
        openSearch();
        type("tea");
        pressSearch();
        // Reopened because the history list is built when the screen opens.
        openSearch();
        assertEquals(List.of("tea"), history());

        // The history block hides at once and stays hidden after reopening, so the saved list was
        // emptied and not just the view.
        click(search, R.id.clear_all_history);
        assertEquals(View.GONE, search.findViewById(R.id.delete_rl).getVisibility());
        openSearch();
        assertEquals(View.GONE, search.findViewById(R.id.delete_rl).getVisibility());
    }

    /** An empty search searches nothing, but the code saves the empty keyword as it is. */
    @Test
    public void emptySearchIsKeptAsABlankEntry() {
        openSearch();
        pressSearch();
        // The pause gives any search time to start; the posts list still has no adapter, so no
        // search ran and no suggestions came.
        idleFor(500);
        assertNull(((RecyclerView) search.findViewById(R.id.recycleview)).getAdapter());
        openSearch();
        // The saved empty keyword shows as one tag with empty text.
        assertEquals(List.of(""), history());
    }

    /** A search with no match empties each tab's list, so going back to a tab shows none of the earlier rows. */
    @Test
    public void searchWithNoMatchSaysNoResults() {
        openSearch();
        type("home");
        // This first search only saves "home" to the history, so the reopened screen can search it
        // from a history tag.
        pressSearch();
        openSearch();
        click(search.<RecyclerView>findViewById(R.id.fluid_layout_hot).getChildAt(0)); // "home", no suggestions after
        RecyclerView posts = search.findViewById(R.id.recycleview);
        waitUntil(() -> !texts(posts, R.id.tv_title).isEmpty());
        // Both tabs are filled with "home" results first, so the empty lists later prove that
        // earlier rows were removed and not just never loaded.
        click(search, R.id.rl_user);
        RecyclerView users = search.findViewById(R.id.recycleview2);
        waitUntil(() -> !texts(users, R.id.tv_name).isEmpty());

        ((EditText) search.findViewById(R.id.et_search)).setText("zzz");
        pressSearch();
        // The no-results text may show only after the search answers, hence the wait on isShown.
        TextView none = search.findViewById(R.id.tv_3006);
        waitUntil(none::isShown);
        assertEquals("No results", none.getText().toString());
        click(search, R.id.rl_produce); // searches the posts for "zzz" too
        waitUntil(() -> posts.getVisibility() == View.GONE);
        click(search, R.id.rl_user);
        // The short idle lets the tab switch rebind before the lists are read.
        idleFor(100);
        assertEquals(List.of(), texts(users, R.id.tv_name));
        click(search, R.id.rl_produce);
        idleFor(100);
        assertEquals(List.of(), texts(posts, R.id.tv_title));
    }

    /** "in" matches 14 posts: pages of 10 and 4, then an empty page ends paging with "No more". */
    @Test
    public void pagingStopsAfterTheLastPage() {
        openSearch();
        type("in");
        pressSearch();
        RecyclerView posts = search.findViewById(R.id.recycleview);
        waitUntil(() -> !texts(posts, R.id.tv_title).isEmpty());
        Set<String> seen = new HashSet<>();
        // Each pass records the shown titles before scrolling 300px, because scrolled-off rows are
        // recycled and texts() sees only attached children; after 40 passes the loop stops anyway
        // and the next assert fails.
        for (int i = 0; i < 40 && !"No more".equals(footer(posts)); i++) {
            seen.addAll(texts(posts, R.id.tv_title));
            posts.scrollBy(0, 300);
            // Waits for the page that the scroll asked for, so the next pass reads its rows.
            waitUntil(() -> !"Loading...".equals(footer(posts)));
        }
        assertEquals("No more", footer(posts));
        Set<String> matches = new HashSet<>();
        // The expected set is rebuilt from items i01 to i24 with a case-insensitive substring test
        // on title or description; "%02d" pads, so 3 gives "i03".
        for (int i = 1; i <= 24; i++) {
            Store.Item item = store.item(String.format("i%02d", i));
            if (item.title.toLowerCase().contains("in") || item.desc.toLowerCase().contains("in")) {
                matches.add(item.title);
            }
        }
        assertEquals(14, matches.size());
        assertEquals(matches, seen);
    }

    /** Each tab pages its own results: the Users tab starts at its first user, Posts go on after their 14. */
    @Test
    public void eachTabPagesItsOwnResults() {
        openSearch();
        type("in");
        pressSearch();
        RecyclerView posts = search.findViewById(R.id.recycleview);
        waitUntil(() -> !texts(posts, R.id.tv_title).isEmpty());
        // Loads the second page of posts before the tab switch.
        loadMore(posts);

        click(search, R.id.rl_user);
        // Switching to Users starts that tab's own search; waiting until no "/search?" request is
        // pending lets its rows bind.
        waitUntil(() -> requestsWaiting("/search?").isEmpty());
        assertTrue(texts(search.findViewById(R.id.recycleview2), R.id.tv_name).contains("Lin Xiao"));
        click(search, R.id.rl_produce);
        // Another page request after all 14 posts must add no rows.
        loadMore(posts);
        // A 40000px tall layout attaches every row at once, since texts() reads only attached,
        // shown children.
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 40000);
        assertEquals(14, texts(posts, R.id.tv_title).size());
    }

    /** A query typed on the plain search screen opens the results for it. */
    @Test
    public void searchScreenHandsItsQueryOn() {
        // Started directly with an empty intent, without the Discover tab.
        SearchActivity first = launch(SearchActivity.class, new Intent());
        EditText field = first.findViewById(R.id.et_search);
        field.setText("home");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // follow picks up the results screen that the search action started.
        search = follow(SearchResultActivity.class);
        RecyclerView posts = search.findViewById(R.id.recycleview);
        waitUntil(() -> !texts(posts, R.id.tv_title).isEmpty());
        assertTrue(texts(posts, R.id.tv_title).contains("Homemade pizza night"));
    }

    /** Scrolls the list to its end, for the next page, and waits for that page. */
    private static void loadMore(RecyclerView list) {
        // Scrolls 300px at a time until a search request is pending, meaning the list reached its
        // end and asked for a page; after 40 scrolls with no request the wait below passes at
        // once.
        for (int i = 0; i < 40 && requestsWaiting("/search?").isEmpty(); i++) {
            list.scrollBy(0, 300);
        }
        waitUntil(() -> requestsWaiting("/search?").isEmpty());
    }

    /** The load-more row's text, if it is shown last. */
    private static String footer(RecyclerView list) {
        // On an empty list getChildAt(-1) gives null, the instanceof test fails and the result is
        // null, as it is when the last child is some other row or is hidden.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof LoadingMoreFooter && last.isShown()
                ? ((TextView) ((LoadingMoreFooter) last).getChildAt(1)).getText().toString() : null;
    }

    /**
     * The first call starts the app on the Discover tab; later calls finish the current results
     * screen, so the Discover fragment is in front again.
     */
    private void openSearch() {
        if (main == null) {
            main = startApp();
            click(main, R.id.tab_discover);
        } else {
            search.finish();
        }
        // The title row of the Discover fragment opens the results screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeDisCoverFragment) {
                click(f.getView().findViewById(R.id.rl_title));
            }
        }
        search = follow(SearchResultActivity.class);
    }

    /** Types the text and waits for the suggestions it brings. */
    private void type(String text) {
        RecyclerView list = search.findViewById(R.id.recycleview);
        // The screen sets a new adapter when suggestions arrive, so a different adapter instance
        // is the sign they came; the idle lets the rows bind.
        Object before = list.getAdapter();
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        waitUntil(() -> list.getAdapter() != before);
        idleFor(100);
    }

    private void pressSearch() {
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> history() {
        // Fails when the history block is hidden, so an empty history can't pass as an empty list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.delete_rl).getVisibility());
        return texts(search.findViewById(R.id.fluid_layout_hot), R.id.type);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows without a view of that id, such as the load-more footer, and hidden rows are
        // skipped; the result keeps child order.
        for (int c = 0; c < list.getChildCount(); c++) {
            TextView t = list.getChildAt(c).findViewById(id);
            if (t != null && list.getChildAt(c).isShown()) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    private static void assertOpened(Class<?> screen, String id) {
        // Takes the next recorded started intent and checks its target class and its "id" extra.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }
}
