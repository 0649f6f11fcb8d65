/*
 * Robolectric checks of two cart screens: the discount breakdown popup that the cart's bottom bar
 * opens, and that the several-goods confirm activity sets up. claim() runs before each test and
 * gives the seed user a store coupon through ShoppingCartTest.claim. giveBack() removes that same
 * entry from the shared ShopServer state afterwards, so the cart's discount in one test does not
 * carry into the next. The h2000dp qualifier gives a tall screen, so the cart list can lay out
 * every row the test waits for.
 */
package com.torsaria.cmyx.livemarketing;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static com.torsaria.cmyx.livemarketing.CouponScreens.click;
import static com.torsaria.cmyx.livemarketing.CouponScreens.popup;
import static com.torsaria.cmyx.livemarketing.CouponScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.ShoppingCartTest;
import com.torsaria.cmyx.first.game.ShoppingCart;
import com.torsaria.cmyx.livemarketing.goods.ConfirmMoreGoodsOrderActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The cart's discount breakdown; the several-goods confirm screen. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AmountDiscountDetailsPopupTest {

    /**
     * The exact entry claim() added, kept so giveBack() removes only that one and leaves the other
     * coupons in the shared state untouched.
     */
    private ShopState.UserCoupon held;

    /** The seed user holds the second store's coupon of 20 off from 150. */
    @Before
    public void claim() {
        held = ShoppingCartTest.claim("6001");
    }

    @After
    public void giveBack() {
        ShopServer.state().userCoupons.remove(held);
    }

    @Test
    public void theCartsDiscountBreakdownOpensFromItsTotal() throws Exception {
        logIn();
        View cart = openTab(R.id.main_tab_cart, ShoppingCart.class);
        ExpandableListView list = cart.findViewById(R.id.list);
        // The cart loads in the background, so the test waits for the adapter and at least six
        // laid-out rows before reaching into the list.
        waitUntil("the cart", () -> list.getExpandableListAdapter() != null && list.getChildCount() >= 6);
        // Lets posted main-looper work (checkbox and total bindings) run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Without a discount the breakdown does not open.
        click(cart.findViewById(R.id.bottomLayout));
        // popup() gives the content of the last popup window, so null here means the tap opened
        // none while no discount applied.
        assertNull(popup());

        // The second store's lines (2 × 199.00) reach its coupon of 20 off from 150.
        View store = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
        click(store.findViewById(R.id.check));
        // Worked total: 2 × 199.00 = 398.00 reaches the 150 threshold, so 20 comes off, giving
        // 378.00, and the discount line becomes visible.
        waitUntil("the store's total", () -> "共计：￥378.00".equals(text(cart, R.id.totalAmount))
                && cart.findViewById(R.id.tvTotalDiscountAmount).getVisibility() == View.VISIBLE);
        click(cart.findViewById(R.id.bottomLayout));
        View breakdown = popup();
        assertEquals("￥398.00", text(breakdown, R.id.totalCommodityPrice));
        assertEquals("-￥20.00", text(breakdown, R.id.shopPromotions));
        assertEquals("-￥20.00", text(breakdown, R.id.totalDiscount));
        assertEquals("￥378.00", text(breakdown, R.id.totalDescription));
        click(breakdown.findViewById(R.id.closeBtn));
        // Closing is checked on the latest popup window itself, since its content view stays
        // reachable after dismissal.
        waitUntil("closed", () -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theSeveralGoodsConfirmScreenOpens() {
        // setup() runs the activity through create, start and resume; the visible back button
        // shows the layout inflated.
        ConfirmMoreGoodsOrderActivity screen = Robolectric.buildActivity(ConfirmMoreGoodsOrderActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.returnPager).getVisibility());
    }
}
