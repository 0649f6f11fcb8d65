/*
 * Exercises the bargain event against the shop server. It covers starting a bargain from the goods
 * list through the SKU, address and extra-field popups, and the bargain's page with its cuts,
 * countdown and sharing. It also covers the user's lists of bargains and a friend's help reached
 * through a pasted share code. Tests log a seed user in by phone, put bargains straight into
 * ShopState with bargain(), and build the real screens with Robolectric. The helpers below wait
 * for popups, started screens, pager pages and list rows. tearDown removes what the tests add and
 * empties the clipboard, so no test sees another's bargains, codes or pasted text.
 */
package com.torsaria.cmyx.events;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.events.fragment.BfctEventsFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.ButtonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bargain event: starting a bargain, its page and sharing it, the user's bargains, helping a friend. */
@RunWith(ShopTestRunner.class)
public class BargainTest {

    /** The event's goods: 蓝牙耳机 (two SKUs, 199.00 white) and 针织连衣裙 (one SKU). */
    static final int EARPHONES = 701;
    static final int DRESS = 702;
    /** Virtual goods (a top-up) on offer for one test. */
    static final int TOP_UP = 703;

    /**
     * Keeps only the seed bargain 7101 and user 1001's addresses. It drops the other bargains,
     * orders whose pay method is "bargain", issued share codes, and the top-up active with its
     * goods 9101. Emptying the clipboard keeps a code pasted in one test from reaching the next
     * app start. Idling two seconds of main-looper time runs the tasks the screens left queued.
     */
    @After
    public void tearDown() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            state.bargains.removeIf(bargain -> bargain.id != 7101);
            state.orders.removeIf(order -> "bargain".equals(order.payMethod));
            state.bargainCodes.clear();
            state.addresses.removeIf(address -> address.user != 1001);
            state.actives.removeIf(active -> active.id == TOP_UP);
            state.goods.removeIf(goods -> goods.id == 9101);
        }
        clipboard("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Logs a seed user in by phone (password abc12345) and keeps the token as the app does. */
    static void logInAs(String phone) throws InterruptedException {
        // The login goes through the app's own HTTP call, and waitFor blocks until its answer
        // arrives. Only the token and the login flag are then written to the stored user.
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        HttpUtils.mobilePhoneLogin(phone, "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(answers.get(0).getResult().getToken());
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /** A bargain of the user on the event's goods, white earphones to the seed address, with the shop's first cut. */
    static ShopState.Bargain bargain(int user, int active, long secondsLeft) {
        ShopState.Bargain bargain = new ShopState.Bargain();
        // Ids count on from 7200 by the list's size. After tearDown only bargains with id 7101 are
        // left, so with the one seed bargain a test's first bargain is 7201 and its next 7202.
        bargain.id = 7200 + ShopServer.state().bargains.size();
        bargain.user = user;
        bargain.active = active;
        // Any active other than EARPHONES gets the dress's SKU and its price of 89.00.
        bargain.sku = active == EARPHONES ? "颜色:白色" : "颜色:灰色;尺码:M";
        bargain.address = 3001;
        bargain.price = active == EARPHONES ? "199.00" : "89.00";
        // endtime is in epoch seconds, so a negative secondsLeft makes the bargain already past
        // its end, as the expiry test uses.
        bargain.endtime = System.currentTimeMillis() / 1000 + secondsLeft;
        bargain.status = 1;
        // The first cut is booked to the owner and is half the price: 199.00 gives 99.50 and 89.00
        // gives 44.50. These are the same first cuts the starting tests see the server make.
        ShopState.BargainCut cut = new ShopState.BargainCut();
        cut.user = user;
        cut.price = active == EARPHONES ? "99.50" : "44.50";
        bargain.cuts.add(cut);
        // Only the add is locked, because the bargain is not reachable from the shared state until
        // then.
        synchronized (ShopServer.state()) {
            ShopServer.state().bargains.add(bargain);
        }
        return bargain;
    }

    static void clipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The content of the popup shown last, once it is showing and holds the view. */
    static View popup(int viewId) throws InterruptedException {
        // Popups appear after server answers, so the test polls until the newest one is showing
        // and already holds the view. An older popup, or one still without that view, keeps the
        // wait going.
        waitUntil("a popup", () -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing() && window.getContentView().findViewById(viewId) != null;
        });
        // The window is fetched again because the lambda's local cannot be passed out.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list laid out, so that its rows exist; the row at the adapter position. */
    static View row(RecyclerView list, int position) {
        // The width is exactly 1000 px, and spec 0 is UNSPECIFIED, so the height is unbounded. The
        // 4000 px layout then gives room for every row the tests read.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
        // ends the test with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the app started last, which must be of the given class. */
    static Intent started(Class<? extends Activity> type) {
        // Consumes the next started intent, so each call sees the screen started after the one the
        // previous call took.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the app to start a screen of the class (others started meanwhile are passed over). */
    static Intent startedEventually(Class<? extends Activity> type) throws InterruptedException {
        // The one-element array lets the polling lambda hand out its match. Each poll drains
        // started intents, discarding those of other classes. It stops once one matches, so
        // intents started later stay queued.
        Intent[] found = new Intent[1];
        waitUntil("a " + type.getSimpleName() + " started", () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays the screen out at a phone's size, so that pagers and lists make their pages and rows. */
    static void layOut(Activity screen) {
        // Exact 1080×1920 specs give the decor view a fixed phone size. The idle then runs the
        // work that layout posts, such as pager page creation.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last match in list order wins, which is the bargain a test appended most recently; the
     * result is null when the user has none on that active.
     */
    static ShopState.Bargain latest(int user, int active) {
        ShopState.Bargain found = null;
        for (ShopState.Bargain bargain : ShopServer.state().bargains) {
            if (bargain.user == user && bargain.active == active) found = bargain;
        }
        return found;
    }

    // Job 2: start a bargain on goods with its SKU and the address.

    @Test
    public void choosingTheSkuAndAddressStartsTheBargainWithTheShopsFirstCut() throws Exception {
        logInAs("13800138000");
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().visible().get();
        RecyclerView goods = events.findViewById(R.id.recyclerView);
        // The adapter is set after the goods load, and the event offers two goods: the earphones
        // first, then the dress.
        waitUntil("the event's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        View earphones = row(goods, 0);
        assertEquals("蓝牙耳机", text(earphones, R.id.bargainGoodsTitle));
        earphones.findViewById(R.id.bargainNow).performClick();

        // The SKU rows exist only once laid out. Idling a second of main-looper time runs the
        // popup's pending work before its prompt is read.
        View sku = popup(R.id.recyclerViewBack);
        RecyclerView rows = sku.findViewById(R.id.recyclerViewBack);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("已选中白色", text(sku, R.id.prompt));
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        sku.findViewById(R.id.determine).performClick();

        View address = popup(R.id.takeRecyclerView);
        View seedAddress = row(address.findViewById(R.id.takeRecyclerView), 0);
        assertEquals("王小美", text(seedAddress, R.id.userName));
        assertEquals("蓝牙耳机", text(address, R.id.commodityName));
        address.findViewById(R.id.bargainNow).performClick();

        // peek waits without taking the intent, so started() can still take it and check its
        // class.
        waitUntil("the bargain's page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = started(BargainFreeChargeTakeActivity.class);
        assertEquals(EARPHONES, page.getIntExtra("gid", 0));
        assertTrue(page.getBooleanExtra("bargain", false));
        // The server stored the white SKU, seed address 3001, status 1 and only the first cut of
        // 99.50, half of 199.00.
        ShopState.Bargain bargain = latest(1001, EARPHONES);
        assertEquals("颜色:白色", bargain.sku);
        assertEquals(3001, bargain.address);
        assertEquals(1, bargain.status);
        assertEquals(1, bargain.cuts.size());
        assertEquals("99.50", bargain.cuts.get(0).price);
        assertTrue(events.isFinishing());
    }

    @Test
    public void withoutAnAddressTheFormOpensRefusesAnEmptyNameAndTheAddressAddedIsUsed() throws Exception {
        // This user has no seed address, so the address popup refuses to start the bargain and
        // opens the address form.
        logInAs("13900139002");
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().visible().get();
        RecyclerView goods = events.findViewById(R.id.recyclerView);
        waitUntil("the event's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        // One SKU: no choice to make, the address popup comes at once.
        row(goods, 1).findViewById(R.id.bargainNow).performClick();
        View address = popup(R.id.takeRecyclerView);
        assertEquals("针织连衣裙", text(address, R.id.commodityName));
        address.findViewById(R.id.bargainNow).performClick();
        assertEquals("请先添加收货地址", toastText());

        View form = popup(R.id.consignee);
        form.findViewById(R.id.save).performClick();
        // Saving an empty form is refused first for the missing name.
        assertEquals("请填写您的真实姓名", toastText());
        ((TextView) form.findViewById(R.id.consignee)).setText("李小鹿");
        ((TextView) form.findViewById(R.id.phone)).setText("13900139002");
        ((TextView) form.findViewById(R.id.area)).setText("广东省 广州市 天河区");
        ((TextView) form.findViewById(R.id.detailedAddress)).setText("天河路1号");
        form.findViewById(R.id.save).performClick();
        // Saving posts the address to the server, so the test waits for the success toast.
        waitUntil("the address added", () -> "添加成功".equals(toastText()));
        // The new address is user 1002's first. The address popup's list shows it in its first row
        // without being reopened.
        ShopState.Address added = ShopServer.state().addressesOf(ShopServer.state().user(1002)).get(0);
        assertEquals("天河路1号", added.address);
        assertEquals("李小鹿", text(row(address.findViewById(R.id.takeRecyclerView), 0), R.id.userName));

        address.findViewById(R.id.bargainNow).performClick();
        waitUntil("the bargain's page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(DRESS, started(BargainFreeChargeTakeActivity.class).getIntExtra("gid", 0));
        ShopState.Bargain bargain = latest(1002, DRESS);
        // The bargain uses the added address's id, and its first cut of 44.50 is half of 89.00.
        assertEquals(added.id, bargain.address);
        assertEquals("44.50", bargain.cuts.get(0).price);
    }

    @Test
    public void virtualGoodsFromMyBargainsGoodsTabAskForTheirFieldsAndRefuseAnEmptyOne() throws Exception {
        // Builds goods 9101 with one SKU at 25.00, shipping method 2, and one required field (need
        // 1) whose alias is "account". Active TOP_UP offers these goods; both are added under the
        // lock and removed in tearDown.
        ShopState.Goods goods = new ShopState.Goods();
        goods.id = 9101;
        goods.store = 502;
        goods.name = "视频会员月卡";
        goods.image = "";
        goods.price = "25.00";
        ShopState.Sku sku = new ShopState.Sku();
        sku.sku = "时长:1个月";
        sku.price = "25.00";
        sku.num = 100;
        goods.skus = new ArrayList<>(List.of(sku));
        goods.shipping_method = 2;
        ShopState.Needle needle = new ShopState.Needle();
        needle.need = 1;
        needle.title = "QQ号";
        needle.title_alias = "account";
        needle.placeholder = "请输入要充值的QQ号";
        needle.itemType = 1;
        goods.needle = new ArrayList<>(List.of(needle));
        ShopState.Active active = new ShopState.Active();
        active.id = TOP_UP;
        active.goods = 9101;
        synchronized (ShopServer.state()) {
            ShopServer.state().goods.add(goods);
            ShopServer.state().actives.add(active);
        }
        logInAs("13800138000");
        BfctEventsActivity events = Robolectric.buildActivity(BfctEventsActivity.class).setup().visible().get();
        // Mode 1 is the goods page of BfctEventsActivity.
        RecyclerView list = list(events, 1);
        // A blank header, the three goods, a footer.
        waitUntil("the event's goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View topUp = row(list, 3);
        assertEquals("视频会员月卡", text(topUp, R.id.name));
        topUp.findViewById(R.id.bargainNow).performClick();

        // For these goods a popup asking for the field opens in place of the SKU and address
        // popups.
        View fields = popup(R.id.bargainNow);
        View field = row(fields.findViewById(R.id.recyclerView), 0);
        assertEquals("QQ号", text(field, R.id.text));
        fields.findViewById(R.id.bargainNow).performClick();
        // An empty required field is refused with a toast naming its title, and no bargain exists
        // on the server afterwards.
        assertEquals("请输入QQ号", toastText());
        assertNull(latest(1001, TOP_UP));
        ((TextView) field.findViewById(R.id.input)).setText("12345678");
        fields.findViewById(R.id.bargainNow).performClick();
        assertEquals(TOP_UP, startedEventually(BargainFreeChargeTakeActivity.class).getIntExtra("gid", 0));
        ShopState.Bargain bargain = latest(1001, TOP_UP);
        // The typed value is stored as the bargain's account, under the field's alias. The first
        // cut of 12.50 is half of 25.00.
        assertEquals("12345678", bargain.account);
        assertEquals("12.50", bargain.cuts.get(0).price);
    }

    // Job 3: the bargain's page, its countdown and inviting friends.

    @Test
    public void theBargainsPageShowsTheCutsAndTheCountdownAndSharesItsCodeToQq() throws Exception {
        logInAs("13800138000");
        bargain(1001, EARPHONES, 3600);
        // The gid and bargain=true extras open the page as right after starting a bargain, which
        // shows the congratulation popup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainFreeChargeTakeActivity.class)
                .putExtra("gid", EARPHONES).putExtra("bargain", true);
        BargainFreeChargeTakeActivity page = Robolectric.buildActivity(BargainFreeChargeTakeActivity.class, intent).setup().visible().get();
        View congratulation = popup(R.id.cmKnife);
        waitUntil("the goods", () -> "蓝牙耳机".equals(text(page, R.id.commodityName)));
        // The cut of 99.50 shows as 99.5, while the remainder of 199.00 − 99.50 = 99.50 keeps two
        // decimals.
        assertEquals("已经帮您砍了99.5元，仅差99.50元免费拿", text(congratulation, R.id.differenceKnife));
        assertEquals("您已砍了99.5元，仅差99.50元免费拿", text(page, R.id.differenceKnife));
        // The progress is the share of the price already cut: 99.50 / 199.00 gives 50.
        assertEquals(50, ((ProgressBar) page.findViewById(R.id.progressBar)).getProgress());
        // With 3600 s left the countdown reads 01:00:00, or 00:59:5x a few seconds later. The
        // optional first zero also allows a one-digit hour.
        assertTrue(text(page, R.id.residueTimeSection).matches("0?0:59:5\\d后砍价过期|01:00:00后砍价过期"));
        // The cuts and reviews lists sit in a frame whose content follows the selected tab, so the
        // screen is laid out before each read.
        layOut(page);
        View cut = row(page.findViewById(R.id.bargainFrameLayout).findViewById(R.id.recyclerView), 0);
        assertEquals("诚美优选", text(cut, R.id.userName));
        assertEquals("砍掉99.50元", text(cut, R.id.chopOff));
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        layOut(page);
        View review = row(page.findViewById(R.id.bargainFrameLayout).findViewById(R.id.recyclerView), 0);
        assertEquals("好物买家", text(review, R.id.nameTV));
        assertEquals("音质清楚，续航也够用", text(review, R.id.contentTv));
        assertEquals(View.VISIBLE, review.findViewById(R.id.imageStart).getVisibility());

        congratulation.findViewById(R.id.qqFriend).performClick();
        // Sharing asks the server for a code, which appears in bargainCodes. tearDown cleared the
        // codes, so the first key is this share's code.
        waitUntil("the share code", () -> !ShopServer.state().bargainCodes.isEmpty());
        String code = ShopServer.state().bargainCodes.keySet().iterator().next();
        // The shared text links to the bargain with the code as its copy parameter.
        waitUntil("shared to QQ", () -> ShareAction.lastShare(SHARE_MEDIA.QQ) != null
                && ShareAction.lastShare(SHARE_MEDIA.QQ).getText().contains("?copy=" + code + "#/jumpindex"));
        assertTrue(ShareAction.lastShare(SHARE_MEDIA.QQ).getText().contains("免费送【蓝牙耳机】"));
    }

    @Test
    public void theCutsOpenedInFullStayOpenAfterTheReviewsTab() throws Exception {
        logInAs("13800138000");
        ShopState.Bargain bargain = bargain(1001, EARPHONES, 3600);
        // Two more cuts of 10.00 by user 1002 make three cuts in all.
        for (int i = 0; i < 2; i++) {
            ShopState.BargainCut cut = new ShopState.BargainCut();
            cut.user = 1002;
            cut.price = "10.00";
            bargain.cuts.add(cut);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainFreeChargeTakeActivity.class)
                .putExtra("gid", EARPHONES).putExtra("bargain", true);
        BargainFreeChargeTakeActivity page = Robolectric.buildActivity(BargainFreeChargeTakeActivity.class, intent).setup().visible().get();
        waitUntil("the goods", () -> "蓝牙耳机".equals(text(page, R.id.commodityName)));
        layOut(page);
        RecyclerView cuts = page.findViewById(R.id.bargainFrameLayout).findViewById(R.id.recyclerView);
        // Two cuts and the footer that opens the third.
        assertEquals(3, cuts.getAdapter().getItemCount());
        // Tapping the footer opens the third cut: three cut rows plus the footer make four items.
        row(cuts, 2).findViewById(R.id.textView).performClick();
        assertEquals(4, cuts.getAdapter().getItemCount());

        // Switching to the reviews tab and back must keep the cuts opened in full rather than
        // rebuild them collapsed.
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        layOut(page);
        tabs.getTabAt(0).select();
        layOut(page);
        RecyclerView again = page.findViewById(R.id.bargainFrameLayout).findViewById(R.id.recyclerView);
        assertEquals(4, again.getAdapter().getItemCount());
        assertEquals("收起 ", text(row(again, 3), R.id.textView));
    }

    @Test
    public void whenTheCountdownEndsTheBargainExpiresAndThePageSaysSo() throws Exception {
        logInAs("13800138000");
        // The bargain ended a minute ago. The param 2 and bargaining extras are the ones the
        // in-progress list sends when a row is tapped.
        ShopState.Bargain bargain = bargain(1001, EARPHONES, -60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainFreeChargeTakeActivity.class)
                .putExtra("gid", EARPHONES).putExtra("param", 2).putExtra("bargaining", true);
        BargainFreeChargeTakeActivity page = Robolectric.buildActivity(BargainFreeChargeTakeActivity.class, intent).setup().visible().get();
        waitUntil("the expired bargain", () -> "砍价已过期".equals(text(page, R.id.residueTimeSection)));
        // Showing the expired bargain makes the server mark it expired, status 2, on the same
        // object the test holds.
        assertEquals(2, bargain.status);
        assertEquals(View.GONE, page.findViewById(R.id.differenceMoney).getVisibility());
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount());
    }

    // Job 4: my bargains, in progress and succeeded.

    @Test
    public void myBargainsListTheOneInProgressAndTheOneThatSucceeded() throws Exception {
        logInAs("13800138000");
        bargain(1001, EARPHONES, 3600);
        // One bargain stays in progress at status 1, and the dress bargain is set to 3, which
        // lists it as succeeded.
        bargain(1001, DRESS, 3600).status = 3;
        BfctEventsActivity events = Robolectric.buildActivity(BfctEventsActivity.class).setup().visible().get();
        TabLayout tabs = events.findViewById(R.id.tabLayout);
        // The three tabs are the goods, bargains in progress and bargains that succeeded, matching
        // list() modes 1 to 3.
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        RecyclerView inProgress = list(events, 2);
        waitUntil("the bargain in progress", () -> inProgress.getAdapter() != null && inProgress.getAdapter().getItemCount() == 2);
        View row = row(inProgress, 0);
        assertEquals("您已砍了99.5元，仅差99.50元免费拿", text(row, R.id.prompt));
        assertEquals("继续砍价", text(row, R.id.continueToBargain));
        row.findViewById(R.id.continueToBargain).performClick();
        assertEquals("好物商城帮您砍了一刀呦", text(popup(R.id.cmKnife), R.id.cmKnife));
        // Tapping the row itself opens the bargain's page with param 2.
        row.performClick();
        Intent page = started(BargainFreeChargeTakeActivity.class);
        assertEquals(EARPHONES, page.getIntExtra("gid", 0));
        assertEquals(2, page.getIntExtra("param", 0));

        tabs.getTabAt(2).select();
        RecyclerView succeeded = list(events, 3);
        waitUntil("the bargain that succeeded", () -> succeeded.getAdapter() != null && succeeded.getAdapter().getItemCount() == 2);
        assertEquals("恭喜您，砍价成功啦！", text(row(succeeded, 0), R.id.prompt));
        assertEquals("砍价成功", text(row(succeeded, 0), R.id.continueToBargain));
    }

    /** The list of BfctEventsActivity's page in the mode (1 goods, 2 in progress, 3 succeeded). */
    static RecyclerView list(BfctEventsActivity events, int mode) throws InterruptedException {
        // The one-element array lets the polling lambda hand out the fragment it finds.
        Fragment[] page = new Fragment[1];
        waitUntil("the page", () -> {
            // The pager scrolls to the tab's page as frames pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layOut(events);
            // Only a resumed BfctEventsFragment whose "param" argument equals the mode counts;
            // fragments of other modes are passed over.
            for (Fragment fragment : events.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BfctEventsFragment && fragment.isResumed()
                        && fragment.requireArguments().getInt("param") == mode) page[0] = fragment;
            }
            return page[0] != null;
        });
        return page[0].requireView().findViewById(R.id.recyclerView);
    }

    // Job 5 and job 1: a friend's share code, helping the bargain, then the events.

    @Test
    public void aPastedShareCodeOpensTheFriendsBargainAndHelpingCutsAQuarterThenLeadsToTheEvents() throws Exception {
        // The code is registered straight in the state for the owner's bargain, so no share has to
        // be made first.
        ShopState.Bargain bargain = bargain(1001, EARPHONES, 3600);
        ShopServer.state().bargainCodes.put("K7QH2M9A", bargain.id);
        logInAs("13900139002");
        clipboard("【好物商城】帮我砍一刀￥K7QH2M9A￥复制打开APP");
        // The app's start sees the pasted code and leads to FriendOpenActivity. Any screens
        // started before it are passed over.
        StartTest.start();
        Intent intent = startedEventually(FriendOpenActivity.class);
        assertEquals(1001, intent.getIntExtra("shareUid", 0));
        // The goods id arrives as a string extra, and the owner's id as an int.
        assertEquals(String.valueOf(EARPHONES), intent.getStringExtra("shareUuid"));
        FriendOpenActivity open = Robolectric.buildActivity(FriendOpenActivity.class, intent).setup().visible().get();
        waitUntil("the friend's bargain", () -> "好物买家".equals(text(open, R.id.nickname)));
        assertEquals("蓝牙耳机", text(open, R.id.name));
        // 199.00 − 99.50 = 99.50 remains, shown as 99.5.
        assertEquals("你的好友仅差99.5元，即将砍价成功", text(open, R.id.differenceOfPrices));

        open.findViewById(R.id.haggleGoodFriendBtn).performClick();
        View thanks = popup(R.id.amountCut);
        // The friend cuts 49.75, half the remaining 99.50 and a quarter of 199.00. The page then
        // refreshes to 99.50 − 49.75 = 49.75 left.
        assertEquals("感谢您已帮好友砍49.75元\n您也去免费拿其他商品吧", text(thanks, R.id.amountCut));
        waitUntil("the bargain refreshed", () -> "你的好友仅差49.75元，即将砍价成功".equals(text(open, R.id.differenceOfPrices)));
        assertEquals(2, bargain.cuts.size());
        assertEquals(1002, bargain.cuts.get(1).user);

        // Job 1: nothing of this user in progress, so the events' goods come next.
        thanks.findViewById(R.id.freeTakeOtherCommodityBtn).performClick();
        startedEventually(EventActivity.class);
    }

    @Test
    public void helpingTwiceIsRefusedAndTheLastCutPlacesTheFriendsFreeOrder() throws Exception {
        ShopState.Bargain bargain = bargain(1001, EARPHONES, 3600);
        // An earlier friend's cut of 49.75 leaves 199.00 − 99.50 − 49.75 = 49.75 to go.
        ShopState.BargainCut earlier = new ShopState.BargainCut();
        earlier.user = 1003;
        earlier.price = "49.75";
        bargain.cuts.add(earlier);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendOpenActivity.class)
                .putExtra("shareUid", 1001).putExtra("shareUuid", String.valueOf(EARPHONES));

        // User 1003 has already cut this bargain, so a second help is refused and the cut count
        // stays at two.
        logInAs("13900139003");
        FriendOpenActivity again = Robolectric.buildActivity(FriendOpenActivity.class, intent).setup().visible().get();
        waitUntil("the friend's bargain", () -> "好物买家".equals(text(again, R.id.nickname)));
        again.findViewById(R.id.haggleGoodFriendBtn).performClick();
        waitUntil("refused", () -> "您已经帮好友砍过了".equals(toastText()));
        assertEquals(2, bargain.cuts.size());

        logInAs("13900139002");
        FriendOpenActivity open = Robolectric.buildActivity(FriendOpenActivity.class, intent).setup().visible().get();
        waitUntil("the friend's bargain", () -> "好物买家".equals(text(open, R.id.nickname)));
        // This user's cut covers the remaining 49.75 and completes the bargain: its status becomes
        // 3 and a free order is placed.
        open.findViewById(R.id.haggleGoodFriendBtn).performClick();
        assertEquals("感谢您已帮好友砍价成功\n您也去免费其他商品吧", text(popup(R.id.amountCut), R.id.amountCut));
        assertEquals(3, bargain.status);
        // The order belongs to the owner 1001, not to the helper. It carries status 2, amount
        // 0.00, the bargain's white SKU and the name on seed address 3001.
        ShopState.Order order = ShopServer.state().order(bargain.order);
        assertEquals(1001, order.user);
        assertEquals(2, order.status);
        assertEquals("0.00", order.amount);
        assertEquals("颜色:白色", order.lines.get(0).sku);
        assertEquals("王小美", order.truename);
    }

    @Test
    public void theEventsOpenOnMyBargainsWhileOneIsInProgress() throws Exception {
        // 小鹿's bargain on the dress succeeded (seed); one on the earphones is in progress.
        bargain(1003, EARPHONES, 3600);
        logInAs("13900139003");
        // The page opens on the dress without the bargain flag, and the dress bargain has already
        // succeeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainFreeChargeTakeActivity.class).putExtra("gid", DRESS);
        BargainFreeChargeTakeActivity page = Robolectric.buildActivity(BargainFreeChargeTakeActivity.class, intent).setup().visible().get();
        waitUntil("the bargain that succeeded", () -> "去砍其他商品".equals(text(page, R.id.qq)));
        // The price takes the countdown's place once the bargain has succeeded.
        assertEquals("￥89.00", text(page, R.id.residueTimeSection));
        page.findViewById(R.id.qq).performClick();
        // With a bargain still in progress, the button leads to BfctEventsActivity rather than to
        // the EventActivity of the share-code test.
        startedEventually(BfctEventsActivity.class);
    }
}
