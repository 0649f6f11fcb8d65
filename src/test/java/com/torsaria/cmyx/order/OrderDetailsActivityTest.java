/*
 * Opens order details the way the order list does. Each test builds the list for type -1, taps an
 * order's goods row, checks the started intent and builds the details activity from it. The
 * details arrive asynchronously, so each test waits for the order number before reading other
 * fields. The tests cover a physical order with its copy button, an unpaid order's pay button and
 * a virtual order's separate screen.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static com.torsaria.cmyx.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.order.xavier.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An order's details from the order list: physical goods, virtual goods, copying the number. */
@RunWith(ShopTestRunner.class)
public class OrderDetailsActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void physicalOrderShowsItsDetailsAndCopiesItsNumber() throws Exception {
        OrderListActivity list = orderList(-1);
        // row with header false returns the order's last goods row, and commodity_info is the part
        // of it that opens the details.
        row(list, 8004, false).findViewById(R.id.commodity_info).performClick();
        Intent intent = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The shop id travels under the literal key OrderDetailsActivity_mid, which pins the key's
        // value; LogisticsTest passes the same id through OrderDetailsActivity.KEY_mid.
        assertEquals(502, intent.getIntExtra("OrderDetailsActivity_mid", 0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The order number marks the details answer as applied, and the fields asserted after it
        // come from the same answer.
        waitUntil("the order's details", () -> "202612080004".equals(text(details, R.id.order_sn)));
        assertEquals("卖家已发货", text(details, R.id.order_state));
        assertEquals("李小花", text(details, R.id.u_name));
        assertEquals("2", text(details, R.id.purchaseQuantity));
        // The amount is shown with a full-width currency sign and two decimals, so any change to
        // that format fails here.
        assertEquals("￥418.00", text(details, R.id.totalMoney));
        assertEquals("请放门口", text(details, R.id.instruction_manual));

        // The copy button puts the order number on the system clipboard and shows a toast, and
        // both are read back through Robolectric.
        details.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202612080004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toastText());
    }

    @Test
    public void anUnpaidOrdersLineOffersToPay() throws Exception {
        OrderListActivity list = orderList(-1);
        row(list, 8001, false).findViewById(R.id.commodity_info).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, nextStarted()).setup().get();
        RecyclerView lines = details.findViewById(R.id.orderlist);
        // The lines list fills only after the details request, so the button is read once a row is
        // attached.
        waitUntil("the order's line", () -> lines.getChildCount() > 0);
        TextView button = lines.getChildAt(0).findViewById(R.id.commodity_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("去付款", button.getText().toString());
    }

    @Test
    public void virtualOrderOpensTheVirtualDetailsWithItsShop() throws Exception {
        OrderListActivity list = orderList(-1);
        row(list, 8006, false).findViewById(R.id.commodity_info).performClick();
        Intent intent = nextStarted();
        // Order 8006 is virtual, so the click starts OrderDetailsVirtualActivity instead, with the
        // shop id under that class's own key.
        assertEquals(OrderDetailsVirtualActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(502, intent.getIntExtra(OrderDetailsVirtualActivity.KEY_mid, 0));
        OrderDetailsVirtualActivity details = Robolectric.buildActivity(OrderDetailsVirtualActivity.class, intent).setup().get();
        // The virtual screen shows the number in order_number rather than order_sn.
        waitUntil("the order's details", () -> "202611280006".equals(text(details, R.id.order_number)));
        assertEquals("游戏点卡 100 元", text(details, R.id.product_name));
        // Runs the main looper's remaining posted work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
