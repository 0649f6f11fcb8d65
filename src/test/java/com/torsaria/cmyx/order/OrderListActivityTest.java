/*
 * Tests the order list's actions against ShopServer state. Each test opens a list, either through
 * the mine tab's to-pay entry or directly by type, and finds an order's row. It then taps an
 * action by its label, confirms the reminder popup, and waits for the toast, the server's order
 * and the list to agree. Every action changes a shared seed order, so each test restores the
 * status, or reinserts a deleted order at its old index, in a finally block.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static com.torsaria.cmyx.order.OrderScreens.adapter;
import static com.torsaria.cmyx.order.OrderScreens.confirm;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.order;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static com.torsaria.cmyx.order.OrderScreens.row;
import static com.torsaria.cmyx.order.OrderScreens.tapAction;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.xavier.bean.result.OrderListResultSectionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The orders by status and their actions: cancel, confirm receipt, delete. */
@RunWith(ShopTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void toPayEntryOfTheMineTabListsUnpaidOrdersAndCancelsOne() throws Exception {
        logIn();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView entries = mine.findViewById(R.id.orderManagementRecycle);
        // Child 0 of the order management entries is the to-pay entry, and its intent carries type
        // 1.
        entries.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("type", 0));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // Four items are two shop headers, as asserted below, and their goods rows.
        waitUntil("the unpaid orders", () -> adapter(list).getData().size() == 4);
        TabLayout tabs = list.findViewById(R.id.orderTabs);
        assertEquals("待付款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        List<String> shops = new ArrayList<>();
        // Only header items carry a shop name, so goods items are skipped and the shops stay in
        // list order.
        for (OrderListResultSectionEntity item : adapter(list).getData()) {
            if (item.isHeader()) shops.add(item.getShop().getShop_name());
        }
        assertEquals(List.of("极客数码", "春风女装店"), shops);
        assertEquals("碎花连衣裙", ((TextView) row(list, 8001, false).findViewById(R.id.commodity_name)).getText().toString());
        try {
            tapAction(row(list, 8001, false), "取消订单");
            confirm("是否取消订单");
            // Cancelling drops one shop's header and goods row, so four items become two.
            waitUntil("the cancelled order gone from the tab", () -> adapter(list).getData().size() == 2);
            assertEquals("已取消订单", toastText());
            // The server records the cancel as status 6, and the finally puts 8001 back to 1 for
            // the other tests that use it.
            assertEquals(6, order(8001).status);
        } finally {
            order(8001).status = 1;
        }
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        // Type 3 lists the shipped orders, and confirming 8004 empties this list, so it is the
        // only one in it.
        OrderListActivity list = orderList(3);
        try {
            tapAction(row(list, 8004, false), "确认收货");
            confirm("是否确定收货？");
            waitUntil("the received order gone from the tab", () -> adapter(list).getData().isEmpty());
            assertEquals("已确认收货", toastText());
            assertEquals(4, order(8004).status);
        } finally {
            order(8004).status = 3;
        }
    }

    @Test
    public void deletesACancelledOrder() throws Exception {
        OrderListActivity list = orderList(-1);
        ShopState.Order cancelled = order(8007);
        // The index is kept so the finally can put the order back in its old place in the seed
        // list that other tests read.
        int index = ShopServer.state().orders.indexOf(cancelled);
        try {
            tapAction(row(list, 8007, false), "删除订单");
            confirm("确认删除订单？");
            waitUntil("the deleted order gone", () -> order(8007) == null);
            // Items carry the order id in getShop().getId(), the same value row matches on, so
            // neither the header nor a goods row of 8007 may remain.
            waitUntil("the list without it", () -> adapter(list).getData().stream().noneMatch(item -> item.getShop().getId() == 8007));
            assertEquals("删除成功", toastText());
        } finally {
            // Reinserts only when the delete went through, so an order that was never removed is
            // not added twice.
            if (order(8007) == null) ShopServer.state().orders.add(index, cancelled);
        }
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileIsRefusedByTheServer() throws Exception {
        OrderListActivity list = orderList(1);
        // The row is taken while the order still shows as unpaid, and then the server status is
        // set to 2 behind it, so the screen offers a cancel the server refuses.
        View unpaid = row(list, 8001, false);
        order(8001).status = 2;
        try {
            tapAction(unpaid, "取消订单");
            confirm("是否取消订单");
            waitUntil("the server's refusal", () -> "订单当前状态不能取消".equals(toastText()));
            // The refused cancel leaves the server's status at 2.
            assertEquals(2, order(8001).status);
        } finally {
            order(8001).status = 1;
        }
    }
}
