/*
 * Starts MainActivity through StartTest.start(), finds its HomeFragment and drives the home tab's
 * pager, category pages and buttons. It then builds each activity they launch from the next
 * started intent and checks that activity's title and lists. home() and page() search the
 * activity's and the home fragment's fragment managers. page() returns null until a matching child
 * has a view, so the tests poll it. count() treats a missing adapter as zero, so it can be polled
 * before a list is bound.
 */
package com.torsaria.cmyx.first;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.custorview.AutoHintLayout;
import com.torsaria.cmyx.first.home.FirstFragment;
import com.torsaria.cmyx.first.home.ParyClassActivity;
import com.torsaria.cmyx.first.home.PartCategoryActivity;
import com.torsaria.cmyx.first.home.WonmenFragment;
import com.torsaria.cmyx.search.homesearch.HomepageSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home tab: featured page, category pages and the screens they open. */
@RunWith(ShopTestRunner.class)
public class HomeFragmentTest {

    static HomeFragment home(MainActivity main) {
        // Only the activity's top-level fragments are scanned. Finding no HomeFragment fails the
        // test at once rather than returning null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return (HomeFragment) fragment;
        }
        throw new AssertionError("no home tab");
    }

    static <T extends Fragment> T page(HomeFragment home, Class<T> type) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            // A matching fragment whose view is still null is skipped, because callers call
            // getView() on the result right away.
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // A null adapter counts as 0, so a polled condition such as count(first, ...) == 6 stays
        // false until the list is bound, instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void featuredPageShowsTheTopCategoriesAdsShopsAndHotGoods() throws Exception {
        HomeFragment home = home(StartTest.start());
        ViewPager pages = home.getView().findViewById(R.id.home_vp);
        waitUntil("category tabs", () -> pages.getAdapter() != null);
        // Three category pages are expected, and the one at index 1 carries the title checked
        // next.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("女装", pages.getAdapter().getPageTitle(1));

        waitUntil("featured page", () -> page(home, FirstFragment.class) != null);
        View first = page(home, FirstFragment.class).getView();
        // Each part of the featured page is waited for on its own: six hot goods, one selected
        // shop, then the ad block turning visible.
        waitUntil("hot goods", () -> count(first, R.id.fetured_cycler_recommend) == 6);
        waitUntil("selected shops", () -> count(first, R.id.fetured_cycler_select_good_shop) == 1);
        waitUntil("ads", () -> first.findViewById(R.id.homeAdConstraintLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageViewTwo).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imageViewThree).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void categoryPageOpensASubCategoryAndTheWholeCategory() throws Exception {
        MainActivity main = StartTest.start();
        HomeFragment home = home(main);
        ViewPager pages = home.getView().findViewById(R.id.home_vp);
        waitUntil("category tabs", () -> pages.getAdapter() != null);
        // Moving the pager to index 1 is what lets the category page come up; page() finds it once
        // its view exists.
        pages.setCurrentItem(1);
        waitUntil("category page", () -> page(home, WonmenFragment.class) != null);
        View women = page(home, WonmenFragment.class).getView();
        waitUntil("its goods", () -> count(women, R.id.cpf_popular_recommend_cycler) == 4);
        RecyclerView grid = women.findViewById(R.id.grid_view);
        waitUntil("sub-categories", () -> grid.getAdapter().getItemCount() == 3);

        // The grid has no window to lay it out, so it is measured and laid out by hand. Without
        // laid-out children, findViewHolderForAdapterPosition has no holder to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);
        // Cell 0 is a sub-category: its click starts ParyClassActivity. That activity is built
        // from the captured intent to check its title and its three goods.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ParyClassActivity.class.getName(), intent.getComponent().getClassName());
        ParyClassActivity dresses = Robolectric.buildActivity(ParyClassActivity.class, intent).setup().get();
        assertEquals("连衣裙", ((TextView) dresses.findViewById(R.id.toolbar_title)).getText().toString());
        waitUntil("the sub-category's goods", () -> count(dresses.getWindow().getDecorView(), R.id.recyclerView) == 3);

        // Cell 2, the last of the three, opens the whole category in WonmenActivity instead.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        WonmenActivity all = Robolectric.buildActivity(WonmenActivity.class, intent).setup().get();
        ViewPager tabs = all.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("女装", ((TextView) all.findViewById(R.id.toolbar_title)).getText().toString());
        // Only the current tab's refresh layout is visible, so that fragment's list is the one
        // counted. The condition stays false while no tab is visible.
        waitUntil("the first tab's goods", () -> {
            for (Fragment fragment : all.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.getView().findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE) {
                    return count(fragment.getView(), R.id.recyclerView) == 3;
                }
            }
            return false;
        });
    }

    @Test
    public void searchBoxRollsTheDefaultWordsAfterARefreshAndOpensTheSearch() throws Exception {
        MainActivity main = StartTest.start();
        HomeFragment home = home(main);
        waitUntil("featured page", () -> page(home, FirstFragment.class) != null);
        ((SmartRefreshLayout) page(home, FirstFragment.class).getView().findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AutoHintLayout hint = home.getView().findViewById(R.id.toolbar_hine);
        waitUntil("a default search word", () -> "连衣裙".equals(hint.getHint()));

        // The click carries the hint word into HomepageSearchActivity under its key_hine extra,
        // checked below.
        home.getView().findViewById(R.id.edit_search).performClick();
        // ButterKnife's click debounce is static: let it re-enable clicks before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomepageSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("连衣裙", intent.getStringExtra(HomepageSearchActivity.key_hine));
    }

    @Test
    public void zoneButtonOpensTheZone() {
        MainActivity main = StartTest.start();
        // No waiting is needed here: the toolbar button's intent is built into
        // PartCategoryActivity, which is checked for its title and more than one list entry.
        home(main).getView().findViewById(R.id.toobar_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PartCategoryActivity zone = Robolectric.buildActivity(PartCategoryActivity.class, intent).setup().get();
        assertEquals("女装", ((TextView) zone.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(count(zone.getWindow().getDecorView(), R.id.recycler_view) > 1);
    }
}
