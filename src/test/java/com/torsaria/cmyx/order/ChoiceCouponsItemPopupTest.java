/*
 * Tests picking the store's coupon on the order confirm screen. Before each test the seed user
 * claims coupon 6001 through ShoppingCartTest, and after it the claimed coupon is removed and
 * PayScreens restores its state. The test opens the confirm screen for goods 9003, one piece, at a
 * total of 199.00. It opens the shop's promotion popup, chooses the 20-off-150 coupon, and checks
 * both the coupon in the page's result and the new total.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.PayScreens.all;
import static com.torsaria.cmyx.order.PayScreens.confirm;
import static com.torsaria.cmyx.order.PayScreens.logIn;
import static com.torsaria.cmyx.order.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.ShoppingCartTest;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Choosing the store's coupon for an order on the confirm screen. */
@RunWith(ShopTestRunner.class)
public class ChoiceCouponsItemPopupTest {

    /**
     * The coupon object added by claim, kept so tearDown removes exactly that entry from the
     * server's list.
     */
    private ShopState.UserCoupon held;

    /** The seed user holds the store's coupon of 20 off from 150. */
    @Before
    public void claim() {
        held = ShoppingCartTest.claim("6001");
    }

    @After
    public void tearDown() {
        // The coupon is removed before PayScreens.restore, so the next test starts without it
        // whatever this test did.
        ShopServer.state().userCoupons.remove(held);
        PayScreens.restore();
    }

    @Test
    public void theChosenCouponComesOffTheTotal() throws Exception {
        logIn();
        ConfirmOrderActivity page = confirm(9003, "颜色:白色", 1);
        View screen = page.getWindow().getDecorView();
        assertTrue(text(screen, R.id.total).contains("￥199.00"));
        // The first shop's promotions row opens the store's coupon popup.
        all(screen, R.id.shopPromotionsInclude).get(0).performClick();
        // The popup appears only after its coupons load, so the test waits until the latest popup
        // window holds a submit button.
        waitUntil("the store's coupons", () -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.getContentView().findViewById(R.id.submit) != null;
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("店铺优惠", text(popup, R.id.title));
        RecyclerView coupons = popup.findViewById(R.id.recyclerView);
        // The popup's list is measured and laid out by hand so the adapter binds rows as children.
        // A height spec of 0 means UNSPECIFIED with size 0.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        coupons.layout(0, 0, 1000, 1000);
        // Row 0 is the option to use no coupon, so the claimed coupon is row 1.
        assertEquals("不使用优惠", text(coupons.getChildAt(0), R.id.couponName));
        assertEquals("满150减20", text(coupons.getChildAt(1), R.id.couponName));
        coupons.getChildAt(1).performClick();
        popup.findViewById(R.id.submit).performClick();
        // Idling runs the work the submit posted before the page's result and total are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6001", page.result.getGoods().get(0).getCoupon().getId());
        // 199.00 reaches the 150 threshold, so 20 comes off: 199.00 - 20.00 = 179.00.
        assertTrue(text(page.getWindow().getDecorView(), R.id.total).contains("￥179.00"));
    }
}
