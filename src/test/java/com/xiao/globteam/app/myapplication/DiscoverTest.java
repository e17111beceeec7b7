/*
 * Robolectric tests for the Discover grid and the category chips on MainActivity's tabs, comparing
 * what the fragments' views show with the first 24 items of backend.Store. The grid test scrolls
 * until the list can go no further, collecting every title seen and summing the rows the adapter
 * reports inserted, then taps tiles and checks the started intent. The category test checks that
 * chip taps and pager swipes keep the selection in step, also after the tab's view is rebuilt.
 * Helpers find a fragment's view, scroll to a titled tile, and read chip titles and selection
 * marks from the visible children.
 */
package com.xiao.globteam.app.myapplication;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.adapter.FragmentAdapter;
import com.xiao.globteam.app.myapplication.fragment.HomeDisCoverFragment;
import com.xiao.globteam.app.myapplication.fragment.NewDisCoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Jobs 14 and 15: the Discover grid and the categories. */
public class DiscoverTest extends AppTest {

    /** Job 14: paging by 8 shows every post once, each page added to the list; a tile opens the details screen of its type. */
    @Test
    public void gridPagesThroughEveryPostAndOpensTilesByType() {
        MainActivity main = startApp();
        click(main, R.id.tab_discover);
        View page = page(main, HomeDisCoverFragment.class);
        RecyclerView grid = page.findViewById(R.id.recycleview);
        waitUntil(() -> grid.getChildCount() > 0);
        // each page after the first is reported to the list as rows inserted
        RecyclerView.Adapter<?> tiles = grid.findViewHolderForAdapterPosition(0).getBindingAdapter();
        // Rows of the first page are not reported as insertions, so the expected insertion sum is
        // the total item count minus this.
        int firstPage = tiles.getItemCount();
        List<Integer> inserted = new ArrayList<>();
        tiles.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(count);
            }
        });

        Set<String> seen = new HashSet<>();
        // The grid scrolls 300 px at a time and waits for the progress wheel to hide so each page
        // lands. Titles on screen are recorded until the grid can no longer scroll down. Children
        // without a tv_title are skipped.
        do {
            grid.scrollBy(0, 300);
            waitUntil(() -> page.findViewById(R.id.rl_progressWheel).getVisibility() == View.GONE);
            for (int c = 0; c < grid.getChildCount(); c++) {
                TextView title = grid.getChildAt(c).findViewById(R.id.tv_title);
                if (title != null) {
                    seen.add(title.getText().toString());
                }
            }
        } while (grid.canScrollVertically(1));
        // Set equality shows each of the 24 posts appeared. A repeated post would not break this,
        // but it would raise the insertion total checked next.
        assertEquals(items().stream().map(it -> it.title).collect(Collectors.toSet()), seen);
        assertEquals(items().size() - firstPage, inserted.stream().mapToInt(Integer::intValue).sum());

        // tile scrolls only downward, so the grid goes back to the top before each search.
        grid.scrollToPosition(0);
        click(tile(grid, store.item("i03").title));
        assertOpened(VideoDetailsActivity.class, "i03");
        click(tile(grid, store.item("i16").title));
        assertOpened(ImageDetailsActivity.class, "i16");
    }

    /** Job 15: a chip moves the pager, a swipe moves the chips; a page lists its category. */
    @Test
    public void categoryChipsAndPagesMoveTogether() {
        MainActivity main = startApp();
        click(main, R.id.tab_category);
        View page = page(main, NewDisCoverFragment.class);
        RecyclerView chips = page.findViewById(R.id.recycleview_item);
        ViewPager pager = page.findViewById(R.id.viewpager);
        waitUntil(() -> chips.getChildCount() > 2);
        // Only the first three chips are compared, as later ones may not be laid out.
        assertEquals(List.of("Recommended", "Food", "Travel"), chipTitles(chips).subList(0, 3));

        // Child 2 is the third chip. Tapping it must move the pager to page 2 and leave that chip
        // as the only one with its mark visible.
        click(chips.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of("Travel"), selectedChips(chips));
        RecyclerView travel = ((FragmentAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycleview);
        waitUntil(() -> travel.getChildCount() > 0);
        // The first row's first image must open the c2 item with the smallest ageMin.
        click(travel.getChildAt(0).findViewById(R.id.iv_1));
        Store.Item newest = items().stream().filter(it -> it.cats.contains("c2"))
                .min(Comparator.comparingInt(it -> it.ageMin)).get();
        assertOpened(VideoDetailsActivity.class, newest.id);

        // Swiping the pager to page 4 must move the mark to that page's chip. idleFor lets the
        // pager settle and the chips redraw.
        pager.setCurrentItem(4);
        idleFor(1000);
        assertEquals(List.of("Tech"), selectedChips(chips));

        // leaving the tab drops its view; back on it, the chips and the chosen page show again
        click(main, R.id.tab_home);
        click(main, R.id.tab_category);
        // The fragment's view is fetched again because the old one was dropped while on the Home
        // tab.
        View again = page(main, NewDisCoverFragment.class);
        idleFor(1000);
        assertEquals(4, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(List.of("Tech"), selectedChips(again.findViewById(R.id.recycleview_item)));
    }

    /** The categories' reply may come after the main screen has closed. */
    @Test
    public void categoriesArrivingAfterTheMainScreenClosedAreDropped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_category).performClick();
        // The category request is still in flight when the activity is destroyed. The test passes
        // only if its late reply is handled without a failure and no request stays waiting.
        main.pause().stop().destroy();
        waitUntil(() -> requestsWaiting("/api/public/category?").isEmpty());
    }

    private List<Store.Item> items() {
        // Ids i01 to i24, built with %02d so single digits are zero-padded.
        return IntStream.rangeClosed(1, 24).mapToObj(i -> store.item(String.format("i%02d", i)))
                .collect(Collectors.toList());
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Searches only the activity's top-level fragments. If none is of the type, it fails with
        // the type's simple name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Scrolls the grid down until a tile with the title is on screen. */
    private static View tile(RecyclerView grid, String title) {
        // Up to 100 rounds of idling and scrolling 300 px. fail throws AssertionError, so no value
        // comes back when the tile never shows.
        for (int i = 0; i < 100; i++) {
            idleFor(100);
            for (int c = 0; c < grid.getChildCount(); c++) {
                TextView t = grid.getChildAt(c).findViewById(R.id.tv_title);
                // contentEquals compares with the shown CharSequence directly, so the match is
                // exact, not a substring.
                if (t != null && title.contentEquals(t.getText())) {
                    return grid.getChildAt(c);
                }
            }
            grid.scrollBy(0, 300);
        }
        fail("no tile " + title);
        return null;
    }

    private static List<String> chipTitles(RecyclerView chips) {
        // Reads only the attached children, in child order, so the titles cover the visible chips
        // only.
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < chips.getChildCount(); c++) {
            titles.add(((TextView) chips.getChildAt(c).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> selectedChips(RecyclerView chips) {
        List<String> selected = new ArrayList<>();
        for (int c = 0; c < chips.getChildCount(); c++) {
            if (chips.getChildAt(c).findViewById(R.id.view_isSelect).getVisibility() == View.VISIBLE) {
                // Indexes chipTitles by the same child position, so each mark and its title refer
                // to one chip. The title list is rebuilt for every marked chip.
                selected.add(chipTitles(chips).get(c));
            }
        }
        return selected;
    }

    private static void assertOpened(Class<?> screen, String itemId) {
        // nextStarted takes the next intent the app started, so each call consumes one. The
        // intent's target class and its "id" extra are then checked.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(itemId, intent.getStringExtra("id"));
    }
}
