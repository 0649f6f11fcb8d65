/*
 * Checks the card-key flow of virtual order 8006. The test taps the order's card-key action in the
 * order list, checks the started intent carries the order number, and checks that the server marks
 * the keys as taken. It then builds SeeCardActivity from that intent, copies the first key, and
 * expects the server flag, the system clipboard and the button label all to change. The finally
 * block resets both flags on the shared order, so any later test sees it untaken and uncopied.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.order;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static com.torsaria.cmyx.order.OrderScreens.row;
import static com.torsaria.cmyx.order.OrderScreens.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The card keys of a virtual order: taken from the order list, one copied. */
@RunWith(ShopTestRunner.class)
public class SeeCardActivityTest {

    @Test
    public void cardKeysOpenFromTheOrderAndAKeyIsCopiedOnce() throws Exception {
        OrderListActivity list = orderList(-1);
        ShopState.Order virtual = order(8006);
        try {
            tapAction(row(list, 8006, false), "查看卡密");
            // Peeks without removing, so nextStarted can still take the same intent afterwards.
            waitUntil("the card keys' screen", () -> shadowOf().peekNextStartedActivity() != null);
            Intent intent = nextStarted();
            assertEquals("202611280006", intent.getStringExtra("SeeCardActivity_order_sn"));
            assertTrue(virtual.cdkTaken);

            SeeCardActivity cards = Robolectric.buildActivity(SeeCardActivity.class, intent).setup().get();
            RecyclerView keys = cards.findViewById(R.id.see_card_recycler);
            waitUntil("the keys", () -> keys.getChildCount() > 0);
            assertEquals("游戏点卡 100 元", ((TextView) cards.findViewById(R.id.product_name)).getText().toString());
            // The first key's view is the first child of cartLayout inside the first row.
            View first = ((android.view.ViewGroup) keys.getChildAt(0).findViewById(R.id.cartLayout)).getChildAt(0);
            assertEquals("CARD-6100-2371", ((TextView) first.findViewById(R.id.value)).getText().toString());
            first.findViewById(R.id.copy_value).performClick();
            // Copying is reported to the server, which flags that key as copied.
            waitUntil("the key copied", () -> virtual.cdks.get(0).keys.get(0).copied);
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            waitUntil("the clipboard", () -> clipboard.hasPrimaryClip()
                    && "CARD-6100-2371".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
            // The key's view is looked up again after the copy, and its button label is read from
            // that fresh lookup.
            View copied = ((android.view.ViewGroup) keys.getChildAt(0).findViewById(R.id.cartLayout)).getChildAt(0);
            assertEquals("已复制", ((TextView) copied.findViewById(R.id.copy_value)).getText().toString());
        } finally {
            virtual.cdkTaken = false;
            virtual.cdks.get(0).keys.get(0).copied = false;
        }
    }

    /**
     * A no-argument shadowOf for the application; Shadows.shadowOf is not statically imported
     * here, so the name does not clash.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOf() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
