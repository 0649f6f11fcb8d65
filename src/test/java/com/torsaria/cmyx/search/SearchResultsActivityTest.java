/*
 * Checks the search results screen: its goods pages under a sort-tab navigator, the stores tab,
 * going back to search, and the blank pages for a word nothing matches. open() saves the word to
 * history and then starts SearchResultsActivity with the key and op 0, the same order the search
 * screen uses. Pages are reached through SearchScreens.fragments, which also walks child fragment
 * managers. Tabs are switched with tap(), which idles the main looper after the click so the
 * switch has happened before the test reads.
 */
package com.torsaria.cmyx.search;

import static com.torsaria.cmyx.search.SearchScreens.fragments;
import static com.torsaria.cmyx.search.SearchScreens.goodsNames;
import static com.torsaria.cmyx.search.SearchScreens.tap;
import static com.torsaria.cmyx.search.SearchScreens.texts;
import static com.torsaria.cmyx.search.SearchScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.search.homesearch.HomepageSearchActivity;
import com.torsaria.cmyx.search.homesearch.SearchCommodityFragment;
import com.torsaria.cmyx.search.homesearch.SearchResultsActivity;
import com.torsaria.cmyx.search.homesearch.SearchShopFragment;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The results screen: goods in five sorts, shops, and back to searching. */
@RunWith(ShopTestRunner.class)
public class SearchResultsActivityTest {

    @Before
    public void noHistory() {
        // utilcode keeps its preferences object from test to test.
        SPStaticUtils.remove("homeRecentlySearched");
    }

    /** Opens the results the way the search screen does: the word is saved first, then sent on. */
    private static SearchResultsActivity open(String key) {
        OtherUtils.homeSearchHistory(key);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("SearchResultsActivity_key", key);
        intent.putExtra("SearchResultsActivity_op", 0);
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }

    @Test
    public void backFromTheResultsSearchesAgain() throws Exception {
        SearchResultsActivity screen = open("连衣裙");
        // The searched word is put back into the results' input field.
        assertEquals("连衣裙", ((TextView) screen.findViewById(R.id.input_key)).getText().toString());
        // Back does not just close the screen: it starts a new HomepageSearchActivity and finishes
        // this one.
        screen.findViewById(R.id.backBtn).performClick();
        assertEquals(HomepageSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shopTabShowsTheStoresWithTheirGoods() throws Exception {
        SearchResultsActivity screen = open("连衣裙");
        // tap() finds the 店铺 label anywhere under the activity's navigator and clicks its nearest
        // ancestor that has a click listener.
        tap(screen.findViewById(R.id.navigator), "店铺");
        SearchShopFragment shops = fragments(screen.getSupportFragmentManager(), SearchShopFragment.class).get(0);
        RecyclerView list = shops.getView().findViewById(R.id.recycler_view);
        // Waits for laid-out children rather than the adapter, so the row's texts can be read
        // straight afterwards.
        until("the stores", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // One store row reads name, follower count, then three goods prices, in layout order.
        assertEquals(List.of("春风女装店", "0人关注", "129.00", "399.00", "89.00"), texts(list.getChildAt(0)));
    }

    @Test
    public void priceTabSortsByPriceAndTogglesTheOrder() throws Exception {
        SearchResultsActivity screen = open("连衣裙");
        // The sort tabs are looked up inside a fragment's view.
        // screen.findViewById(R.id.navigator) is the goods/stores navigator the other tests tap.
        View tabs = fragments(screen.getSupportFragmentManager(), Fragment.class).stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.navigator) != null)
                .findFirst().get().getView().findViewById(R.id.navigator);
        tap(tabs, "价格");
        // The SearchCommodityFragment pages are told apart by their param_id argument, and the one
        // with 2 is read here as the price list.
        SearchCommodityFragment price = fragments(screen.getSupportFragmentManager(), SearchCommodityFragment.class).stream()
                .filter(f -> f.getArguments().getInt("param_id") == 2).findFirst().get();
        until("the goods by price", () -> goodsNames(price).size() == 3);
        assertEquals(List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙"), goodsNames(price));

        // A second tap on the already selected 价格 tab reverses the order. The same fragment's
        // adapter data is read again.
        tap(tabs, "价格");
        assertEquals(List.of("真丝连衣裙", "碎花连衣裙", "针织连衣裙"), goodsNames(price));
    }

    @Test
    public void swipingAwayFromThePriceTabAndTappingItAgainKeepsTheOrder() throws Exception {
        SearchResultsActivity screen = open("连衣裙");
        // The whole fragment view is kept this time, because both the navigator and the carousel
        // pager are looked up in it.
        View navigator = fragments(screen.getSupportFragmentManager(), Fragment.class).stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.navigator) != null)
                .findFirst().get().getView();
        tap(navigator.findViewById(R.id.navigator), "价格");
        SearchCommodityFragment price = fragments(screen.getSupportFragmentManager(), SearchCommodityFragment.class).stream()
                .filter(f -> f.getArguments().getInt("param_id") == 2).findFirst().get();
        until("the goods by price", () -> goodsNames(price).size() == 3);

        ((ViewPager) navigator.findViewById(R.id.carousel)).setCurrentItem(1);
        tap(navigator.findViewById(R.id.navigator), "价格");
        assertEquals(List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙"), goodsNames(price));
    }

    @Test
    public void aWordNothingMatchesShowsTheBlankPages() throws Exception {
        SearchResultsActivity screen = open("不存在的东西");
        // get(0) is the first goods page in pager order.
        SearchCommodityFragment all = fragments(screen.getSupportFragmentManager(), SearchCommodityFragment.class).get(0);
        View blank = all.getView().findViewById(R.id.blankPage);
        // When nothing matches, the goods page shows blankPage and hides its list.
        until("the blank goods page", () -> blank.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.getView().findViewById(R.id.recycler_view).getVisibility());

        // The stores tab has its own blank page, awaited separately from the goods page.
        tap(screen.findViewById(R.id.navigator), "店铺");
        SearchShopFragment shops = fragments(screen.getSupportFragmentManager(), SearchShopFragment.class).get(0);
        View noShops = shops.getView().findViewById(R.id.blankPage);
        until("the blank stores page", () -> noShops.getVisibility() == View.VISIBLE);
    }
}
