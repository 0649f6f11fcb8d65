/*
 * Drives the after-sales screens under Robolectric and checks both what each screen shows and what
 * ShopServer's shared ShopState records. Most tests start from apply, which posts a refund through
 * HttpUtils and takes the new refund's id from the end of state.refunds. Other tests reach the
 * refund page by tapping, through select and refundPage. Robolectric does not launch the
 * activities a screen starts, so each next screen is built from the intent the previous one
 * started. waitUntil polls until asynchronous loads show up, and popups are found through the
 * latest popup window and laid out by hand so their rows exist to be tapped. After each test, undo
 * restores the status of every order an after-sale touched.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static com.torsaria.cmyx.order.PayScreens.idle;
import static com.torsaria.cmyx.order.PayScreens.tapGuarded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.evaluate.Reviews;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.order.after_sale.FillLogisticsActivity;
import com.torsaria.cmyx.order.alteration.ModifyApplicationActivity;
import com.torsaria.cmyx.order.alteration.NegotiationHistoryActivity;
import com.torsaria.cmyx.order.alteration.RefundActivity;
import com.torsaria.cmyx.order.alteration.RefundSuccessfulDetailsActivity;
import com.torsaria.cmyx.order.alteration.ReturnSelectActivity;
import com.torsaria.cmyx.order.order_adapter.RefundAfterSaleAdapter;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.code.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After-sales: applying for a refund, the list, cancelling, modifying, the history, return
 * logistics, the order's way to its after-sale, the exchange's address, a refund made.
 */
@RunWith(ShopTestRunner.class)
public class RefundTest {

    /** The stand-in's after-sales are taken back and the orders get their status back. */
    @After
    public void undo() {
        ShopState state = ShopServer.state();
        // Holds the ShopState monitor while rewriting, so the restore does not interleave with
        // other code that synchronizes on the same object.
        synchronized (state) {
            // Walks the refunds from newest to oldest, so when one order has several refunds, the
            // oldest one's saved orderStatus is written last and is the one that stays.
            for (int i = state.refunds.size() - 1; i >= 0; i--) {
                state.order(state.refunds.get(i).order).status = state.refunds.get(i).orderStatus;
            }
            // Later tests rely on an empty list: submittingWithoutAReasonIsRefused asserts it, and
            // apply reads the last entry as the one it just made.
            state.refunds.clear();
        }
    }

    @Test
    public void refundOfAPaidLineIsRecordedWithReasonAmountAndPicture() throws Exception {
        RefundActivity page = refundPage(3);
        page.findViewById(R.id.reason_for_return).performClick();
        idle();
        // Taps the first row of the reason popup; the assertion below expects that row's reason
        // text to be copied onto the page.
        chooseInPopup(0, R.id.itemLayout);
        latestPopup().findViewById(R.id.confirm).performClick();
        idle();
        assertEquals("拍错/多拍/不想要", ((TextView) page.findViewById(R.id.reason_for_selection)).getText().toString());
        ((EditText) page.findViewById(R.id.input_money)).setText("100.00");

        // Tapping the first cell of the picture grid starts a picker for result, and the test
        // answers it directly with receiveResult instead of running a real picker.
        RecyclerView pictures = page.findViewById(R.id.recycler_view);
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // Reviews.picked builds the result data for a PNG file in the page's cache directory.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                Reviews.picked("image/png", new File(page.getCacheDir(), "broken.png")));
        idle();

        tapGuarded(page.findViewById(R.id.submit_btn));
        // The submit completes asynchronously, so the test polls the server state rather than
        // asserting right away.
        waitUntil("the application recorded", () -> !ShopServer.state().refunds.isEmpty());
        ShopState.Refund refund = ShopServer.state().refunds.get(0);
        assertEquals(3, refund.line);
        assertEquals(1, refund.refund_status);
        assertEquals("拍错/多拍/不想要", refund.cause);
        assertEquals("100.00", refund.money);
        assertNotNull(Reviews.uploaded(refund.images));
        // Applying moves order 8003 to status 5; undo puts it back afterwards.
        assertEquals(5, ShopServer.state().order(8003).status);
    }

    @Test
    public void aReasonIsChosenByTappingItsText() throws Exception {
        RefundActivity page = refundPage(3);
        page.findViewById(R.id.reason_for_return).performClick();
        idle();
        // Sends raw touch events onto the row's title text instead of calling performClick on the
        // row, so the tap has to reach the row's handler through the text view.
        tapTextInPopup(0);
        latestPopup().findViewById(R.id.confirm).performClick();
        idle();
        assertEquals("拍错/多拍/不想要", ((TextView) page.findViewById(R.id.reason_for_selection)).getText().toString());
    }

    @Test
    public void submittingWithoutAReasonIsRefused() throws Exception {
        // Only an amount is entered and no reason is chosen, so the page must refuse before
        // anything reaches the server.
        RefundActivity page = refundPage(3);
        ((EditText) page.findViewById(R.id.input_money)).setText("100.00");
        tapGuarded(page.findViewById(R.id.submit_btn));
        idle();
        assertEquals("请选择退款原因", toastText());
        // The refusal toast alone is not enough: nothing may have been recorded either.
        assertTrue(ShopServer.state().refunds.isEmpty());
    }

    @Test
    public void afterSalesListFromTheMineTabShowsTheApplication() throws Exception {
        // Status 1 makes apply use the first reason as the cause.
        apply(3, 1, "100.00");
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView entries = mine.findViewById(R.id.orderManagementRecycle);
        // Child 4 is the fifth entry of the order-management grid; the title extra on the started
        // intent shows it is the after-sale list.
        entries.getChildAt(4).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("退换/售后", started.getStringExtra("RefundAfterSaleActivity_title"));
        RefundAfterSaleActivity list = Robolectric.buildActivity(RefundAfterSaleActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Waits for both an adapter and at least one item, because the adapter may not be attached
        // until the load has come back.
        waitUntil("the after-sales", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        RefundAfterSaleAdapter adapter = (RefundAfterSaleAdapter) rows.getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("100.00", adapter.getData().get(0).getRemoney());
        // The row carries the order line that apply used.
        assertEquals(3, adapter.getData().get(0).getOrder_details_id());
    }

    @Test
    public void applicationIsCancelledFromItsDetails() throws Exception {
        int rid = apply(3, 1, "100.00");
        ReturnDetailsActivity details = details(rid);
        details.findViewById(R.id.application_canceled).performClick();
        idle();
        View dialog = null;
        // Finds the confirmation dialog by scanning the fragments for a TDialog; if several are
        // present, the last one wins.
        for (androidx.fragment.app.Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.timmy.tdialog.TDialog) dialog = fragment.requireView();
        }
        dialog.findViewById(R.id.right_btn).performClick();
        // Cancelling sets the refund to status 5, and the order then returns to status 2.
        waitUntil("the application cancelled", () -> ShopServer.state().refund(rid).refund_status == 5);
        assertEquals(2, ShopServer.state().order(8003).status);
    }

    @Test
    public void applicationIsModified() throws Exception {
        int rid = apply(4, 2, "209.00");
        ReturnDetailsActivity details = details(rid);
        details.findViewById(R.id.modify_application).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        ModifyApplicationActivity page = Robolectric.buildActivity(ModifyApplicationActivity.class, started).setup().get();
        // Waits for the product name so the page has loaded the application before the test
        // changes its fields.
        waitUntil("the application to modify", () -> ((TextView) page.findViewById(R.id.product_name)).getText().length() > 0);
        page.findViewById(R.id.service_type).performClick();
        idle();
        // Picks the first service type; the wait below expects this to become kind 1.
        chooseInPopup(0, R.id.itemLayout);
        latestPopup().findViewById(R.id.confirm).performClick();
        idle();
        page.findViewById(R.id.reason_for_return).performClick();
        idle();
        // Picks the second reason row.
        chooseInPopup(1, R.id.itemLayout);
        latestPopup().findViewById(R.id.confirm).performClick();
        idle();
        ((EditText) page.findViewById(R.id.input_money)).setText("50.00");
        // On this page, add_voucher is the button that submits the modification.
        tapGuarded(page.findViewById(R.id.add_voucher));
        waitUntil("the application modified", () -> ShopServer.state().refund(rid).kind == 1);
        assertEquals("50.00", ShopServer.state().refund(rid).money);
        // After the modification the application is back at refund_status 1.
        assertEquals(1, ShopServer.state().refund(rid).refund_status);
    }

    @Test
    public void negotiationHistoryListsTheSteps() throws Exception {
        int rid = apply(3, 1, "100.00");
        ReturnDetailsActivity details = details(rid);
        details.findViewById(R.id.negotiation_history).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        NegotiationHistoryActivity page = Robolectric.buildActivity(NegotiationHistoryActivity.class, started).setup().get();
        RecyclerView steps = page.findViewById(R.id.recycler_view);
        waitUntil("the history", () -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 0);
        idle();
        // The first step is built from what apply sent: the status-1 service, the cause, and the
        // amount after a yuan sign.
        assertEquals("买家发起了仅退款申请，原因：拍错/多拍/不想要，金额：￥100.00",
                ((TextView) steps.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("好物买家", ((TextView) steps.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aStepInTheAfternoonShowsItsHour() throws Exception {
        int rid = apply(3, 1, "100.00");
        Calendar afternoon = Calendar.getInstance();
        // Calendar.getInstance keeps the current milliseconds, and dividing by 1000 drops them,
        // since createtime is stored in seconds.
        afternoon.set(2024, Calendar.MAY, 6, 15, 30, 0);
        ShopServer.state().refund(rid).steps.get(0).createtime = afternoon.getTimeInMillis() / 1000;
        // Opens the history directly with the rid extra, skipping the details screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NegotiationHistoryActivity.class)
                .putExtra("NegotiationHistoryActivity_rid", rid);
        NegotiationHistoryActivity page = Robolectric.buildActivity(NegotiationHistoryActivity.class, intent).setup().get();
        RecyclerView steps = page.findViewById(R.id.recycler_view);
        waitUntil("the history", () -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 0);
        idle();
        // A 15:30 step must show as 15:30, which checks that the hour is formatted in 24-hour form
        // rather than as 03:30.
        assertEquals("2024-05-06 15:30", ((TextView) steps.getChildAt(0).findViewById(R.id.create_time)).getText().toString());
    }

    @Test
    public void returnLogisticsAreFilledIn() throws Exception {
        int rid = apply(4, 2, "209.00");
        // Setting status 12 directly on the server is what makes the details screen offer the
        // shipment button.
        ShopServer.state().refund(rid).refund_status = 12; // the shop agrees to the return
        ReturnDetailsActivity details = details(rid);
        details.findViewById(R.id.replaceShipmentNumber).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        FillLogisticsActivity page = Robolectric.buildActivity(FillLogisticsActivity.class, started).setup().get();
        waitUntil("the goods", () -> ((TextView) page.findViewById(R.id.commodityName)).getText().length() > 0);
        page.findViewById(R.id.logisticsLayout).performClick();
        idle();
        // An id of 0 makes chooseInPopup tap the whole row; the first courier row is expected to
        // fill the logistics field.
        chooseInPopup(0, 0);
        assertEquals("顺丰速运", ((TextView) page.findViewById(R.id.logistics)).getText().toString());
        ((EditText) page.findViewById(R.id.odd)).setText("SF1234567890");
        ((EditText) page.findViewById(R.id.phone)).setText("13800138000");
        page.findViewById(R.id.submit_btn).performClick();
        waitUntil("the shipment recorded", () -> ShopServer.state().refund(rid).refund_logistics != null);
        assertEquals("SF1234567890", ShopServer.state().refund(rid).refund_logistics);
        // Choosing the first courier is recorded on the server as courier 1.
        assertEquals(1, ShopServer.state().refund(rid).courier);
    }

    @Test
    public void theOrdersDetailsLeadToTheLinesOpenAfterSale() throws Exception {
        int rid = apply(3, 1, "100.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("id", 8003).putExtra(OrderDetailsActivity.KEY_mid, 501);
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        RecyclerView lines = order.findViewById(R.id.orderlist);
        waitUntil("the order's line", () -> lines.getChildCount() > 0);
        TextView button = lines.getChildAt(0).findViewById(R.id.commodity_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("退换详情", button.getText().toString());
        button.performClick();
        // The button must pass the refund id under ReturnDetailsActivity_rid; a default of 0 makes
        // a missing extra fail the assertion.
        assertEquals(rid, shadowOf(order).getNextStartedActivity().getIntExtra("ReturnDetailsActivity_rid", 0));
    }

    @Test
    public void anExchangeGoesToTheDefaultAddressWithItsConsignee() throws Exception {
        ReturnSelectActivity select = select(4);
        select.findViewById(R.id.rl_exchange).performClick();
        RefundActivity page = Robolectric.buildActivity(RefundActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The consignee's name and phone are joined by a space, and the default address's parts
        // are also joined by spaces.
        assertEquals("王小美 13800138000", ((TextView) page.findViewById(R.id.name_and_phoneNumber)).getText().toString());
        assertEquals("广东省 广州市 天河区 体育西路100号", ((TextView) page.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void aRefundMadeShowsWhenItWasMade() throws Exception {
        int rid = apply(3, 1, "100.00");
        ShopState.Refund refund = ShopServer.state().refund(rid);
        refund.refund_status = 3; // the shop pays the money back
        // The refund is made one hour (3600 seconds) after the application's createtime.
        refund.refundtime = refund.createtime + 3600;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSuccessfulDetailsActivity.class)
                .putExtra(RefundSuccessfulDetailsActivity.KEY_rid, rid);
        RefundSuccessfulDetailsActivity page = Robolectric.buildActivity(RefundSuccessfulDetailsActivity.class, intent).setup().get();
        TextView time = page.findViewById(R.id.returnTime);
        // The expected text is built with the same TimeUtils call and pattern, so the assertion
        // holds in any time zone.
        String expected = TimeUtils.millis2String(refund.refundtime * 1000L, "yyyy年MM月dd日 HH:mm");
        waitUntil("the refund's time", () -> expected.equals(time.getText().toString()));
    }

    @Test
    public void anAfterSaleCancelledMeanwhileLeavesTheListOnRefresh() throws Exception {
        int rid = apply(3, 1, "100.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundAfterSaleActivity.class);
        RefundAfterSaleActivity list = Robolectric.buildActivity(RefundAfterSaleActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil("the after-sale", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The status is changed on the server behind the list's back; only a refresh can reveal
        // it.
        ShopServer.state().refund(rid).refund_status = 5; // cancelled from its details
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh starts its refresh after a delay, so 300 ms of main-looper time is advanced
        // before polling.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // A refresh that returns no after-sales shows the blank page, and the list itself must
        // then be hidden.
        waitUntil("the empty page", () -> list.findViewById(R.id.blankSrl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
    }

    /** The service selection for the order line, once it knows the services the line allows. */
    private static ReturnSelectActivity select(int line) throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnSelectActivity.class)
                .putExtra(ReturnSelectActivity.KEY_order_id, line);
        ReturnSelectActivity select = Robolectric.buildActivity(ReturnSelectActivity.class, intent).setup().get();
        // rl_refund becomes visible only once the services the line allows have loaded, and
        // refundPage depends on that.
        waitUntil("the services", () -> select.findViewById(R.id.rl_refund).getVisibility() == View.VISIBLE);
        return select;
    }

    /** The refund page as the service selection opens it for the order line. */
    private static RefundActivity refundPage(int line) throws Exception {
        ReturnSelectActivity select = select(line);
        select.findViewById(R.id.rl_refund).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        // The title extra shows that the refund option, not the exchange option, opened the page.
        assertEquals("申请退款", started.getStringExtra("RefundActivity_title"));
        return Robolectric.buildActivity(RefundActivity.class, started).setup().get();
    }

    /** An application made the way the refund page sends it; its id. */
    private static int apply(int line, int status, String money) throws Exception {
        logIn();
        Map<String, Object> map = new HashMap<>();
        map.put("id", line);
        map.put("status", status);
        map.put("wantAddress", 1);
        map.put("refundMoney", money);
        // The cause follows the status: status 1 gets the first reason, which the history and list
        // tests assert; any other status gets the second cause.
        map.put("cause", status == 1 ? "拍错/多拍/不想要" : "质量问题");
        List<BaseData> answers = new ArrayList<>();
        // Results are collected into a list, which waitFor waits on before the first answer is
        // read.
        HttpUtils.refund_submitRefund("v3/order/matter/submitRefund", map).subscribe(answers::add);
        waitFor(answers);
        // Uses the server's message as the failure text, so a refused application shows why.
        assertEquals(answers.get(0).getMsg(), 200, answers.get(0).getCode());
        List<ShopState.Refund> refunds = ShopServer.state().refunds;
        // The new application is taken to be the last entry in the refunds list.
        return refunds.get(refunds.size() - 1).id;
    }

    private static ReturnDetailsActivity details(int rid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailsActivity.class)
                .putExtra("ReturnDetailsActivity_rid", rid);
        ReturnDetailsActivity details = Robolectric.buildActivity(ReturnDetailsActivity.class, intent).setup().get();
        // A non-empty order number is the sign that the after-sale's details have loaded.
        waitUntil("the after-sale", () -> ((TextView) details.findViewById(R.id.orderNumber)).getText().length() > 0);
        return details;
    }

    private static View latestPopup() {
        // Gives the content view of the popup window opened most recently in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row (or the view of the row with that id) of the open popup's list. */
    private static void chooseInPopup(int row, int id) {
        // The caller's row index must fall within the rows created by layout; popupRow throws
        // otherwise.
        View child = popupRow(row);
        (id == 0 ? child : child.findViewById(id)).performClick();
        idle();
    }

    /** A row of the latest popup's list, laid out. */
    private static View popupRow(int row) {
        RecyclerView list = findRecycler(latestPopup());
        // A popup's content is not laid out without a window, so the list is measured at exactly
        // 1080 wide and up to 1920 tall; only then does RecyclerView create child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // getChildAt only returns rows that were laid out, so a row beyond the first measured
        // screen comes back null.
        View child = list.getChildAt(row);
        // The error reports the adapter's item count, which separates an empty list from a row
        // that was not laid out.
        if (child == null) throw new AssertionError("popup rows: " + list.getAdapter().getItemCount() + " in " + latestPopup());
        return child;
    }

    /** Taps the middle of a popup row's text, as a finger would. */
    private static void tapTextInPopup(int row) {
        View item = popupRow(row);
        View text = item.findViewById(R.id.title);
        // Starts at the centre of the text in its own coordinates; the loop below adds each
        // ancestor's left and top up to the row. For example, 200 wide at left 40 in a container
        // at left 16 gives x = 100 + 40 + 16 = 156.
        float x = text.getWidth() / 2f;
        float y = text.getHeight() / 2f;
        for (View view = text; view != item; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same time and point to the row, so the row routes them to
        // the child under that point, as a real tap would.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Searches depth first and returns the first RecyclerView found, or null if there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
