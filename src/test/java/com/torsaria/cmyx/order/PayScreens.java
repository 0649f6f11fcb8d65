package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the order tests share: settling goods as the product page does, and putting the stand-in back. */
final class PayScreens {

    private static final List<ShopState.Address> SEED_ADDRESSES = new ArrayList<>();

    private PayScreens() {
    }

    /** Logs the seed user in and keeps the seed addresses to put back later. */
    static void logIn() throws InterruptedException {
        MineFragmentTest.logIn();
        if (SEED_ADDRESSES.isEmpty()) {
            for (ShopState.Address address : ShopServer.state().addresses) SEED_ADDRESSES.add(copy(address));
        }
    }

    /** The product page's "buy now": settlement of one goods, then the confirm screen with its extras. */
    static ConfirmOrderActivity confirm(int gid, String sku, int num) throws InterruptedException {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("goods", gid);
        map.put("sku", sku);
        map.put("num", num);
        List<BaseData<SettlementResult>> answers = new ArrayList<>();
        HttpUtils.settlement(map).subscribe(answers::add);
        waitFor(answers);
        assertEquals(200, answers.get(0).getCode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("CONFIRM_ORDER_ACTIVITY_RESULT", answers.get(0).getResult());
        intent.putExtra("couponId", 0);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().visible().get();
    }

    /** The screen the app started last, which must be of the given class, started with its intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The orders placed since the seed (confirm and pay), newest last. */
    static List<ShopState.Order> placedOrders() {
        List<ShopState.Order> list = new ArrayList<>();
        for (ShopState.Order order : ShopServer.state().orders) {
            if (order.amount != null) list.add(order);
        }
        return list;
    }

    /** Removes the orders the tests placed and puts the seed addresses back. */
    static void restore() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            state.orders.removeIf(order -> order.amount != null);
            for (ShopState.Order order : state.orders) {
                order.status = seedStatus(order.id, order.status);
                order.paid = false;
                order.paySn = null;
                order.payMethod = null;
            }
            if (!SEED_ADDRESSES.isEmpty()) {
                state.addresses.clear();
                for (ShopState.Address address : SEED_ADDRESSES) state.addresses.add(copy(address));
            }
        }
    }

    private static int seedStatus(int id, int status) {
        switch (id) {
            case 8001: case 8002: return 1;
            case 8003: return 2;
            case 8004: return 3;
            case 8005: return 5;
            default: return status;
        }
    }

    static ShopState.Address copy(ShopState.Address address) {
        ShopState.Address copy = new ShopState.Address();
        copy.id = address.id;
        copy.user = address.user;
        copy.name = address.name;
        copy.mobile = address.mobile;
        copy.province = address.province;
        copy.city = address.city;
        copy.county = address.county;
        copy.address = address.address;
        copy.is_default = address.is_default;
        return copy;
    }

    /** Every view under root (list rows included) with the id. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(all(group.getChildAt(i), id));
        }
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long lastTap;

    /**
     * Taps a button the app guards with ButtonUtils.isFastDoubleClick (a second tap of the same
     * button within a second of real time is ignored), after that second has passed.
     */
    static void tapGuarded(View button) throws InterruptedException {
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        button.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Lets the main looper's clock run (popups' animated dismiss, the click debounce). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
