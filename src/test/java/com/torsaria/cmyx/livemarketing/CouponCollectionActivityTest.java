/*
 * Robolectric tests of claiming a store's coupon from the store's own page. storeCoupons() opens
 * the store activity for a merchant id and waits for its two coupon rows. Tapping the first row's
 * button opens the collection screen, and its main button claims the coupon. After a claim, a
 * freshly opened store page shows the coupon as claimed, and the collection screen's button leads
 * on to the coupon centre. The second test opens a second collection screen from a row bound
 * before the claim, to check that the server refuses a duplicate. Each test ends with forget() so
 * the claim does not leak into other tests.
 */
package com.torsaria.cmyx.livemarketing;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.livemarketing.CouponScreens.click;
import static com.torsaria.cmyx.livemarketing.CouponScreens.forget;
import static com.torsaria.cmyx.livemarketing.CouponScreens.held;
import static com.torsaria.cmyx.livemarketing.CouponScreens.rows;
import static com.torsaria.cmyx.livemarketing.CouponScreens.text;
import static com.torsaria.cmyx.store.StoreScreens.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.store.StoreFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Claiming a store's coupon from its page. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponCollectionActivityTest {

    /** The coupon rows of the store's home tab. */
    static RecyclerView storeCoupons(int mid) throws InterruptedException {
        // The merchant id travels in the "StoreFirstActivity_mid" extra that StoreFirstActivity
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreFirstActivity.class);
        intent.putExtra("StoreFirstActivity_mid", mid);
        StoreFirstActivity store = Robolectric.buildActivity(StoreFirstActivity.class, intent).setup().get();
        // A one-slot array lets the lambda keep the list it found, because locals captured by a
        // lambda must be effectively final.
        RecyclerView[] coupons = new RecyclerView[1];
        // Waits for both coupon rows; row 0 is the claimable coupon and row 1 the share coupon
        // used by ShareCouponsActivityTest.
        waitUntil("the store's coupons", () -> (coupons[0] = couponList(store)) != null && rows(coupons[0]).size() == 2);
        return coupons[0];
    }

    /**
     * Searches every fragment's view for the coupon list, because the list sits inside the store's
     * home-tab fragment, not in the activity layout.
     */
    private static RecyclerView couponList(StoreFirstActivity store) {
        for (androidx.fragment.app.Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.merchantCouponRecycler);
            // A list without an adapter has not been bound yet, so the search goes on.
            if (list != null && list.getAdapter() != null) return list;
        }
        return null;
    }

    @Test
    public void claimsTheStoresCouponOnItsOwnScreen() throws Exception {
        logIn();
        try {
            View row = rows(storeCoupons(502)).get(0);
            assertEquals("立即领取", text(row, R.id.claimButton));
            click(row.findViewById(R.id.claimButton));
            CouponCollectionActivity screen = next(CouponCollectionActivity.class);
            View page = screen.getWindow().getDecorView();
            assertEquals("极客数码优惠券", text(page, R.id.shopName));
            assertEquals("满150可用", text(page, R.id.useConditions));
            assertEquals("有效期 2026.12.01-2030.12.31", text(page, R.id.validPeriod));
            // The success mark is hidden until a claim succeeds.
            assertEquals(View.GONE, page.findViewById(R.id.receivedSuccessfully).getVisibility());

            click(page.findViewById(R.id.rightNow));
            // The button's label switches from claiming to "see more coupons" once the server
            // confirms the claim.
            waitUntil("claimed", () -> "查看更多优惠券 >".equals(text(page, R.id.rightNow)));
            assertEquals(View.VISIBLE, page.findViewById(R.id.receivedSuccessfully).getVisibility());
            assertEquals(1, held(1001, "6001").size());

            // Back on the store's page the coupon shows claimed and opens as claimed.
            View again = rows(storeCoupons(502)).get(0);
            assertEquals("已领取", text(again, R.id.claimButton));
            click(again.findViewById(R.id.claimButton));
            View claimed = next(CouponCollectionActivity.class).getWindow().getDecorView();
            // Opened for a coupon already held, the screen starts in the claimed state, so one tap
            // leads to the coupon centre.
            assertEquals("查看更多优惠券 >", text(claimed, R.id.rightNow));
            click(claimed.findViewById(R.id.rightNow));
            next(CouponCenterActivity.class);
        } finally {
            forget(1001, "6001");
        }
    }

    @Test
    public void aCouponAlreadyHeldIsNotClaimedTwice() throws Exception {
        logIn();
        try {
            View row = rows(storeCoupons(502)).get(0);
            click(row.findViewById(R.id.claimButton));
            CouponCollectionActivity first = next(CouponCollectionActivity.class);
            click(first.findViewById(R.id.rightNow));
            // The first screen's own answer (and its toast) comes before the second claim.
            waitUntil("claimed", () -> "查看更多优惠券 >".equals(text(first.getWindow().getDecorView(), R.id.rightNow)));
            assertEquals(1, held(1001, "6001").size());

            // A second screen opened before the claim still offers it; the stand-in refuses.
            click(row.findViewById(R.id.claimButton));
            CouponCollectionActivity second = next(CouponCollectionActivity.class);
            click(second.findViewById(R.id.rightNow));
            waitUntil("the refusal", () -> "您已领取过该优惠券".equals(toastText()));
            // After the refusal the button keeps its claim label, and the server still holds only
            // one coupon.
            assertEquals("立即领取", text(second.getWindow().getDecorView(), R.id.rightNow));
            assertEquals(1, held(1001, "6001").size());
        } finally {
            forget(1001, "6001");
        }
    }
}
