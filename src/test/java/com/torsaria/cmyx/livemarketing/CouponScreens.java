package com.torsaria.cmyx.livemarketing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the coupon tests share: the popup shown, list rows, the coupons a user holds. */
final class CouponScreens {

    private CouponScreens() {
    }

    /** The content of the popup shown last; null while none has been. */
    static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** Lays a list out (popups are not laid out here) and gives its row views. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The user's coupons of that kind still to use (status 0). */
    static List<ShopState.UserCoupon> held(int user, String coupon) {
        List<ShopState.UserCoupon> list = new ArrayList<>();
        for (ShopState.UserCoupon held : ShopServer.state().userCoupons) {
            if (held.user == user && held.coupon.equals(coupon) && held.status == 0
                    && held.expiration > System.currentTimeMillis() / 1000) list.add(held);
        }
        return list;
    }

    /** Gives the coupons claimed during a test back. */
    static void forget(int user, String coupon) {
        ShopServer.state().userCoupons.removeAll(held(user, coupon));
    }
}
