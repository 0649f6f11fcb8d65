/*
 * Tests the confirm screen for physical goods, opened through PayScreens.confirm with a goods id,
 * a spec string and a count after logIn. It checks the address, shop and totals shown, then
 * submits and follows the payment answer: Alipay cancelled, Alipay paid, WeChat prepay, a changed
 * address, and no address at all. PayTask.nextResult chooses the Alipay answer for the next
 * payment, and tearDown sets it back to null and restores PayScreens. submit counts the placed
 * orders before the tap, waits for a new one and returns the last in the list.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.PayScreens.all;
import static com.torsaria.cmyx.order.PayScreens.confirm;
import static com.torsaria.cmyx.order.PayScreens.idle;
import static com.torsaria.cmyx.order.PayScreens.logIn;
import static com.torsaria.cmyx.order.PayScreens.next;
import static com.torsaria.cmyx.order.PayScreens.placedOrders;
import static com.torsaria.cmyx.order.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.order.settleAccounts.PaymentSuccessfulActivity;
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Confirm an order of physical goods (as the product page opens it), choose the address, submit and pay. */
@RunWith(ShopTestRunner.class)
public class ConfirmOrderActivityTest {

    @After
    public void tearDown() {
        PayTask.nextResult(null);
        PayScreens.restore();
    }

    private static ShopState.Order submit(ConfirmOrderActivity page) throws InterruptedException {
        // The count before the tap lets the wait tell a new order from the ones earlier tests left
        // behind.
        int before = placedOrders().size();
        PayScreens.tapGuarded(page.findViewById(R.id.submitOrderBtn));
        waitUntil("the order placed", () -> placedOrders().size() > before);
        // The newest order is taken as the last entry of placedOrders.
        return placedOrders().get(placedOrders().size() - 1);
    }

    @Test
    public void showsTheOrderThenAlipayUnpaidLeavesItToPay() throws Exception {
        logIn();
        ConfirmOrderActivity page = confirm(9001, "颜色:红色;尺码:M", 2);
        assertEquals("王小美 13800138000", text(page.getWindow().getDecorView(), R.id.placeNameAndPhone));
        assertEquals("广东省 广州市 天河区 体育西路100号", text(page.getWindow().getDecorView(), R.id.placeDetailed));
        assertEquals("春风女装店", ((android.widget.TextView) all(page.getWindow().getDecorView(), R.id.store_name).get(0)).getText().toString());
        assertTrue(text(page.getWindow().getDecorView(), R.id.total).contains("共2件"));
        // The total covers both pieces together, and the remark typed next is read straight from
        // page.result.
        assertTrue(text(page.getWindow().getDecorView(), R.id.total).contains("￥258.00"));
        ((EditText) all(page.getWindow().getDecorView(), R.id.electActionBehindTv).get(0)).setText("请尽快发货");
        // The typed remark is in the page's result at once, because setText fires the field's text
        // watcher.
        assertEquals("请尽快发货", page.result.getGoods().get(0).getRemark());

        ShopState.Order order = submit(page);
        // Right after submitting, the order is at status 1, which this test name calls left to
        // pay; a paid order reaches status 2.
        assertEquals(1, order.status);
        assertEquals("258.00", order.amount);
        // Address 3001 is the one the confirm screen showed, and it is sent with the order.
        assertEquals(3001, order.shipping.id);
        assertEquals("请尽快发货", order.remark);
        assertEquals(2, order.lines.get(0).num);
        assertEquals("alipay", order.payMethod);
        // The Alipay stand-in answers "cancelled": the code shows 支付失败 and goes to MainActivity.
        waitUntil("the unpaid answer", () -> "支付失败".equals(toastText()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, order.status);
        assertFalse(order.paid);
        // Idling lets the pay thread's posted work finish before tearDown resets things.
        idle();
    }

    @Test
    public void alipayPaidOpensPaymentSuccessAndTheOrderIsPaid() throws Exception {
        logIn();
        ConfirmOrderActivity page = confirm(9003, "颜色:白色", 1);
        // The result is set before submitting, so the payment started by submit reads 9000 and
        // counts as paid.
        PayTask.nextResult("9000");
        ShopState.Order order = submit(page);
        waitUntil("paid", () -> order.paid);
        // The success page is started from the confirm screen, so its own shadow is peeked,
        // leaving the intent in place.
        waitUntil("the success page", () -> {
            android.content.Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && PaymentSuccessfulActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(2, order.status);
        idle();
    }

    @Test
    public void wechatPaySendsThePrepayRequestAndTheOrderStaysToPay() throws Exception {
        logIn();
        ConfirmOrderActivity page = confirm(9002, "颜色:米色;尺码:M", 1);
        RecyclerView methods = page.findViewById(R.id.chooseRecycle);
        // Row 1 of the payment methods selects WeChat, which the order's payMethod confirms.
        methods.getChildAt(1).performClick();
        ShopState.Order order = submit(page);
        assertEquals("wechat", order.payMethod);
        // No WeChat app here to take the prepay request: the order stays to pay, no success page.
        assertEquals(1, order.status);
        // A pay serial number shows the prepay request was made, yet nothing marks the order paid.
        assertTrue(order.paySn != null && !order.paid);
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
        idle();
    }

    @Test
    public void choosingAnotherAddressSettlesAgainWithIt() throws Exception {
        logIn();
        // A second address for user 1001 with id 3999 is added before the confirm screen loads, so
        // the address list can offer it.
        ShopState.Address other = new ShopState.Address();
        other.id = 3999;
        other.user = 1001;
        other.name = "李雷";
        other.mobile = "13900139000";
        other.province = "浙江省";
        other.city = "杭州市";
        other.county = "西湖区";
        other.address = "文三路1号";
        ShopServer.state().addresses.add(other);
        ConfirmOrderActivity page = confirm(9001, "颜色:红色;尺码:M", 1);
        page.findViewById(R.id.placeLayout).performClick();
        ShippingAddressListActivity list = next(ShippingAddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list loads asynchronously; the third row is the one that makes the added address the
        // default on the server.
        waitUntil("the addresses", () -> rows.getChildCount() == 3);
        rows.getChildAt(2).performClick();
        waitUntil("李雷 set as default", () -> other.is_default == 1);
        // Back press sets the list's result intent. Robolectric does not pass results between
        // activities built separately, so the test hands it to the page with request code IT_FOR.
        list.onBackPressed();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                ShippingAddressListActivity.IT_FOR, shadowOf(list).getResultIntent());
        // With the result delivered, the page settles again and shows the new address's name and
        // phone.
        waitUntil("the new address", () -> "李雷 13900139000".equals(text(page.getWindow().getDecorView(), R.id.placeNameAndPhone)));
        ShopState.Order order = submit(page);
        // The submitted order uses the chosen address 3999.
        assertEquals(3999, order.shipping.id);
        // The pay thread answers unpaid; let its answer reach the screen before the next test.
        waitUntil("the unpaid answer", () -> "支付失败".equals(toastText()));
    }

    @Test
    public void submitWithNoAddressIsRefused() throws Exception {
        logIn();
        // All of user 1001's addresses are removed, so the confirm screen loads with none.
        ShopServer.state().addresses.removeIf(address -> address.user == 1001);
        ConfirmOrderActivity page = confirm(9001, "颜色:红色;尺码:M", 1);
        // Without an address the page shows its add button and a popup prompting the user to add
        // one.
        assertTrue(page.findViewById(R.id.addBtnLayout).isShown());
        assertEquals("您还没有设置收货地址，请添加地址",
                text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.title));
        PayScreens.tapGuarded(page.findViewById(R.id.submitOrderBtn));
        // The refusal toast is immediate, and no order reaches the server.
        assertEquals("请添加您的收货地址", toastText());
        assertTrue(placedOrders().isEmpty());
        idle();
    }
}
