/*
 * Tests order search from the order list. The search box opens OrderSearchActivity. A search there
 * saves the word in the preference history and starts OederSearckListActivity with the word in its
 * field extra; that screen's expandable list then shows the matching orders. An empty search shows
 * a toast and starts nothing. The history key is removed after each test so that one test's word
 * cannot turn up in the next.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.code.SPStaticUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Searching orders: the order list's search box, the history, the results. */
@RunWith(ShopTestRunner.class)
public class OrderSearchActivityTest {

    @After
    public void forgetHistory() {
        SPStaticUtils.remove("orderSearchHistory");
    }

    private static OrderSearchActivity openSearch() throws Exception {
        OrderListActivity list = orderList(-1);
        list.findViewById(R.id.searchLayout).performClick();
        Intent intent = nextStarted();
        // op is -1 here, the same value as the type this list was opened with.
        assertEquals(-1, intent.getIntExtra("op", 0));
        return Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchKeepsTheWordAndListsTheMatchingOrders() throws Exception {
        OrderSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et)).setText("蓝牙");
        search.findViewById(R.id.tv_search).performClick();
        // The history is saved on the tap, before the results screen is built, so it can be read
        // at once.
        assertTrue(SPStaticUtils.getString("orderSearchHistory").contains("蓝牙"));
        Intent intent = nextStarted();
        assertEquals("蓝牙", intent.getStringExtra("field"));

        OederSearckListActivity results = Robolectric.buildActivity(OederSearckListActivity.class, intent).setup().get();
        ExpandableListView orders = results.findViewById(R.id.pandingPaymentCycler);
        // The adapter is checked for null first because it may not be set before the results
        // arrive; the three groups are the matching orders.
        waitUntil("the matching orders", () -> orders.getExpandableListAdapter() != null
                && orders.getExpandableListAdapter().getGroupCount() == 3);
        // Groups are OrderInfoResult objects, and the first group's first goods name contains the
        // search word.
        OrderInfoResult first = (OrderInfoResult) orders.getExpandableListAdapter().getGroup(0);
        assertEquals("202612100002", first.getOrder_sn());
        assertEquals("蓝牙耳机", first.getGoods().get(0).getGoods_name());
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        OrderSearchActivity search = openSearch();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("您不能搜索空的内容哦", toastText());
        // nextStarted gives null when nothing was started, so no results screen opened for the
        // empty box.
        assertNull(nextStarted());
    }
}
