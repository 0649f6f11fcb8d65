package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.order.xavier.OrderListAdapter;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.xavier.bean.result.OrderListResultSectionEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the order tests share: the order list as the mine tab opens it, its rows, the seed orders. */
final class OrderScreens {

    private OrderScreens() {
    }

    /** Logs the seed user in and opens the order list with the type the mine tab sends. */
    static OrderListActivity orderList(int type) throws InterruptedException {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", type);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitUntil("the order list", () -> !adapter(list).getData().isEmpty());
        return list;
    }

    static OrderListAdapter adapter(Activity list) {
        return (OrderListAdapter) ((RecyclerView) list.findViewById(R.id.orderRecycler)).getAdapter();
    }

    /** The shop header (header true) or the last goods row of the order, scrolled into view. */
    static View row(Activity list, int orderId, boolean header) {
        List<OrderListResultSectionEntity> data = adapter(list).getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getShop().getId() == orderId && data.get(i).isHeader() == header) position = i;
        }
        RecyclerView recycler = list.findViewById(R.id.orderRecycler);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's action button with this label. */
    static void tapAction(View row, String label) {
        for (int id : new int[]{R.id.btn_one, R.id.btn_two}) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " on the row");
    }

    /** Confirms the open reminder popup. */
    static void confirm(String title) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(title, ((TextView) popup.findViewById(R.id.title)).getText().toString());
        popup.findViewById(R.id.right_btn).performClick();
    }

    static ShopState.Order order(int id) {
        for (ShopState.Order order : ShopServer.state().orders) {
            if (order.id == id) return order;
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
