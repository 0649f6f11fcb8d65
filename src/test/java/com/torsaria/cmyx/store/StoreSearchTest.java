/*
 * Tests searching inside a store. The first test opens the store's search page and checks its two
 * hot words and hidden history. It then searches a word to open a results screen with three tabs
 * (sales, price, newest), taps tab titles to turn the sort order round, and searches a new word.
 * Finally it goes back and finds the first word in the history. The second test checks that an
 * empty search only shows a toast and starts nothing.
 */
package com.torsaria.cmyx.store;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.store.StoreScreens.next;
import static com.torsaria.cmyx.store.StoreScreens.rows;
import static com.torsaria.cmyx.store.StoreScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.result.HomeStoreSearchResult;
import com.torsaria.cmyx.store.store_search.ShopSearchActivity;
import com.torsaria.cmyx.store.store_search.StoreSearchCommodityFragment;
import com.torsaria.cmyx.store.store_search.StoreSearchResultActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Searching inside a store: hot words and history, results in three sorts. */
@RunWith(ShopTestRunner.class)
public class StoreSearchTest {

    /**
     * Each child of the flow layout wraps the tag's TextView as its first child; reading any other
     * shape throws a ClassCastException.
     */
    static List<String> tags(TagFlowLayout flow) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return tags;
    }

    static ShopSearchActivity openFromTheStore() throws InterruptedException {
        // Reaches a store through the helper's search for 连衣裙; tapping the store's search box must
        // start ShopSearchActivity, which next then checks and builds.
        StoreFirstActivity store = StoreFirstActivityTest.openFromSearch("连衣裙");
        store.findViewById(R.id.input_content).performClick();
        return next(ShopSearchActivity.class);
    }

    static List<String> names(StoreSearchResultActivity results, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so tab picks the carousel page; a page not yet created gives null here.
        StoreSearchCommodityFragment page = (StoreSearchCommodityFragment) results.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.carousel + ":" + tab);
        return rows((RecyclerView) page.getView().findViewById(R.id.recycler_view), (HomeStoreSearchResult.RowsBean row) -> row.getName());
    }

    @Test
    public void searchInsideTheStoreSortsTheGoodsAndKeepsTheWord() throws Exception {
        ShopSearchActivity search = openFromTheStore();
        TagFlowLayout hot = search.findViewById(R.id.flow_layout);
        // The hot words arrive asynchronously, so the test polls until both tags are shown.
        waitUntil("the store's hot words", () -> tags(hot).size() == 2);
        assertEquals(List.of("连衣裙", "风衣"), tags(hot));
        // Nothing has been searched yet, so the recent-search block stays GONE.
        assertEquals(View.GONE, search.findViewById(R.id.recently_searched_container).getVisibility());

        ((EditText) search.findViewById(R.id.inputContent)).setText("连衣裙");
        search.findViewById(R.id.search_for_shop).performClick();
        // Searching closes the search page and starts the results screen in its place.
        assertTrue(search.isFinishing());
        StoreSearchResultActivity results = next(StoreSearchResultActivity.class);
        assertEquals("连衣裙", ((EditText) results.findViewById(R.id.inputKey)).getText().toString());
        waitUntil("the three tabs' goods", () -> names(results, 0).size() == 3 && names(results, 1).size() == 3
                && names(results, 2).size() == 3);
        // The sales and price tabs start in the same order, while the newest tab differs, which
        // shows each tab asks for its own sort.
        assertEquals("销量: best selling first", List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙"), names(results, 0));
        assertEquals("价格: cheapest first", List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙"), names(results, 1));
        assertEquals("上新: newest first", List.of("针织连衣裙", "真丝连衣裙", "碎花连衣裙"), names(results, 2));

        // The price tab's first tap turns its order round; the sales tab's second one does.
        tap(results.findViewById(R.id.navigator), "价格");
        // After one tap on 价格 the price tab's order is exactly the reverse of its first load.
        waitUntil("dearest first", () -> names(results, 1).equals(List.of("真丝连衣裙", "碎花连衣裙", "针织连衣裙")));
        tap(results.findViewById(R.id.navigator), "销量");
        // The first tap only brings the tab back, and it may load again: let that answer come first.
        Thread.sleep(300);
        waitUntil("best selling first", () -> names(results, 0).equals(List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙")));
        tap(results.findViewById(R.id.navigator), "销量");
        waitUntil("least selling first", () -> names(results, 0).equals(List.of("真丝连衣裙", "碎花连衣裙", "针织连衣裙")));
        // After a swipe away, a tap on 销量 only brings it back.
        ((ViewPager) results.findViewById(R.id.carousel)).setCurrentItem(1);
        tap(results.findViewById(R.id.navigator), "销量");
        Thread.sleep(300);
        waitUntil("still least selling first", () -> names(results, 0).equals(List.of("真丝连衣裙", "碎花连衣裙", "针织连衣裙")));

        // A new word searches every tab again.
        EditText key = results.findViewById(R.id.inputKey);
        key.setText("风衣");
        // Sends the keyboard's search action straight to the field's editor-action listener, as
        // pressing search on the soft keyboard would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the newest tab is polled; 短款风衣 is the single good the new word finds.
        waitUntil("the new word's goods", () -> names(results, 2).equals(List.of("短款风衣")));

        // Back to the store's search page, which now keeps the word searched.
        results.findViewById(R.id.return_pager).performClick();
        // The return button starts a fresh ShopSearchActivity, because the first search page was
        // finished when the search started.
        ShopSearchActivity again = next(ShopSearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recently_searched_container).getVisibility());
        // The history holds only 连衣裙: 风衣, searched from the results screen, is not in it.
        assertEquals(List.of("连衣裙"), tags(again.findViewById(R.id.shope_recent_search)));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        ShopSearchActivity search = openFromTheStore();
        // The search is tapped with the input left empty.
        search.findViewById(R.id.search_for_shop).performClick();
        assertEquals("请输入您想要搜索的店铺名字", toastText());
        // No screen is queued, because next already consumed the store's search page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
