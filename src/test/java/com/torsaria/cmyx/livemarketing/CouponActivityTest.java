/*
 * Robolectric tests of the my-coupons screen against the ShopServer state. They claim a coupon in
 * the coupon centre, then see it in a freshly opened list, filter it by type through the type
 * popup, and delete it in management mode. They also cover opening the screen from the mine tab,
 * the toast when deleting with nothing checked, and the used and expired tabs. Tests that claim a
 * coupon wrap their body in try/finally and call forget(), so a failed assertion still removes the
 * claim from the shared state.
 */
package com.torsaria.cmyx.livemarketing;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.openMineEntry;
import static com.torsaria.cmyx.livemarketing.CouponScreens.click;
import static com.torsaria.cmyx.livemarketing.CouponScreens.forget;
import static com.torsaria.cmyx.livemarketing.CouponScreens.held;
import static com.torsaria.cmyx.livemarketing.CouponScreens.popup;
import static com.torsaria.cmyx.livemarketing.CouponScreens.rows;
import static com.torsaria.cmyx.livemarketing.CouponScreens.text;
import static com.torsaria.cmyx.store.StoreScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.livemarketing.fragment.ExpiredCouponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/** My coupons: claimed in the coupon centre, listed by type, deleted; the used and expired ones. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponActivityTest {

    /**
     * Builds the activity fully and waits until the type selector's label starts with "全部", which
     * shows the coupon types have loaded and been bound.
     */
    private static CouponActivity open() throws InterruptedException {
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitUntil("the coupon types", () -> text(page.getWindow().getDecorView(), R.id.allType).startsWith("全部"));
        return page;
    }

    /** The rows a list's adapter holds (its empty view aside). */
    private static int data(RecyclerView list) {
        // Counts the adapter's data rather than laid-out children, so an empty placeholder row is
        // not counted as a coupon.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void claimedInTheCouponCentreListedByTypeAndDeleted() throws Exception {
        logIn();
        try {
            CouponActivity page = open();
            // Checked before claiming, so the later single entry can only come from the claim made
            // here.
            assertTrue(page.getCouponsList().isEmpty());
            click(page.findViewById(R.id.broughtRollCenter));
            CouponCenterActivity centre = next(CouponCenterActivity.class);
            RecyclerView offers = centre.findViewById(R.id.recyclerView);
            waitUntil("the coupon centre", () -> data(offers) == 1);
            View offer = rows(offers).get(0);
            assertEquals("极客数码", text(offer, R.id.storeNameText));
            assertEquals("满150元可用", text(offer, R.id.conditionsOfUse));
            click(offer.findViewById(R.id.takeBtn));
            // Rows are fetched again inside the wait because the adapter rebinds after the answer,
            // replacing the old row's text.
            waitUntil("claimed", () -> "已领取".equals(text(rows(offers).get(0), R.id.takeBtn)));
            // The claim is also checked on the server state, not only on the button label.
            assertEquals(1, held(1001, "6001").size());

            // A new CouponActivity is opened so that its list is loaded after the claim.
            CouponActivity mine = open();
            waitUntil("my coupon", () -> mine.getCouponsList().size() == 1);
            View store = rows(mine.findViewById(R.id.recyclerView)).get(0);
            assertEquals("极客数码", text(store, R.id.storeNameText));
            assertEquals("满150元可用", text(store, R.id.conditionsOfUse));
            assertEquals("店铺优惠劵", text(store, R.id.merchandiseCouponsIcon));

            // By type: no goods coupons, then all again.
            click(mine.findViewById(R.id.allType));
            // The type popup lists all, store and goods coupons with their counts; 1 + 0 = 1
            // matches the single store coupon.
            List<View> types = rows(popup().findViewById(R.id.recyclerView));
            assertEquals("全部(1)", text(types.get(0), R.id.typeName));
            assertEquals("店铺券(1)", text(types.get(1), R.id.typeName));
            assertEquals("商品券(0)", text(types.get(2), R.id.typeName));
            click(types.get(2));
            waitUntil("the goods coupons", () -> mine.getCouponsList().isEmpty());
            // The label after picking a type is that type's name followed by a space, with no
            // count.
            assertEquals("商品券 ", text(mine.getWindow().getDecorView(), R.id.allType));
            // Row 0 of the reopened type popup is "all", which brings the one coupon back.
            click(rows(popup().findViewById(R.id.recyclerView)).get(0));
            waitUntil("all coupons", () -> mine.getCouponsList().size() == 1);

            // Managing: check the coupon and delete it.
            click(mine.findViewById(R.id.manage));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.deleteBtn).getVisibility());
            View row = rows(mine.findViewById(R.id.recyclerView)).get(0);
            click(row.findViewById(R.id.checkLayout));
            // Leaving management and coming back shows the coupon still checked, as delete takes it.
            click(mine.findViewById(R.id.manage));
            // The second tap re-enters management; the checkbox then still shows the earlier
            // choice.
            click(mine.findViewById(R.id.manage));
            assertTrue(((CheckBox) rows(mine.findViewById(R.id.recyclerView)).get(0).findViewById(R.id.checkBox)).isChecked());
            click(mine.findViewById(R.id.deleteBtn));
            // Delete first asks for confirmation; only the right button sends the request.
            assertEquals("确认要删除？", text(popup(), R.id.title));
            click(popup().findViewById(R.id.right_btn));
            waitUntil("deleted", () -> mine.getCouponsList().isEmpty());
            assertEquals(0, held(1001, "6001").size());
            // After deleting, the screen leaves management mode, so the button reads "管理" again.
            assertEquals("管理", text(mine.getWindow().getDecorView(), R.id.manage));
        } finally {
            forget(1001, "6001");
        }
    }

    @Test
    public void myCouponsOpenFromTheMineTabsServices() throws Exception {
        // Logs in by phone and follows the mine tab's coupon entry, so this test needs no separate
        // logIn().
        openMineEntry("13800138000", "优惠券");
        CouponActivity page = next(CouponActivity.class);
        waitUntil("the coupon types", () -> text(page.getWindow().getDecorView(), R.id.allType).startsWith("全部"));
    }

    @Test
    public void deletingWithNothingCheckedSendsNothing() throws Exception {
        logIn();
        CouponActivity page = open();
        click(page.findViewById(R.id.manage));
        click(page.findViewById(R.id.deleteBtn));
        // With nothing checked, delete shows this toast instead of the confirmation dialog.
        assertEquals("请先选择要删除的优惠券", toastText());
    }

    @Test
    public void usedAndExpiredCouponsInTheirTabs() throws Exception {
        logIn();
        CouponActivity page = open();
        click(page.findViewById(R.id.haveUsedOrPastDue));
        ExpiredCouponActivity expired = next(ExpiredCouponActivity.class);
        assertEquals("已使用/过期", text(expired.getWindow().getDecorView(), R.id.toolbarTitle));
        // tab() is null until the fragment's view exists, so the wait checks it before counting
        // rows.
        waitUntil("the used coupon", () -> tab(expired, 1) != null && data(tab(expired, 1)) == 1);
        View used = rows(tab(expired, 1)).get(0);
        assertEquals("已使用", text(used, R.id.useCouponsText));
        assertEquals("限极客数码全店商品可用", text(used, R.id.conditionsOfUse));
        assertEquals("￥20\n满150可用", text(used, R.id.price));

        // Tab index 1 is the second tab, which holds the type-2 (expired) fragment; tapping its
        // view brings that fragment up.
        click(((com.google.android.material.tabs.TabLayout) expired.findViewById(R.id.tabLayout)).getTabAt(1).view);
        waitUntil("the expired coupon", () -> tab(expired, 2) != null && data(tab(expired, 2)) == 1);
        assertEquals("已过期", text(rows(tab(expired, 2)).get(0), R.id.useCouponsText));
    }

    /** The list of the tab of that type (1 used, 2 expired) once it is shown. */
    private static RecyclerView tab(ExpiredCouponActivity screen, int type) {
        for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExpiredCouponFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("param_type") == type) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        // Null while no matching fragment has a view, which lets waitUntil keep retrying.
        return null;
    }
}
