/*
 * Robolectric tests of claiming a product's coupon from the coupons popup of its product page.
 * openCoupons() opens the product page for product 9003 of store 502, waits for the coupon strip
 * and the product name, taps the strip, and returns the list inside the popup that appears. One
 * test claims the coupon and checks both the row and the server state. The other taps again after
 * claiming and expects a refusal toast with no second coupon. Both tests run forget() in finally.
 */
package com.torsaria.cmyx.livemarketing;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.livemarketing.CouponScreens.click;
import static com.torsaria.cmyx.livemarketing.CouponScreens.forget;
import static com.torsaria.cmyx.livemarketing.CouponScreens.held;
import static com.torsaria.cmyx.livemarketing.CouponScreens.popup;
import static com.torsaria.cmyx.livemarketing.CouponScreens.rows;
import static com.torsaria.cmyx.livemarketing.CouponScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A product's coupons in the popup its page opens: claiming one. */
@RunWith(ShopTestRunner.class)
public class CouponsAvailablePopupTest {

    /** The coupons popup of the product page of the store's headphones (199.00, coupon from 150). */
    private static RecyclerView openCoupons() throws InterruptedException {
        // The product and its store reach the page through these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class);
        intent.putExtra("CommodityDetailsActivity_id", 9003);
        intent.putExtra("CommodityDetailsActivity_shop_id", 502);
        CommodityDetailsActivity page = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        // Both conditions are needed: the coupon strip shows once the store's coupons load, and
        // the name shows once the product details load.
        waitUntil("the store's coupon", () -> page.findViewById(R.id.couponLayout).getVisibility() == View.VISIBLE
                && "蓝牙耳机".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        // performClick is called without idling, so the following wait drives the looper until the
        // popup and its list exist.
        page.findViewById(R.id.takeCouponsBtnLayout).performClick();
        waitUntil("the coupons popup", () -> popup() != null && popup().findViewById(R.id.recycler) != null);
        return popup().findViewById(R.id.recycler);
    }

    @Test
    public void claimsTheProductsCouponInThePopup() throws Exception {
        logIn();
        try {
            RecyclerView coupons = openCoupons();
            View row = rows(coupons).get(0);
            assertEquals("店铺优惠券", text(row, R.id.couponType));
            assertEquals("满150元使用", text(row, R.id.conditionsOfUse));
            assertEquals("领取", text(row, R.id.takeBtn));
            click(row.findViewById(R.id.takeBtn));
            // Rows are laid out again inside the wait so the rebound row's text is read, not the
            // stale view's.
            waitUntil("claimed", () -> "已领取".equals(text(rows(coupons).get(0), R.id.takeBtn)));
            // The success badge in the row appears together with the "已领取" label.
            assertEquals(View.VISIBLE, rows(coupons).get(0).findViewById(R.id.takeSuccess).getVisibility());
            assertEquals(1, held(1001, "6001").size());
        } finally {
            forget(1001, "6001");
        }
    }

    @Test
    public void aSecondTapOnAClaimedCouponIsRefused() throws Exception {
        logIn();
        try {
            RecyclerView coupons = openCoupons();
            click(rows(coupons).get(0).findViewById(R.id.takeBtn));
            waitUntil("claimed", () -> "已领取".equals(text(rows(coupons).get(0), R.id.takeBtn)));
            // The claimed button still sends a request when tapped, and the server answers with a
            // refusal toast.
            click(rows(coupons).get(0).findViewById(R.id.takeBtn));
            waitUntil("the refusal", () -> "您已领取过该优惠券".equals(toastText()));
            // The count stays at one, so the refused tap stored nothing.
            assertEquals(1, held(1001, "6001").size());
        } finally {
            forget(1001, "6001");
        }
    }
}
