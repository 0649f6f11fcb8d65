/*
 * Robolectric tests that drive the cart tab against the stub shop server. Each test logs the seed
 * user in and opens the cart through openCart, then reaches rows by packed group or child
 * position. It checks the shown text and totals, and the server's cart lines and coupons. The
 * click and row helpers idle the main looper for 100 ms, so posted UI updates land before any view
 * is read. Tests that change server state (a claimed coupon, a line's quantity, an added line)
 * undo it in finally blocks, which run even when an assertion fails.
 */
package com.torsaria.cmyx.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.game.FindSimilarActivity;
import com.torsaria.cmyx.first.game.ShoppingCart;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The cart tab: the seed user's lines by store (7001 and 7002) and the lapsed line 7003. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShoppingCartTest {

    /**
     * Advances the main looper's clock by 100 ms, which runs tasks already posted and those
     * delayed by up to 100 ms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The cart tab of the logged-in seed user, once its list is loaded. */
    private static View openCart() throws Exception {
        logIn();
        View cart = openTab(R.id.main_tab_cart, ShoppingCart.class);
        ExpandableListView list = cart.findViewById(R.id.list);
        // With the seed data, six rows cover the three groups and the one line under each. "At
        // least" also admits the seventh row that deletesALine adds.
        waitUntil("the cart", () -> list.getExpandableListAdapter() != null && list.getChildCount() >= 6);
        return cart;
    }

    /**
     * Maps a packed position to its flat index, then subtracts the first visible position because
     * getChildAt only indexes views on screen. The h2000dp qualifier makes the screen tall enough
     * for all rows to be laid out. A row off screen would come back null.
     */
    private static View row(View cart, long packed) {
        // Idles first, so a relayout posted after the last click has run before the children are
        // indexed.
        idle();
        ExpandableListView list = cart.findViewById(R.id.list);
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private static View group(View cart, int group) {
        return row(cart, ExpandableListView.getPackedPositionForGroup(group));
    }

    private static View child(View cart, int group, int child) {
        return row(cart, ExpandableListView.getPackedPositionForChild(group, child));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the server's cart lines. It returns null once a line is gone, which is what
     * deletesALine polls for.
     */
    private static ShopState.Cart line(int id) {
        for (ShopState.Cart line : ShopServer.state().carts) {
            if (line.id == id) return line;
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Types a quantity into the popup the tap on a line's number opens. */
    private static void typeQuantity(View cart, String quantity) {
        // Tapping the line's number opens the quantity popup. The latest popup window is that one,
        // so its edit field and confirm button are used.
        click(child(cart, 0, 0).findViewById(R.id.commodityNum));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit)).setText(quantity);
        click(popup.findViewById(R.id.confirm));
    }

    /** The seed user claims the coupon (as the product page's coupon popup does); tests give it back. */
    public static ShopState.UserCoupon claim(String coupon) {
        // Builds a coupon held by seed user 1001, with the collection time in epoch seconds and an
        // expiry 3600 s (one hour) later. The caller must remove the returned object from
        // userCoupons.
        ShopState.UserCoupon held = new ShopState.UserCoupon();
        held.user = 1001;
        held.coupon = coupon;
        held.collection_time = System.currentTimeMillis() / 1000;
        held.expiration = held.collection_time + 3600;
        ShopServer.state().userCoupons.add(held);
        return held;
    }

    @Test
    public void listsTheGoodsByStoreAndTheTotalFollowsTheSelection() throws Exception {
        ShopState.UserCoupon held = claim("6001");
        try {
            listsTheGoodsByStore();
        } finally {
            // Gives the coupon back even if the listing checks fail, so other tests see no claimed
            // coupon.
            ShopServer.state().userCoupons.remove(held);
        }
    }

    private static void listsTheGoodsByStore() throws Exception {
        View cart = openCart();
        assertEquals("春风女装店", text(group(cart, 0), R.id.shopName));
        assertEquals("碎花连衣裙", text(child(cart, 0, 0), R.id.commodityName));
        assertEquals("红色,M", text(child(cart, 0, 0), R.id.commoditySpecification));
        assertEquals("极客数码", text(group(cart, 1), R.id.shopName));
        assertEquals("2", text(child(cart, 1, 0), R.id.amountBtn));
        assertEquals("失效商品1件", text(group(cart, 2), R.id.lapseShopName));

        // The second store's lines (2 × 199.00) reach its coupon of 20 off from 150.
        click(group(cart, 1).findViewById(R.id.check));
        // The store's lines come to 398.00. That is at least 150, so 20 comes off: 398.00 − 20.00
        // = 378.00.
        waitUntil("the store's total", () -> "共计：￥378.00".equals(text(cart, R.id.totalAmount)));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tvTotalDiscountAmount).getVisibility());
        assertTrue(text(cart, R.id.tvTotalDiscountAmount).startsWith("共优惠￥20.00"));

        click(cart.findViewById(R.id.checkAllBtn));
        // 378.00 plus the first store's 129.00 line makes 507.00. The lapsed line adds nothing.
        waitUntil("the total of all", () -> "共计：￥507.00".equals(text(cart, R.id.totalAmount)));
    }

    @Test
    public void onlyAClaimedCouponCountsAndTheConfirmScreenTakesIt() throws Exception {
        View cart = openCart();
        click(group(cart, 1).findViewById(R.id.check));
        // With no coupon claimed, the store's total is the full 2 × 199.00 = 398.00.
        waitUntil("the store's total without a coupon", () -> "共计：￥398.00".equals(text(cart, R.id.totalAmount)));
        ShopState.UserCoupon held = claim("6001");
        try {
            // The store was checked before the claim. This click unchecks it, and the click below
            // checks it again, so coupons are fetched once more with 6001 now held.
            click(group(cart, 1).findViewById(R.id.check));
            // The unchecking asks for coupons too: its answer has to come first, or it takes the
            // coupon off the lines checked again.
            Thread.sleep(300);
            // The sleep lets the uncheck's answer arrive off the main thread. Idling then delivers
            // its callback before the store is checked again.
            idle();
            click(group(cart, 1).findViewById(R.id.check));
            waitUntil("the store's total with its coupon", () -> "共计：￥378.00".equals(text(cart, R.id.totalAmount)));
            click(cart.findViewById(R.id.settlementBtn));
            waitUntil("the confirm screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Building the confirm screen from the settlement intent shows what reached it: the
            // coupon on the first goods and the 378.00 total.
            ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
            assertEquals("6001", confirm.result.getGoods().get(0).getCoupon().getId());
            assertTrue(text(confirm.getWindow().getDecorView(), R.id.total).endsWith("合计：￥378.00"));
        } finally {
            ShopServer.state().userCoupons.remove(held);
        }
    }

    @Test
    public void changesTheQuantityWithThePlusAndMinusAndTypedAndRefusesLessThanOne() throws Exception {
        View cart = openCart();
        try {
            click(child(cart, 0, 0).findViewById(R.id.amountBtn));
            click(child(cart, 0, 0).findViewById(R.id.add));
            waitUntil("the quantity 2 shown", () -> "2".equals(text(child(cart, 0, 0), R.id.commodityNum)));
            assertEquals(2, line(7001).num);

            typeQuantity(cart, "5");
            waitUntil("the quantity 5 shown", () -> "5".equals(text(child(cart, 0, 0), R.id.commodityNum)));
            assertEquals(5, line(7001).num);

            click(child(cart, 0, 0).findViewById(R.id.reduce));
            waitUntil("the quantity 4 shown", () -> "4".equals(text(child(cart, 0, 0), R.id.commodityNum)));
            assertEquals(4, line(7001).num);

            // A typed 0 is refused with a toast, and the server keeps the previous quantity of 4.
            typeQuantity(cart, "0");
            assertEquals("最少购买一件哦~~", toastText());
            assertEquals(4, line(7001).num);
        } finally {
            line(7001).num = 1;
        }
    }

    @Test
    public void deletesALine() throws Exception {
        // An extra line for goods 9002 for the seed user. The assertion below shows it is listed
        // as the second line of the first store.
        ShopState.Cart added = new ShopState.Cart();
        added.id = 7009;
        added.user = 1001;
        added.goods = 9002;
        added.sku = "颜色:米色;尺码:M";
        added.num = 1;
        ShopServer.state().carts.add(added);
        try {
            View cart = openCart();
            assertEquals("短款风衣", text(child(cart, 0, 1), R.id.commodityName));
            click(child(cart, 0, 1).findViewById(R.id.btnDelete));
            View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The prompt's left button is the one that goes on to delete, as the two waits below
            // show.
            click(prompt.findViewById(R.id.left_btn));
            waitUntil("the line deleted", () -> line(7009) == null);
            // The server's deletion alone is not enough: the adapter must also drop the row,
            // leaving one line under the first store.
            waitUntil("the store's one line left",
                    () -> ((ExpandableListView) cart.findViewById(R.id.list)).getExpandableListAdapter().getChildrenCount(0) == 1);
        } finally {
            ShopServer.state().carts.remove(added);
        }
    }

    @Test
    public void aLapsedLineOpensItsSimilarGoods() throws Exception {
        View cart = openCart();
        View lapsed = child(cart, 2, 0);
        assertEquals("短款风衣", text(lapsed, R.id.commodityName));
        assertEquals("商品已不能购买", text(lapsed, R.id.remainingInventory));
        click(lapsed.findViewById(R.id.findSimilar));
        Intent similar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindSimilarActivity.class.getName(), similar.getComponent().getClassName());
        // The lapsed line's id, 7003, travels under FindSimilarActivity.icId. A missing extra
        // would read as the default 0.
        assertEquals(7003, similar.getIntExtra(FindSimilarActivity.icId, 0));
    }

    @Test
    public void checksOutTheSelectedLines() throws Exception {
        View cart = openCart();
        click(child(cart, 0, 0).findViewById(R.id.check));
        // Checking only the first store's line makes the total its 129.00.
        waitUntil("the line's total", () -> "共计：￥129.00".equals(text(cart, R.id.totalAmount)));
        // Clears the log so that only entries written by this settlement are counted.
        ShadowLog.clear();
        click(cart.findViewById(R.id.settlementBtn));
        // The confirm screen that takes the settlement is not built here: the settled order is logged.
        waitUntil("the settlement", () -> !ShadowLog.getLogsForTag("carToBuy").isEmpty());
    }

    @Test
    public void checkingOutNothingIsRefused() throws Exception {
        View cart = openCart();
        ShadowLog.clear();
        click(cart.findViewById(R.id.settlementBtn));
        assertEquals("请选择要支付的商品", toastText());
        idle();
        // A refused settlement logs nothing under carToBuy, even after idling.
        assertTrue(ShadowLog.getLogsForTag("carToBuy").isEmpty());
    }

    @Test
    public void loggedOutOffersTheLogin() throws Exception {
        // There is no logIn here, so the tab shows its logged-out state: a login button and no
        // bottom bar.
        View cart = openTab(R.id.main_tab_cart, ShoppingCart.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.loginBtn).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("您还没有登录，无法查看哦~", text(cart, R.id.text_blank));
        click(cart.findViewById(R.id.loginBtn));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAfterActivity.class.getName(), login.getComponent().getClassName());
    }
}
