/*
 * Covers the followed-stores screen reached from the mine tab's service list, the search screen
 * opened from it, and the filter screen for a list of stores. Tests log in as MineFragmentTest
 * does and read rows from the store list's adapter through StoreScreens.rows. Follows are checked
 * in ShopServer's state for the user with phone 13800138000 and store 502. Search history lives
 * under the SPStaticUtils key "followStoresSearchHistory", which is removed before each test. The
 * unfollow test puts the follow back in a finally block because later tests share the server's
 * state.
 */
package com.torsaria.cmyx.store;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.store.StoreScreens.next;
import static com.torsaria.cmyx.store.StoreScreens.rows;
import static com.torsaria.cmyx.store.StoreScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.code.SPStaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The followed stores, from the mine tab: the list, searching it, and unfollowing. */
@RunWith(ShopTestRunner.class)
public class StoreAttentionActivityTest {

    @Before
    public void noHistory() {
        // utilcode keeps its preferences object from test to test.
        SPStaticUtils.remove("followStoresSearchHistory");
    }

    static StoreAttentionActivity openFromMine() throws InterruptedException {
        MineFragmentTest.logIn();
        // tap finds the entry labelled "关注店铺" in the mine tab's service list and clicks it.
        tap(MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class).findViewById(R.id.serviceManagementRecycle), "关注店铺");
        return next(StoreAttentionActivity.class);
    }

    static List<String> stores(StoreAttentionActivity screen) {
        // Each adapter row is mapped to its store name, in list order.
        return rows((RecyclerView) screen.findViewById(R.id.store_cycle), (AttentionIndexResult row) -> row.getStore_name());
    }

    @Test
    public void followedStoresAreListedSearchedAndUnfollowed() throws Exception {
        StoreAttentionActivity list = openFromMine();
        // The list loads after the screen opens, so the test waits for the one store this user
        // follows in the seed data.
        waitUntil("the followed stores", () -> stores(list).size() == 1);
        assertEquals(List.of("极客数码"), stores(list));

        // Searching the list: the word is kept and the list shown holds the stores named so.
        list.findViewById(R.id.nav_menu).performClick();
        SearchAttentionActivity search = next(SearchAttentionActivity.class);
        // The history tags stay hidden while no search is stored, as noHistory ensures.
        assertEquals(View.GONE, search.findViewById(R.id.tag_flow).getVisibility());
        EditText key = search.findViewById(R.id.input_key);
        key.setText("春风");
        // The search runs on the keyboard's search action. Each search opens a new
        // StoreAttentionActivity with the matches, even when nothing matches.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StoreAttentionActivity none = next(StoreAttentionActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.none_tv).getVisibility());
        // After the first search, the word is stored and the history tags are shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tag_flow).getVisibility());
        key.setText("极客");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StoreAttentionActivity found = next(StoreAttentionActivity.class);
        assertEquals(List.of("极客数码"), stores(found));
        // The newest word comes first: "极客" was searched after "春风".
        assertEquals(List.of("极客", "春风"), StoreSearchTest.tags(search.findViewById(R.id.tag_flow)));

        // A row opens its store.
        RecyclerView rows = list.findViewById(R.id.store_cycle);
        // The row is clicked in the first list, which is still there after the searches.
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreFirstActivity.class.getName(), store.getComponent().getClassName());
        // 502 is the followed store's id. With 0 as the default, a missing extra makes this check
        // fail.
        assertEquals(502, store.getIntExtra("StoreFirstActivity_mid", 0));

        ShopState state = ShopServer.state();
        ShopState.User user = state.userByPhone("13800138000");
        try {
            // Unfollowed from the search's list, the store leaves that list too.
            ((RecyclerView) found.findViewById(R.id.store_cycle)).getChildAt(0).findViewById(R.id.delete).performClick();
            // The search's list shows its empty text once its only row is removed.
            waitUntil("unfollowed from the search", () -> found.findViewById(R.id.none_tv).getVisibility() == View.VISIBLE);
            assertFalse(state.follows(user, 502));
            // The follow is restored at once so the list can be opened again and the unfollow
            // tried from there.
            state.follow(user, 502);

            // The search was handed the list's own rows, so the list is opened again.
            StoreAttentionActivity again = openFromMine();
            waitUntil("followed again", () -> stores(again).size() == 1);
            ((RecyclerView) again.findViewById(R.id.store_cycle)).getChildAt(0).findViewById(R.id.delete).performClick();
            // The row disappears only after the unfollow has been answered, so the test waits for
            // an empty list.
            waitUntil("unfollowed", () -> stores(again).isEmpty());
            assertEquals("删除成功", toastText());
            assertFalse(state.follows(user, 502));
            assertEquals(View.VISIBLE, again.findViewById(R.id.none_tv).getVisibility());
        } finally {
            // Runs even if an assertion fails partway, so store 502 is followed again for later
            // tests.
            state.follow(user, 502);
        }
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        StoreAttentionActivity list = openFromMine();
        waitUntil("the followed stores", () -> stores(list).size() == 1);
        list.findViewById(R.id.nav_menu).performClick();
        SearchAttentionActivity search = next(SearchAttentionActivity.class);
        ((EditText) search.findViewById(R.id.input_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty key is refused with a toast before any screen starts.
        assertEquals("您不能搜索空的内容哦", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The refused search writes no history key at all.
        assertFalse(SPStaticUtils.contains("followStoresSearchHistory"));
    }

    @Test
    public void storeListFiltersByTheFirstLetters() throws Exception {
        // The filter screen receives its stores through the intent, so this test needs no server
        // data.
        ArrayList<AttentionIndexResult> stores = new ArrayList<>();
        for (String name : List.of("春风女装店", "极客数码")) {
            AttentionIndexResult store = new AttentionIndexResult();
            store.setStore_name(name);
            stores.add(store);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreListActivity.class);
        intent.putParcelableArrayListExtra(SearchStoreListActivity.KEY_store_list, stores);
        SearchStoreListActivity screen = Robolectric.buildActivity(SearchStoreListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.store_list);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.input_key)).setText("极客");
        // The adapter's count changes only after filtering runs, so the test waits for it.
        waitUntil("filtered", () -> list.getAdapter().getCount() == 1);
        assertEquals("极客数码", ((AttentionIndexResult) list.getAdapter().getItem(0)).getStore_name());
        ((EditText) screen.findViewById(R.id.input_key)).setText("数码");
        // "数码" occurs in "极客数码" but not at its start, so a count of zero shows that the filter
        // matches only from the start of the name.
        waitUntil("nothing starts so", () -> list.getAdapter().getCount() == 0);
    }
}
