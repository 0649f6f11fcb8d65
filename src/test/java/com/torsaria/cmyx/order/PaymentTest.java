/*
 * Tests paying an order against ShopServer. One test pays order 8001 on PaymentMethodActivity with
 * Alipay chosen; it sets PayTask.nextResult to "9000" before the pay tap, and the order becomes
 * paid. The other test shows ChoosePayMethodPopup for order 8002, filled from the server's
 * pay-method answer, with no result set; that order stays unpaid. The teardown clears the result
 * and calls PayScreens.restore, so placed orders, statuses, payment fields and addresses go back
 * to the seed.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.PayScreens.idle;
import static com.torsaria.cmyx.order.PayScreens.logIn;
import static com.torsaria.cmyx.order.PayScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commission.data.OrderPayMethodResult;
import com.torsaria.cmyx.commission.popup.ChoosePayMethodPopup;
import com.torsaria.cmyx.order.settleAccounts.PaymentMethodActivity;
import com.torsaria.cmyx.order.settleAccounts.PaymentSuccessfulActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Paying an order to pay: the payment method screen, the pay popup of the order lists, the success screen. */
@RunWith(ShopTestRunner.class)
public class PaymentTest {

    @After
    public void tearDown() {
        // Clears the result set for the pay task so a later test does not get it.
        PayTask.nextResult(null);
        PayScreens.restore();
    }

    @Test
    public void paymentMethodPaysAnOrderByAlipayAndOpensTheSuccessScreen() throws Exception {
        logIn();
        ShopState.Order order = ShopServer.state().order(8001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class)
                .putExtra(PaymentMethodActivity.KEY_oid, 8001);
        PaymentMethodActivity page = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        // Alipay is chosen first, and the result is set before pay_immediately is tapped, so the
        // payment can pick it up.
        page.findViewById(R.id.rl_alipay).performClick();
        PayTask.nextResult("9000");
        page.findViewById(R.id.pay_immediately).performClick();
        // Waits for the server's paid flag first; the toast and the status are checked after it.
        waitUntil("paid", () -> order.paid);
        waitUntil("支付成功", () -> "支付成功".equals(toastText()));
        assertEquals(2, order.status);
        // next fails unless the success screen was the next one started, and it builds that screen
        // from the started intent.
        PaymentSuccessfulActivity success = next(PaymentSuccessfulActivity.class);
        RecyclerView recommended = success.findViewById(R.id.recommend_cycle);
        waitUntil("recommendations", () -> recommended.getAdapter().getItemCount() > 1);
        success.findViewById(R.id.back_to_home).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePayPopupPaysAnOrderAndAnUnpaidAnswerLeavesItToPay() throws Exception {
        logIn();
        List<BaseData<OrderPayMethodResult>> answers = new ArrayList<>();
        // Fetches the pay-method answer through HttpUtils and casts each element to
        // BaseData<OrderPayMethodResult> so that the popup can read its result.
        HttpUtils.singleOrderPayMethod(8002).subscribe(answer -> answers.add((BaseData<OrderPayMethodResult>) answer));
        waitFor(answers);
        // The popup is built on a running MainActivity, so that activity is set up first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChoosePayMethodPopup popup = new ChoosePayMethodPopup(main);
        // refresh fills the popup with the fetched methods and binds it to order 8002 before it is
        // shown.
        popup.refresh(answers.get(0).getResult(), 8002);
        popup.showPopupWindow();
        RecyclerView methods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chooseRecycle);
        assertEquals(2, methods.getAdapter().getItemCount());
        // No result is set for the pay task here, so paying gives the unpaid answer and the
        // failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.payImmediately).performClick();
        waitUntil("the unpaid answer", () -> "支付失败".equals(toastText()));
        ShopState.Order order = ShopServer.state().order(8002);
        assertEquals(1, order.status);
        // The server keeps the chosen method as alipay while the order stays unpaid at status 1.
        assertEquals("alipay", order.payMethod);
        assertTrue(!order.paid);
        // Runs the main looper's pending work, such as the popup's animated dismiss.
        idle();
    }
}
