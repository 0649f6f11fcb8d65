/*
 * Drives the logistics screens under Robolectric against ShopServer state. One test follows an
 * order's logistics entry to its parcel screen. The other reaches the notices through the last
 * chat row of the messages tab, opens a notice's parcel and deletes the notice. Each screen after
 * the first is built from the intent the app last started, so a click must come before each
 * nextStarted call. The delete test copies the seeded notices first and puts them back at its end.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.IMFragment;
import com.torsaria.cmyx.order.logistics.LogisticsInformActivity;
import com.torsaria.cmyx.order.logistics.LogisticsTransactionDetailsActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Logistics notices from the messages tab (list, delete, a notice's parcel) and tracking an order. */
@RunWith(ShopTestRunner.class)
public class LogisticsTest {

    /**
     * Reads a TextView's current text by id; the cast fails if the id names another kind of view.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent from the application shadow's queue of started activities, so each
     * call consumes one, and gives null when none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The traces the tracking screen lists under its header, newest first. */
    static List<String> traces(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for more than one item because position 0 is the courier header, so a count of 1
        // means no traces have arrived yet.
        waitUntil("the parcel's traces", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Idling lays out the rows the adapter now holds, so getChildCount and getChildAt see
        // attached views.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Starts at 1 to skip the header row, and reads only attached children.
        for (int i = 1; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.logistics)).getText().toString());
        }
        return texts;
    }

    @Test
    public void anOrdersParcelNamesItsCourierAboveTheTraces() throws Exception {
        logIn();
        // Builds the details intent by hand, with order 8004 and shop 502, instead of going
        // through the order list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("id", 8004).putExtra(OrderDetailsActivity.KEY_mid, 502);
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The order number appearing shows the details answer has been applied, so the logistics
        // click acts on loaded data.
        waitUntil("the order's details", () -> "202612080004".equals(text(order, R.id.order_sn)));
        order.findViewById(R.id.logistics_information).performClick();
        LogisticsTransactionDetailsActivity parcel = Robolectric.buildActivity(LogisticsTransactionDetailsActivity.class, nextStarted()).setup().get();
        assertEquals("【杭州市】快件已发往 西湖区文三路营业点", traces(parcel).get(0));
        RecyclerView list = parcel.findViewById(R.id.recyclerView);
        // Row 0 of the same list is the header, and its timeTag holds the courier line rather than
        // a time.
        assertEquals("本数据由顺丰速运提供", ((TextView) list.getChildAt(0).findViewById(R.id.timeTag)).getText().toString());
    }

    @Test
    public void noticesFromTheMessagesTabOpenTheirParcelAndDelete() throws Exception {
        logIn();
        // The copy fixes the expected count after the delete and is what the end of the test
        // restores.
        List<ShopState.LogisticNotice> seeded = new ArrayList<>(ShopServer.state().logisticNotices);
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        RecyclerView chats = im.findViewById(R.id.im_cycler);
        // The chat list holds one row per chat of the seed user plus one last row, at index rows,
        // which opens the notices.
        int rows = ShopServer.state().chatsOf(ShopServer.state().userByPhone("13800138000")).size();
        waitUntil("the chat list", () -> chats.getChildCount() == rows + 1);
        chats.getChildAt(rows).findViewById(R.id.rl_item).performClick();
        Intent intent = nextStarted();
        assertEquals(LogisticsInformActivity.class.getName(), intent.getComponent().getClassName());
        LogisticsInformActivity inform = Robolectric.buildActivity(LogisticsInformActivity.class, intent).setup().get();
        RecyclerView list = inform.findViewById(R.id.recyclerView);
        waitUntil("the notices", () -> list.getChildCount() == 2);
        assertEquals("运输中", ((TextView) list.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.seeDetails).performClick();
        Intent details = nextStarted();
        assertEquals(9301, details.getIntExtra("id", 0));
        LogisticsTransactionDetailsActivity parcel = Robolectric.buildActivity(LogisticsTransactionDetailsActivity.class, details).setup().get();
        assertEquals("【杭州市】快件已发往 西湖区文三路营业点", traces(parcel).get(0));
        assertEquals("顺丰速运", text(parcel, R.id.gs));
        assertTrue(text(parcel, R.id.wldh).endsWith("SF1400203378"));

        // The delete is awaited twice: first the server's list shrinks by one, then the adapter
        // drops to 1 item.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitUntil("the stand-in server's answer", () -> ShopServer.state().logisticNotices.size() == seeded.size() - 1);
        waitUntil("the row to go", () -> list.getAdapter().getItemCount() == 1);
        // Holds the state's monitor while clearing and refilling, so the restore is one step for
        // any code that locks the same object.
        synchronized (ShopServer.state()) {
            ShopServer.state().logisticNotices.clear();
            ShopServer.state().logisticNotices.addAll(seeded);
        }
    }
}
