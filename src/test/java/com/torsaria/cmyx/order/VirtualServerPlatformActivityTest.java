/*
 * Drives the virtual top-up confirmation screen from start to finish against ShopServer. open()
 * logs in and asks HttpUtils.virtualSettlement to settle one unit of good 9006 at 25.00. It then
 * starts VirtualServerPlatformActivityActivity with that settlement as its "result" extra, the
 * same way the product page opens it. Each test types an account into the first row of the
 * screen's recycler, taps submit through tapGuarded, and checks the order that placedOrders()
 * reads from ShopState. The pay outcome is set with PayTask.nextResult before the tap, and
 * tearDown runs PayScreens.restore after each test.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.OrderScreens.nextStarted;
import static com.torsaria.cmyx.order.OrderScreens.orderList;
import static com.torsaria.cmyx.order.OrderScreens.row;
import static com.torsaria.cmyx.order.OrderScreens.tapAction;
import static com.torsaria.cmyx.order.PayScreens.idle;
import static com.torsaria.cmyx.order.PayScreens.logIn;
import static com.torsaria.cmyx.order.PayScreens.placedOrders;
import static com.torsaria.cmyx.order.PayScreens.tapGuarded;
import static com.torsaria.cmyx.order.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.alipay.sdk.app.PayTask;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.V3virtualSettlementResult;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Confirm and pay the seed's top-up, opened as the product page opens it after v6/virtual/settlement. */
@RunWith(ShopTestRunner.class)
public class VirtualServerPlatformActivityTest {

    @After
    public void tearDown() {
        PayScreens.restore();
    }

    private static com.torsaria.cmyx.order.VirtualServerPlatformActivityActivity open() throws InterruptedException {
        // logIn comes before the settlement call. The map is the request body, and num 1 with
        // money 25.00 is why the tests expect an amount of 25.00 and exactly one card.
        logIn();
        Map<String, Object> map = new HashMap<>();
        map.put("gid", 9006);
        map.put("goods", 9006);
        map.put("sku", "时长:1个月");
        map.put("num", 1);
        map.put("money", "25.00");
        List<BaseData<V3virtualSettlementResult>> answers = new ArrayList<>();
        // Each answer the call emits is added to the list, and waitFor runs before get(0), so the
        // extra is read only after the reply has arrived.
        HttpUtils.virtualSettlement(map).subscribe(answers::add);
        waitFor(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualServerPlatformActivityActivity.class);
        intent.putExtra("result", answers.get(0).getResult());
        // setup() runs create, start and resume, and visible() attaches the window.
        // getLatestAlertDialog relies on the reminder being the most recent dialog, which is why
        // it is clicked straight after setup.
        VirtualServerPlatformActivityActivity page = Robolectric.buildActivity(VirtualServerPlatformActivityActivity.class, intent)
                .setup().visible().get();
        // The anti-fraud reminder comes first.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_my_sure).performClick();
        return page;
    }

    @Test
    public void buyingPlacesAnOrderWithTheAccountAndAnUnpaidAnswerLeavesItToPay() throws Exception {
        VirtualServerPlatformActivityActivity page = open();
        assertEquals("视频会员充值", text(page.getWindow().getDecorView(), R.id.product_name));
        assertEquals("极客数码", text(page.getWindow().getDecorView(), R.id.store_name));
        // The first recycler row is the required account field. Its label is checked before
        // anything is typed into its input.
        RecyclerView needle = page.findViewById(R.id.recycler_view);
        assertEquals("QQ号：", text(needle.getChildAt(0), R.id.text));
        ((EditText) needle.getChildAt(0).findViewById(R.id.input)).setText("12345678");
        tapGuarded(page.findViewById(R.id.submit_orders));
        // The order is placed asynchronously, so placedOrders() is polled until it is non-empty
        // rather than read once.
        waitUntil("the order placed", () -> !placedOrders().isEmpty());
        ShopState.Order order = placedOrders().get(0);
        assertEquals("12345678", order.account);
        assertEquals("25.00", order.amount);
        // A virtual order, with its card (number and key) for the one unit bought.
        assertTrue(order.virtual);
        assertEquals(1, order.cdks.size());
        // The key value is built from the order number plus the unit's index. With one unit, the
        // single key reads order_sn followed by "-1".
        assertEquals(order.order_sn + "-1", order.cdks.get(0).keys.get(0).value);
        // No pay result is queued in this test, so the pay step ends in the 支付失败 toast, and the
        // order's status is 1 after that answer.
        waitUntil("the unpaid answer", () -> "支付失败".equals(toastText()));
        assertEquals(1, order.status);
        idle();
    }

    @Test
    public void aPaidTopUpsKeysAreTakenFromItsOrder() throws Exception {
        VirtualServerPlatformActivityActivity page = open();
        RecyclerView needle = page.findViewById(R.id.recycler_view);
        ((EditText) needle.getChildAt(0).findViewById(R.id.input)).setText("12345678");
        // "9000" has to be queued before the tap that starts payment. With it, the waits below see
        // the order marked paid and a success screen started.
        PayTask.nextResult("9000");
        tapGuarded(page.findViewById(R.id.submit_orders));
        waitUntil("the order placed", () -> !placedOrders().isEmpty());
        ShopState.Order order = placedOrders().get(0);
        waitUntil("paid", () -> order.paid);
        waitUntil("the success page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The success screen is only peeked and then cleared, so the later peek can only see the
        // screen opened by the card-keys action.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OrderListActivity list = orderList(3);
        // row(list, order.id, false) finds the paid order's row in the list opened by
        // orderList(3), and its 提取卡密 action is tapped.
        tapAction(row(list, order.id, false), "提取卡密");
        waitUntil("the card keys' screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The card keys' screen gets the order number under SeeCardActivity_order_sn, and the
        // order is marked as having its keys taken.
        assertEquals(order.order_sn, nextStarted().getStringExtra("SeeCardActivity_order_sn"));
        assertTrue(order.cdkTaken);
        idle();
    }

    @Test
    public void aClearedQuantityBuysOne() throws Exception {
        VirtualServerPlatformActivityActivity page = open();
        RecyclerView needle = page.findViewById(R.id.recycler_view);
        ((EditText) needle.getChildAt(0).findViewById(R.id.input)).setText("12345678");
        ((EditText) page.findViewById(R.id.commodity_num)).setText("");
        tapGuarded(page.findViewById(R.id.submit_orders));
        waitUntil("the order placed", () -> !placedOrders().isEmpty());
        assertEquals("25.00", placedOrders().get(0).amount);
        assertEquals(1, placedOrders().get(0).cdks.size());
        idle();
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        VirtualServerPlatformActivityActivity page = open();
        // With the account left empty, submit is refused with a toast naming the missing field,
        // and no order is recorded.
        tapGuarded(page.findViewById(R.id.submit_orders));
        assertEquals("请输入QQ号", toastText());
        assertTrue(placedOrders().isEmpty());
        idle();
    }
}
