/*
 * Robolectric tests that take an anchor through a broadcast on real screens against the stub shop
 * server. Each test logs a seed anchor in and opens the mine tab entry, which leads to
 * PrepareLiveStreamingActivity and then HostLivePushActivity, and checks both the views and the
 * server's ShopState. Each screen comes from LiveScreens.next, which takes the activity started
 * last, so the steps must follow the order in which the app launches screens. Permissions are
 * granted before each test and the seeded live state is put back after it.
 */
package com.torsaria.cmyx.livebroadcast;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.field;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.logIn;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.popup;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.row;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rtmp.TXLivePusher;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Going live: the mine tab's 直播 entry, picking a supply demand, pushing, the goods on show, ending. */
@RunWith(ShopTestRunner.class)
public class HostLivePushActivityTest {

    @Before
    public void grantCameraAndMicrophone() {
        // Storage permissions are granted along with camera and microphone, so no permission check
        // on the broadcast screens fails in any test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void restore() throws Exception {
        // Stops the sockets and re-seeds rooms, goods, follows and orders, so a room one test
        // opens or ends is gone in the next.
        LiveScreens.restore();
    }

    /**
     * Finds the anchor's open room: the first with that anchor and an end_time of 0, read under
     * the state's lock. It returns null both before a broadcast starts and after it ends, which is
     * how the test below detects each.
     */
    private static ShopState.Room roomOf(int anchor) {
        ShopState state = ShopServer.state();
        synchronized (state) {
            for (ShopState.Room room : state.live.rooms) {
                if (room.anchor == anchor && room.end_time == 0) return room;
            }
        }
        return null;
    }

    @Test
    public void professionalAnchorPicksADemandPushesSwitchesAProductOffAndEnds() throws Exception {
        logIn(LiveScreens.PROFESSIONAL_ANCHOR);
        View mine = MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView services = mine.findViewById(R.id.serviceManagementRecycle);
        // Taps the first service entry by position, not by name as openMineEntry does.
        services.getChildAt(0).performClick();
        // The standing check answers asynchronously, so the test polls until some screen has been
        // started before taking it with next.
        waitUntil("the anchor's standing", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PrepareLiveStreamingActivity prepare = next(PrepareLiveStreamingActivity.class);

        click(prepare.findViewById(R.id.beginButton));
        // The demands popup is shown before its contents load, so the test waits for the complete
        // button to exist.
        waitUntil("the supply demands", () -> popup().findViewById(R.id.complete) != null);
        View demands = popup();
        RecyclerView list = demands.findViewById(R.id.recyclerView);
        assertEquals("春风女装春季上新", text(row(list, 0), R.id.text));
        // Selects the first demand, which becomes the room's demand 61 asserted below, then
        // confirms; the prepare screen finishes.
        click(row(list, 0));
        click(demands.findViewById(R.id.complete));
        assertTrue(prepare.isFinishing());

        HostLivePushActivity push = next(HostLivePushActivity.class);
        // Waits for two separate results: the server's open room for anchor 1002 and the anchor's
        // name rendered on the push screen.
        waitUntil("the broadcast started", () -> roomOf(1002) != null && "爱穿裙子".equals(text(push.getWindow().getDecorView(), R.id.anchorName)));
        ShopState.Room room = roomOf(1002);
        assertEquals(61, room.demand);
        // livePusher is private; field reads it by reflection, walking up superclasses until it
        // finds the name.
        TXLivePusher pusher = field(push, "livePusher");
        assertTrue(pusher.isPushing());
        // The push URL ends in the number the server gave the room; the seeded room L71 gives
        // .../live/L71 in the next test.
        assertEquals("rtmp://push.live.cmyx.example/live/" + room.number, pusher.getPushUrl());
        assertNotNull(pusher.getPreviewView());
        // goodNum shows how many goods the room has on show, 3 here.
        assertEquals("3", text(push.getWindow().getDecorView(), R.id.goodNum));

        // The goods on show: the anchor switches the first one off sale.
        click(push.findViewById(R.id.iCommodity));
        // The goods popup can show before its list fills, so the test waits until at least three
        // rows are there.
        waitUntil("the goods on show", () -> popup().findViewById(R.id.tvGoodNum) != null
                && ((RecyclerView) popup().findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 3);
        View goods = popup();
        View first = row(goods.findViewById(R.id.recyclerView), 0);
        assertEquals("碎花连衣裙", text(first, R.id.name));
        click(first.findViewById(R.id.grabImmediately));
        // room is the same object held in ShopState, so polling its first good sees the server
        // change its status to 2.
        waitUntil("the product off sale", () -> room.goods.get(0).status == 2);

        // Barrage reaching the room over the socket (as MainActivity posts it) joins the anchor's list.
        EventBus.getDefault().post(new HostResult().setType(2).setNickname("好物买家").setMessage("主播好").setNumber(room.number));
        // Runs the main-thread delivery of the event before the barrage list is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) push.findViewById(R.id.bulletRecyclerView)).getAdapter().getItemCount());

        // More: the beauty panel comes up; privacy pauses the push.
        click(push.findViewById(R.id.iMore));
        View more = popup();
        click(more.findViewById(R.id.beautySwitch));
        assertEquals(View.VISIBLE, push.findViewById(R.id.beautyPanel).getVisibility());
        // Its sliders (smoothing, whitening, ruddiness) reach the pusher's beauty filter.
        ViewGroup panel = push.findViewById(R.id.beautyPanel);
        ((SeekBar) panel.getChildAt(1)).setProgress(7);
        ((SeekBar) panel.getChildAt(3)).setProgress(3);
        ((SeekBar) panel.getChildAt(5)).setProgress(2);
        // The children at positions 1, 3 and 5 are the sliders; the pusher's array keeps 0 first,
        // then the three slider values in order.
        assertArrayEquals(new int[]{0, 7, 3, 2}, (int[]) field(pusher, "beautyFilter"));
        click(more.findViewById(R.id.playSwitch));
        // The privacy switch pauses the pusher rather than stopping it.
        assertTrue(pusher.isPaused());

        // Quitting asks first; confirming ends the broadcast.
        push.onBackPressed();
        // Back shows a confirmation popup; idling lets it appear before its left button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(popup().findViewById(R.id.left_btn));
        assertTrue(push.isFinishing());
        // The server sets end_time asynchronously; once it is set, roomOf finds no open room for
        // 1002.
        waitUntil("the broadcast ended", () -> room.end_time != 0);
        assertEquals(null, roomOf(1002));
    }

    @Test
    public void personalAnchorTurnsOneOfTheirOwnGoodsOnSale() throws Exception {
        // The personal anchor's entry is found by its name, 直播, among the mine tab's service rows.
        LiveScreens.openMineEntry(LiveScreens.PERSONAL_ANCHOR, "直播");
        waitUntil("the anchor's standing", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PrepareLiveStreamingActivity prepare = next(PrepareLiveStreamingActivity.class);
        click(prepare.findViewById(R.id.beginButton));
        HostLivePushActivity push = next(HostLivePushActivity.class);
        TXLivePusher pusher = field(push, "livePusher");
        // No demand popup appears for this anchor; pushing starts straight into the seeded room
        // L71.
        waitUntil("the broadcast resumed", pusher::isPushing);
        assertEquals("rtmp://push.live.cmyx.example/live/L71", pusher.getPushUrl());

        // The anchor's own goods, all of them on the first tab; the switch before a name toggles it.
        click(push.findViewById(R.id.iAdd));
        View manage = popup();
        RecyclerView list = waitForList(manage);
        View offSale = null;
        // Scans every row, so if several names contained the text, the last of them would be kept.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.personalGoodsName).contains("真丝连衣裙")) offSale = row(list, i);
        }
        assertNotNull(offSale);
        TextView name = offSale.findViewById(R.id.personalGoodsName);
        Spanned spanned = (Spanned) name.getText();
        // The on/off switch is a ClickableSpan inside the name's text, so the test calls the first
        // span's onClick directly instead of clicking the view.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(name);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil("the product on sale", () -> ShopServer.state().live.personalGoods.stream()
                .anyMatch(g -> g.goods == 9004 && g.status == 1));
    }

    @Test
    public void anchorSeesAViewersBarrageAndTheViewersNow() throws Exception {
        // The anchor's socket is started first, so its frames reach the app and the push screen.
        LiveScreens.onSocket(LiveScreens.PERSONAL_ANCHOR);
        LiveScreens.openMineEntry(LiveScreens.PERSONAL_ANCHOR, "直播");
        waitUntil("the anchor's standing", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        click(next(PrepareLiveStreamingActivity.class).findViewById(R.id.beginButton));
        HostLivePushActivity push = next(HostLivePushActivity.class);
        RecyclerView barrage = push.findViewById(R.id.bulletRecyclerView);
        // The room opens with two recent messages; the newest is at row 0, as the later check of
        // the viewer's message shows.
        waitUntil("the recent barrage", () -> barrage.getAdapter().getItemCount() == 2);
        assertEquals("这件裙子有M码吗", text(row(barrage, 0), R.id.message));
        assertEquals("12人观看", text(push.getWindow().getDecorView(), R.id.viewers));

        // A viewer, on the socket too, enters the room (L71) and says something.
        LiveScreens.onSocket(LiveScreens.BUYER);
        List<Object> answers = new ArrayList<>();
        HttpUtils.enterLive("L71").subscribe(answers::add);
        // Waiting for the entry answer keeps the message from being sent before the buyer has
        // joined L71.
        waitFor(answers);
        HttpUtils.sendMessage("主播好").subscribe(answers::add);
        waitUntil("the viewer's barrage", () -> barrage.getAdapter().getItemCount() == 3);
        assertEquals("主播好", text(row(barrage, 0), R.id.message));
        assertEquals("好物买家", text(row(barrage, 0), R.id.nickname));
        // The count moves from the seeded 12 to 1 once the buyer's entry reaches the anchor.
        assertEquals("1人观看", text(push.getWindow().getDecorView(), R.id.viewers));
    }

    /**
     * Nothing lays out a popup's content here, so each poll measures and lays it out at 1080x1920
     * and looks up the list again. It ends only when the adapter holds exactly three goods. The
     * one-element array lets the lambda hand the list back.
     */
    private static RecyclerView waitForList(View popup) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("the anchor's goods", () -> {
            popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            popup.layout(0, 0, 1080, 1920);
            list[0] = popup.findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3;
        });
        return list[0];
    }
}
