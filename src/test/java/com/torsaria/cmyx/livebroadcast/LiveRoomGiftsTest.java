/*
 * Robolectric tests of a buyer inside anchor 1003's room L71: the room's timed coupon, taking
 * intimacy to get a fan grade, claiming the anchor's gift and opening the rules screen. enterRoom
 * logs the buyer in and builds HostLivePullActivity with the room list's extras, keeping its
 * controller so the After method can take the room through its lifecycle. After that, the shared
 * live seed is restored. Coupon 6003 and user 1001's intimacy toward 1003, which
 * LiveScreens.restore leaves alone, are undone by hand. Popups are read through the window shown
 * last.
 */
package com.torsaria.cmyx.livebroadcast;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.logIn;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.popup;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.row;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.livemarketing.RulesFanRankActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** In a live room: its timed coupon, the viewer's fan level, intimacy and the anchor's gifts. */
@RunWith(ShopTestRunner.class)
public class LiveRoomGiftsTest {

    /**
     * Null when a test fails before entering, so restore skips the lifecycle calls.
     */
    private ActivityController<HostLivePullActivity> room;

    @After
    public void restore() throws Exception {
        // Leaving stops the room's minute timer.
        if (room != null) room.pause().stop().destroy();
        LiveScreens.restore();
        ShopState state = ShopServer.state();
        synchronized (state) {
            // Removes the coupon either test may have claimed and sets intimacy back to 0 points
            // with 20 waiting, the " 20" the second test expects to read.
            state.userCoupons.removeIf(held -> held.user == 1001 && held.coupon.equals("6003"));
            for (ShopState.Intimacy intimacy : state.intimacies) {
                if (intimacy.user == 1001 && intimacy.anchor == 1003) {
                    intimacy.points = 0;
                    intimacy.wait_point = 20;
                }
            }
        }
    }

    /** Room L71 of anchor 1003, entered with the extras the room list sends. */
    private HostLivePullActivity enterRoom() throws Exception {
        logIn(LiveScreens.BUYER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostLivePullActivity.class)
                .putExtra("flvUrl", "https://pull.live.cmyx.example/live/L71.flv").putExtra("avatarId", 1003)
                .putExtra("liveNumber", "L71").putExtra("character", 3).putExtra("store_id", 0);
        // setup runs create, start and resume, so the room starts loading as soon as it is built.
        room = Robolectric.buildActivity(HostLivePullActivity.class, intent).setup();
        return room.get();
    }

    private static boolean holds6003() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            return state.userCoupons.stream().anyMatch(held -> held.user == 1001 && held.coupon.equals("6003"));
        }
    }

    /**
     * True only when a popup exists, contains the view and is showing, so an older popup left as
     * the latest doesn't count.
     */
    private static boolean popupWith(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popup().findViewById(id) != null && popup().isShown();
    }

    @Test
    public void viewerClaimsTheRoomsTimedCoupon() throws Exception {
        enterRoom();
        // The coupon popup appears on its own after entering; its countdown view identifies it.
        waitUntil("the room's coupon", () -> popupWith(R.id.countdown));
        assertEquals("￥30", text(popup(), R.id.couponMoney));
        assertEquals("满500元可用", text(popup(), R.id.useConditions));
        click(popup().findViewById(R.id.receiveBtn));
        waitUntil("claimed", () -> "领取成功,请到 我的-优惠券 查看".equals(toastText()));
        assertTrue(holds6003());
    }

    @Test
    public void viewerTakesTheWaitingIntimacyClaimsTheAnchorsGiftAndReadsTheRules() throws Exception {
        HostLivePullActivity watch = enterRoom();
        View screen = watch.getWindow().getDecorView();
        // Before taking intimacy the take entry shows and the fan grade is hidden.
        waitUntil("the intimacy entry", () -> watch.findViewById(R.id.getIntimacyLayout).getVisibility() == View.VISIBLE
                && watch.findViewById(R.id.fansGradeLayout).getVisibility() == View.GONE);

        click(watch.findViewById(R.id.getIntimacyLayout));
        waitUntil("the fan popup", () -> popupWith(R.id.takeFollowAnchorReceiveBtn));
        // Lets delayed main-thread work run before the waiting value, 20 from the seed, is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(" 20", text(popup(), R.id.takeIntimacyValueTextView));
        click(popup().findViewById(R.id.takeFollowAnchorReceiveBtn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("the fan grade", () -> watch.findViewById(R.id.fansGradeLayout).getVisibility() == View.VISIBLE);
        // With 20 points the grade reads 新粉 and the value reads 亲密度 20.
        assertEquals("新粉", text(screen, R.id.intimacyGradeValueText));
        assertEquals("亲密度 20", text(screen, R.id.intimacyValueText));

        // The fan grade now opens the level, the anchor's gifts and the tasks.
        click(watch.findViewById(R.id.fansGradeLayout));
        waitUntil("the level", () -> popupWith(R.id.schedule) && popup().isShown() && "20".equals(text(popup(), R.id.schedule)));
        View gifts = popup();
        RecyclerView coupons = gifts.findViewById(R.id.giftRecyclerView);
        // Row 1's claim button grants coupon 6003, as holds6003 confirms.
        click(row(coupons, 1).findViewById(R.id.receiveBtn));
        waitUntil("the gift claimed", () -> "已领取".equals(text(row(coupons, 1), R.id.receiveBtn)));
        assertTrue(holds6003());
        click(row(coupons, 1).findViewById(R.id.receiveBtn));
        // A second tap on a claimed gift only shows a toast and claims nothing.
        assertEquals("您已领取", toastText());

        // The question mark beside the intimacy value opens the fan level rules screen.
        click(gifts.findViewById(R.id.intimacyValueProblem));
        RulesFanRankActivity rules = next(RulesFanRankActivity.class);
        assertEquals("粉丝等级规则", text(rules.getWindow().getDecorView(), R.id.toolbarTitle));
    }
}
