/*
 * Tests the viewer's side of live rooms under Robolectric against the stub server: the rooms on
 * air, watching one, its barrage, following, the room ending, sharing by code, MainActivity's
 * small floating window, room coupons, and adding a shown product to the cart. Most tests reach
 * room L71 of anchor 1003, either through the room list or directly with room71Intent, then wait
 * on views or on server state read through room71. shown finds a view in whichever window holds
 * it, so dialogs and popups are reached as well as activities. Tests that change shared server
 * state undo the change in finally blocks, and @After restores the rest.
 */
package com.torsaria.cmyx.livebroadcast;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.field;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.logIn;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.row;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rtmp.TXLivePlayer;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.ClipboardUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Watching: the rooms on air, entering one, its barrage, following the anchor, leaving. */
@RunWith(ShopTestRunner.class)
public class HostLivePullActivityTest {

    @After
    public void restore() throws Exception {
        LiveScreens.restore();
    }

    /**
     * Returns the live room object, not a copy, so callers can keep polling its viewers as the
     * server changes them.
     */
    private static ShopState.Room room71() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            for (ShopState.Room room : state.live.rooms) {
                if (room.id == 71) return room;
            }
        }
        // Throws rather than return null, so a room missing from the seeded data fails with a
        // clear message.
        throw new AssertionError("no room 71");
    }

    /** Room L71 of anchor 1003, with the extras the room list sends. */
    private static android.content.Intent room71Intent() {
        // The extras are the ones the room list puts in its intent, so the room opens as it would
        // from the list.
        return new android.content.Intent(RuntimeEnvironment.getApplication(), HostLivePullActivity.class)
                .putExtra("flvUrl", "https://pull.live.cmyx.example/live/L71.flv").putExtra("avatarId", 1003)
                .putExtra("liveNumber", "L71").putExtra("character", 3).putExtra("store_id", 0);
    }

    /** The shown view with the id, in whichever window holds it. */
    private static View shown(int id) {
        // Dialogs and popups get window roots of their own outside the activity's decor view, so
        // every root is taken from Robolectric's window manager shadow and the first shown match
        // is returned; null means no shown view has the id.
        Object manager = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    @Test
    public void viewerPicksARoomWatchesReadsTheBarrageFollowsTheAnchorAndLeaves() throws Exception {
        logIn(LiveScreens.BUYER);
        // Nothing in the app opens the list of rooms; it is started as its own screen.
        OptimizationHostActivity rooms = Robolectric.buildActivity(OptimizationHostActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        // The visibility check keeps the list from being read before it loads, and more than one
        // room must be on air.
        waitUntil("the rooms on air", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 1);
        assertEquals("小鹿", text(row(list, 0), R.id.pullAnchorName));
        click(row(list, 0));
        // The tap only records the start intent, so the test takes that intent and builds the room
        // activity from it.
        waitUntil("the room opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("L71", intent.getStringExtra("liveNumber"));
        ActivityController<HostLivePullActivity> controller = Robolectric.buildActivity(HostLivePullActivity.class, intent).setup();
        HostLivePullActivity watch = controller.get();
        View screen = watch.getWindow().getDecorView();
        waitUntil("the anchor's card", () -> "小鹿".equals(text(screen, R.id.anchorName)));
        ShopState.Room room = room71();
        // Entering adds the viewer to the room on the server and raises its view count to 13.
        assertTrue(room.viewers.contains(1001));
        assertEquals(13, room.views);
        // field reads the private player so its play URL can be compared with the flv extra.
        TXLivePlayer player = field(watch, "mLivePlayer");
        assertEquals("https://pull.live.cmyx.example/live/L71.flv", player.getPlayUrl());
        RecyclerView barrage = watch.findViewById(R.id.recyclerView);
        waitUntil("the recent barrage", () -> barrage.getAdapter().getItemCount() == 2);

        // A barrage message arriving over the socket (as MainActivity posts it) joins the list.
        EventBus.getDefault().post(new HostResult().setType(2).setNickname("爱穿裙子").setMessage("好看").setNumber("L71"));
        // Idling the main looper runs anything the post scheduled on the main thread before the
        // count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, barrage.getAdapter().getItemCount());
        // The new message goes to position 0, at the top of the list.
        assertEquals("好看", text(row(barrage, 0), R.id.message));

        click(watch.findViewById(R.id.followAnchor));
        waitUntil("the follow", () -> "关注成功".equals(toastText()));
        assertTrue(ShopServer.state().live.follows.stream().anyMatch(f -> f.user == 1001 && f.anchor == 1003));
        // The follow is confirmed three ways: the toast, the follow record on the server, and the
        // button being hidden.
        waitUntil("the follow button hidden", () -> watch.findViewById(R.id.followAnchor).getVisibility() == View.GONE);

        click(watch.findViewById(R.id.closed));
        // The close tap does not drive the lifecycle under Robolectric, so pause, stop and destroy
        // are run here to let the room's leaving take effect on the server.
        controller.pause().stop().destroy();
        waitUntil("the viewer left", () -> !room.viewers.contains(1001));
    }

    @Test
    public void viewerSeesTheAnchorEndTheRoom() throws Exception {
        // The buyer joins the socket, and MainActivity is built so that socket messages are posted
        // on to the room, as the comment in the first test describes.
        LiveScreens.onSocket(LiveScreens.BUYER);
        Robolectric.buildActivity(com.torsaria.cmyx.MainActivity.class).setup();
        HostLivePullActivity watch = Robolectric.buildActivity(HostLivePullActivity.class, room71Intent()).setup().get();
        waitUntil("the viewer in the room", () -> room71().viewers.contains(1001));

        // The anchor, on the socket too, ends the broadcast.
        LiveScreens.onSocket(LiveScreens.PERSONAL_ANCHOR);
        java.util.List<Object> answers = new java.util.ArrayList<>();
        // Ends the broadcast with a direct HTTP call, collecting the answer so that waitFor blocks
        // until it arrives.
        HttpUtils.endBroadcasting().subscribe(answers::add);
        waitFor(answers);
        // The end notice reaches the viewer over the socket and is shown in a window of its own,
        // so it is found through shown.
        waitUntil("the room's end", () -> shown(R.id.tipView) != null);
        assertEquals("直播已结束，点击确定退出直播间", ((android.widget.TextView) shown(R.id.tipView)).getText().toString());
        // The barrage list is hidden once the room ends.
        assertEquals(View.INVISIBLE, watch.findViewById(R.id.recyclerView).getVisibility());
        click(shown(R.id.determine));
        // Confirming the notice finishes the room activity.
        assertTrue(watch.isFinishing());
    }

    @Test
    public void aRoomsSharedCodeOpensTheInvitationAndTheRoomForAFriend() throws Exception {
        logIn(LiveScreens.BUYER);
        HostLivePullActivity watch = Robolectric.buildActivity(HostLivePullActivity.class, room71Intent()).setup().get();
        click(watch.findViewById(R.id.share));
        // The room may show popups of its own meanwhile (the timed coupon, the goods explained).
        waitUntil("the share panel", () -> shown(R.id.wechatLayout) != null);
        click(shown(R.id.wechatLayout));
        String shared = ShareAction.lastShare(SHARE_MEDIA.WEIXIN).getText();
        // The shared text carries the room number between ￥ marks, the form the app looks for on
        // the clipboard later.
        assertTrue(shared, shared.contains("￥L71￥"));

        // A friend copies the text; the next screen of the app to come to the front reads it.
        logIn(LiveScreens.PERSONAL_ANCHOR);
        ClipboardUtils.copyText(shared);
        // Any screen coming to the front reads the clipboard; the room list screen is used here.
        Robolectric.buildActivity(OptimizationHostActivity.class).setup();
        waitUntil("the invitation", () -> shown(R.id.invitationClose) != null);
        View card = shown(R.id.invitationClose).getRootView();
        assertEquals("小鹿，给你分享了", text(card, R.id.prompt));
        // The clipboard is emptied once read, so the same invitation does not open twice.
        assertEquals("", ClipboardUtils.getText().toString());
        click(card.findViewById(R.id.open));
        HostLivePullActivity room = next(HostLivePullActivity.class);
        assertEquals("L71", room.getIntent().getStringExtra("liveNumber"));
        // The opened room's extras carry the anchor id and room number that the code resolved to.
        assertEquals(1003, room.getIntent().getIntExtra("avatarId", 0));
        TXLivePlayer player = field(room, "mLivePlayer");
        assertEquals("https://pull.live.cmyx.example/live/L71.flv", player.getPlayUrl());
    }

    @Test
    public void theSmallWindowLeftByARoomPlaysOnAndReopensIt() throws Exception {
        logIn(LiveScreens.BUYER);
        // What the room keeps when its viewer opens an explained product's page.
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("small_window", true);
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("flvUrl", "https://pull.live.cmyx.example/live/L71.flv");
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("avatarId", 1003);
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("liveNumber", "L71");
        // MainActivity reads these preferences when it is set up and starts the floating player
        // with the saved URL.
        com.torsaria.cmyx.MainActivity main = Robolectric.buildActivity(com.torsaria.cmyx.MainActivity.class).setup().get();
        View window = field(main, "moveRelativeLayout");
        TXLivePlayer player = field(main, "player");
        assertEquals("https://pull.live.cmyx.example/live/L71.flv", player.getPlayUrl());

        // Tapping the window starts the room again from the saved values.
        click(window);
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostLivePullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("L71", intent.getStringExtra("liveNumber"));
        assertEquals(1003, intent.getIntExtra("avatarId", 0));
    }

    @Test
    public void theRoomsNextCouponIsOfferedOnComingBackAndClaimedAsShown() throws Exception {
        logIn(LiveScreens.BUYER);
        ShopState state = ShopServer.state();
        List<ShopState.UserCoupon> before = new ArrayList<>(state.userCoupons);
        synchronized (state) {
            // Adds coupon 6002 to the first room coupon group, so a second coupon is on offer
            // after the first is claimed; the finally block takes it out again.
            state.roomCoupons.get(0).coupons.add("6002");
        }
        try {
            ActivityController<HostLivePullActivity> controller = Robolectric.buildActivity(HostLivePullActivity.class, room71Intent()).setup();
            waitUntil("the room's coupon", () -> shown(R.id.receiveBtn) != null);
            click(shown(R.id.receiveBtn));
            // Claiming adds one coupon to the user and closes the offer window.
            waitUntil("the coupon claimed", () -> state.userCoupons.size() == before.size() + 1 && shown(R.id.receiveBtn) == null);

            // The viewer leaves the room for a while (an explained product's page) and comes back.
            controller.pause().stop().start().resume();
            // Returning to the room brings up the offer of its next coupon.
            waitUntil("the next coupon", () -> shown(R.id.receiveBtn) != null);
            click(shown(R.id.receiveBtn));
            waitUntil("the next coupon claimed", () -> state.userCoupons.size() == before.size() + 2);
            // The newest user coupon is the one that was added to the room.
            assertEquals("6002", state.userCoupons.get(state.userCoupons.size() - 1).coupon);
        } finally {
            synchronized (state) {
                state.roomCoupons.get(0).coupons.remove("6002");
                // Keeps only the user coupons that were there before the test, and takes the extra
                // room coupon out of the shared state.
                state.userCoupons.retainAll(before);
            }
        }
    }

    @Test
    public void theSmallWindowFallsSilentBehindAnotherScreenAndComesBackWithIt() throws Exception {
        logIn(LiveScreens.BUYER);
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("small_window", true);
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("flvUrl", "https://pull.live.cmyx.example/live/L71.flv");
        ActivityController<com.torsaria.cmyx.MainActivity> main = Robolectric.buildActivity(com.torsaria.cmyx.MainActivity.class).setup();
        android.view.ViewGroup window = field(main.get(), "moveRelativeLayout");
        TXLivePlayer player = field(main.get(), "player");
        // Idling 300 ms lets the delayed work posted during setup run, so the window is playing
        // before the second screen comes over it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        // A second screen with its window comes over it: only the front one plays.
        main.pause();
        ActivityController<com.torsaria.cmyx.MainActivity> other = Robolectric.buildActivity(com.torsaria.cmyx.MainActivity.class).setup();
        // The screen behind has let go of its play URL while the other one is in front.
        assertEquals(null, player.getPlayUrl());
        // Leaving that screen leaves the window on the screens behind it.
        other.pause();
        main.resume();
        other.stop().destroy();
        // The extra pause and resume check that the window also survives a later return to this
        // screen.
        main.pause().resume();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("https://pull.live.cmyx.example/live/L71.flv", player.getPlayUrl());

        // Closed, then left by a room once more: the window shows again.
        click(window.getChildAt(1));
        assertEquals(View.GONE, window.getVisibility());
        // Setting the flag again is what a room does when it is left, and the next resume shows
        // the window once more with the same URL.
        com.torsaria.cmyx.utils.code.SPStaticUtils.put("small_window", true);
        main.pause().resume();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("https://pull.live.cmyx.example/live/L71.flv", player.getPlayUrl());
    }

    @Test
    public void viewerAddsAShownProductToTheCartThroughItsSpecifications() throws Exception {
        logIn(LiveScreens.BUYER);
        HostLivePullActivity watch = Robolectric.buildActivity(HostLivePullActivity.class, room71Intent()).setup().get();
        // The goods count shows 2 once the room's goods load.
        waitUntil("the goods on sale", () -> "2".equals(text(watch.getWindow().getDecorView(), R.id.goodNum)));

        click(watch.findViewById(R.id.iconCommodity));
        waitUntil("the showcase", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && LiveScreens.popup().findViewById(R.id.tvGoodNum) != null);
        RecyclerView goods = LiveScreens.popup().findViewById(R.id.recyclerView);
        assertEquals("碎花连衣裙", text(row(goods, 0), R.id.name));
        click(row(goods, 0).findViewById(R.id.grabImmediately));
        waitUntil("the specifications", () -> LiveScreens.popup().findViewById(R.id.recyclerViewBack) != null);
        View sku = LiveScreens.popup();
        RecyclerView rows = sku.findViewById(R.id.recyclerViewBack);
        // Measuring and laying the list out explicitly, 1000 px wide, turns its rows into child
        // views that valueView can walk, and the idle lets pending main-looper work finish.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1000, 1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        valueView(rows, "蓝色").performClick();

        ShopState state = ShopServer.state();
        java.util.List<ShopState.Cart> before = new java.util.ArrayList<>(state.carts);
        try {
            // ButtonUtils keeps the last tap for good: a tap of no button first, so an earlier
            // test's tap of the same button is not taken for a double tap.
            com.torsaria.cmyx.utils.ButtonUtils.isFastDoubleClick(View.NO_ID);
            // The add-to-cart button sends the specification that was picked.
            click(sku.findViewById(R.id.addToShoppingCart));
            waitUntil("added", () -> state.carts.size() > before.size() && "添加成功".equals(toastText()));
            ShopState.Cart line = state.carts.get(state.carts.size() - 1);
            // The new cart line holds the shown product's goods id, the buyer's user id, and a sku
            // text that contains the picked value.
            assertEquals(9001, line.goods);
            assertEquals(1001, line.user);
            assertTrue(line.sku.contains("蓝色"));
        } finally {
            synchronized (state) {
                // Removes any cart lines this test added, so later tests see the cart as it was.
                state.carts.retainAll(before);
            }
        }
    }

    /**
     * Walks only the rows laid out as children, skips rows without a flow layout, and matches each
     * value view by its text; throws when no view matches.
     */
    private static android.widget.TextView valueView(RecyclerView rows, String value) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.ViewGroup flow = rows.getChildAt(i).findViewById(R.id.flowLayout);
            if (flow == null) continue;
            for (int j = 0; j < flow.getChildCount(); j++) {
                android.widget.TextView view = (android.widget.TextView) flow.getChildAt(j);
                if (value.contentEquals(view.getText())) return view;
            }
        }
        throw new AssertionError("no value " + value);
    }
}
