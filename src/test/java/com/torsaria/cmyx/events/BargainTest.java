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

import androidx.recyclerview.widget.RecyclerView;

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

    @After
    public void tearDown() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            state.bargains.removeIf(bargain -> bargain.id != 7101);
            state.orders.removeIf(order -> "bargain".equals(order.payMethod));
            state.bargainCodes.clear();
            state.addresses.removeIf(address -> address.user != 1001);
        }
        clipboard("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Logs a seed user in by phone (password abc12345) and keeps the token as the app does. */
    static void logInAs(String phone) throws InterruptedException {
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
        bargain.id = 7200 + ShopServer.state().bargains.size();
        bargain.user = user;
        bargain.active = active;
        bargain.sku = active == EARPHONES ? "颜色:白色" : "颜色:灰色;尺码:M";
        bargain.address = 3001;
        bargain.price = active == EARPHONES ? "199.00" : "89.00";
        bargain.endtime = System.currentTimeMillis() / 1000 + secondsLeft;
        bargain.status = 1;
        ShopState.BargainCut cut = new ShopState.BargainCut();
        cut.user = user;
        cut.price = active == EARPHONES ? "99.50" : "44.50";
        bargain.cuts.add(cut);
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
        waitUntil("a popup", () -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing() && window.getContentView().findViewById(viewId) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list laid out, so that its rows exist; the row at the adapter position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the app started last, which must be of the given class. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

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
        waitUntil("the event's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        View earphones = row(goods, 0);
        assertEquals("蓝牙耳机", text(earphones, R.id.bargainGoodsTitle));
        earphones.findViewById(R.id.bargainNow).performClick();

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

        waitUntil("the bargain's page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = started(BargainFreeChargeTakeActivity.class);
        assertEquals(EARPHONES, page.getIntExtra("gid", 0));
        assertTrue(page.getBooleanExtra("bargain", false));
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
        assertEquals("请填写您的真实姓名", toastText());
        ((TextView) form.findViewById(R.id.consignee)).setText("李小鹿");
        ((TextView) form.findViewById(R.id.phone)).setText("13900139002");
        ((TextView) form.findViewById(R.id.area)).setText("广东省 广州市 天河区");
        ((TextView) form.findViewById(R.id.detailedAddress)).setText("天河路1号");
        form.findViewById(R.id.save).performClick();
        waitUntil("the address added", () -> "添加成功".equals(toastText()));
        ShopState.Address added = ShopServer.state().addressesOf(ShopServer.state().user(1002)).get(0);
        assertEquals("天河路1号", added.address);
        assertEquals("李小鹿", text(row(address.findViewById(R.id.takeRecyclerView), 0), R.id.userName));

        address.findViewById(R.id.bargainNow).performClick();
        waitUntil("the bargain's page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(DRESS, started(BargainFreeChargeTakeActivity.class).getIntExtra("gid", 0));
        ShopState.Bargain bargain = latest(1002, DRESS);
        assertEquals(added.id, bargain.address);
        assertEquals("44.50", bargain.cuts.get(0).price);
    }
}
