/*
 * Tests the screens reached from the details of shipped order 8004, opened from the order list. It
 * covers parcel tracking, filing a complaint against the shop, its negotiation history and
 * revoking it. It also checks that goods picked for one complaint type are dropped after switching
 * to another type, and that a complaint without text is refused. Bottom-list choices go through
 * choose, screens are built from the intents that OrderScreens.nextStarted returns, and text is
 * read with LogisticsTest helpers. Complaints the server recorded are read from its state and
 * cleared while holding the state's lock, so later tests start with an empty list.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static com.torsaria.cmyx.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.order.complaint.ApplyComplaintsActivity;
import com.torsaria.cmyx.order.complaint.ComplaintDetailsActivity;
import com.torsaria.cmyx.order.complaint.ComplaintNegotiationHistoryActivity;
import com.torsaria.cmyx.order.complaint.TypeComplaintActivity;
import com.torsaria.cmyx.order.logistics.LogisticsTransactionDetailsActivity;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** From a shipped order's details: tracking its parcel, complaining about its shop, the complaint's history and revoking it. */
@RunWith(ShopTestRunner.class)
public class ComplaintTest {

    /**
     * The list opened by orderList(-1) must show the order's row; tapping its goods area starts
     * the details screen. The details load asynchronously, so the shown order number is compared
     * with the server's before returning.
     */
    private static OrderDetailsActivity details(int order) throws Exception {
        OrderListActivity list = orderList(-1);
        row(list, order, false).findViewById(R.id.commodity_info).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, nextStarted()).setup().get();
        waitUntil("the order's details", () -> ShopServer.state().order(order).order_sn.equals(LogisticsTest.text(details, R.id.order_sn)));
        return details;
    }

    /** Taps the row of the open bottom list with this text, then its submit button. */
    private static void choose(String text) {
        // The bottom list is the latest popup window, the one opened by the tap just before this
        // call.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.popupRecycler);
        // Both measure specs are 0 (UNSPECIFIED), and the layout is 1000 by 2000, so the rows are
        // bound as child TextViews that can be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Every row whose text matches is clicked; if none matches, nothing is chosen but submit
        // is still tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i)).getText())) list.getChildAt(i).performClick();
        }
        popup.findViewById(R.id.popupSubmit).performClick();
        // Idling delivers the choice to the screen before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tracksTheParcelOfAShippedOrder() throws Exception {
        OrderDetailsActivity details = details(8004);
        details.findViewById(R.id.logistics_information).performClick();
        Intent intent = nextStarted();
        assertEquals(LogisticsTransactionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity parcel = Robolectric.buildActivity(LogisticsTransactionDetailsActivity.class, intent).setup().get();
        // The first trace row and the carrier name come from the server's tracking data for this
        // order.
        assertEquals("【杭州市】快件已发往 西湖区文三路营业点", LogisticsTest.traces(parcel).get(0));
        assertEquals("顺丰速运", LogisticsTest.text(parcel, R.id.gs));
    }

    @Test
    public void complainsSeesTheHistoryAndRevokes() throws Exception {
        OrderDetailsActivity details = details(8004);
        details.findViewById(R.id.complainAgainstBusinessRl).performClick();
        TypeComplaintActivity types = Robolectric.buildActivity(TypeComplaintActivity.class, nextStarted()).setup().get();
        RecyclerView typeList = types.findViewById(R.id.recyclerView);
        // The type screen lists four complaint types. Row 0 passes its name to the apply screen as
        // the 投诉类型 extra.
        assertEquals(4, typeList.getAdapter().getItemCount());
        typeList.getChildAt(0).performClick();
        Intent applyIntent = nextStarted();
        assertEquals("发货问题", applyIntent.getStringExtra("投诉类型"));
        ApplyComplaintsActivity apply = Robolectric.buildActivity(ApplyComplaintsActivity.class, applyIntent).setup().get();

        apply.findViewById(R.id.complaintsReasonsInclude).performClick();
        // The reason and the goods come from two separate bottom lists, each opened by its own row
        // before choose runs.
        choose("虚假发货");
        apply.findViewById(R.id.commoditySelectionInclude).performClick();
        choose("蓝牙耳机");
        ((EditText) apply.findViewById(R.id.editTextTextPersonName)).setText("物流单号查不到");
        apply.findViewById(R.id.buttonInclude).performClick();
        // The complaint is sent asynchronously, so the test waits until the server's list has one.
        waitUntil("the stand-in server's complaint", () -> !ShopServer.state().complaints.isEmpty());
        ShopState.Complaint complaint = ShopServer.state().complaints.get(0);
        assertEquals("虚假发货", complaint.title);
        // The complaint carries the order number of order 8004.
        assertEquals("202612080004", complaint.order_sn);
        // After submitting, the apply screen finishes and starts the complaint details, passing
        // the new complaint's id as an int extra; 0 is the default if the extra is missing.
        waitUntil("the details screen", () -> apply.isFinishing());
        Intent detailsIntent = nextStarted();
        assertEquals(complaint.id, detailsIntent.getIntExtra("id", 0));

        ComplaintDetailsActivity complaintDetails = Robolectric.buildActivity(ComplaintDetailsActivity.class, detailsIntent).setup().get();
        // A new complaint shows as unhandled (未处理) once its details load.
        waitUntil("the complaint's details", () -> "未处理".equals(LogisticsTest.text(complaintDetails, R.id.complaintStatus)));
        complaintDetails.findViewById(R.id.negotiationHistory).performClick();
        Activity history = Robolectric.buildActivity(ComplaintNegotiationHistoryActivity.class, nextStarted()).setup().get();
        RecyclerView steps = history.findViewById(R.id.recyclerView);
        // The history list gets its adapter only after loading, so both the adapter and its single
        // entry are awaited.
        waitUntil("the history", () -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 1);

        // Revoking happens on the details screen, which is still alive after the history screen
        // was built.
        complaintDetails.findViewById(R.id.revokeComplaint).performClick();
        waitUntil("the revoked complaint", () -> "已撤销".equals(LogisticsTest.text(complaintDetails, R.id.complaintStatus)));
        // On the server a revoked complaint has status 2.
        assertEquals(2, complaint.status);
        synchronized (ShopServer.state()) {
            ShopServer.state().complaints.clear();
        }
    }

    @Test
    public void goodsPickedBeforeARefusedSubmitAreNotSentForATypeWithoutGoods() throws Exception {
        OrderDetailsActivity details = details(8004);
        details.findViewById(R.id.complainAgainstBusinessRl).performClick();
        TypeComplaintActivity types = Robolectric.buildActivity(TypeComplaintActivity.class, nextStarted()).setup().get();
        ((RecyclerView) types.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ApplyComplaintsActivity apply = Robolectric.buildActivity(ApplyComplaintsActivity.class, nextStarted()).setup().get();
        apply.findViewById(R.id.commoditySelectionInclude).performClick();
        choose("蓝牙耳机");
        // With goods picked but no text, submit is refused locally at once and nothing is sent.
        apply.findViewById(R.id.buttonInclude).performClick();
        assertEquals("请填写投诉内容", toastText());

        // The type is switched to 承诺未履行 on the same apply screen, keeping the earlier goods choice
        // on screen.
        apply.findViewById(R.id.complaintsTypeInclude).performClick();
        choose("承诺未履行");
        ((EditText) apply.findViewById(R.id.editTextTextPersonName)).setText("说好的赠品没有");
        apply.findViewById(R.id.buttonInclude).performClick();
        waitUntil("the stand-in server's complaint", () -> !ShopServer.state().complaints.isEmpty());
        ShopState.Complaint complaint = ShopServer.state().complaints.get(0);
        // The list is cleared before the assertions, so a failing assertion cannot leave this
        // complaint for the next test.
        synchronized (ShopServer.state()) {
            ShopServer.state().complaints.clear();
        }
        assertEquals("承诺未履行", complaint.type);
        // The goods picked before the switch are sent as an empty string, not the earlier product.
        assertEquals("", complaint.goods);
    }

    @Test
    public void aComplaintWithoutTextIsRefused() throws Exception {
        OrderDetailsActivity details = details(8004);
        details.findViewById(R.id.complainAgainstBusinessRl).performClick();
        TypeComplaintActivity types = Robolectric.buildActivity(TypeComplaintActivity.class, nextStarted()).setup().get();
        RecyclerView typeList = types.findViewById(R.id.recyclerView);
        // Row 3 is the last of the four types.
        typeList.getChildAt(3).performClick();
        ApplyComplaintsActivity apply = Robolectric.buildActivity(ApplyComplaintsActivity.class, nextStarted()).setup().get();
        apply.findViewById(R.id.buttonInclude).performClick();
        assertEquals("请填写投诉内容", toastText());
        // The refusal happens before any request, so the server holds no complaint.
        assertTrue(ShopServer.state().complaints.isEmpty());
    }
}
