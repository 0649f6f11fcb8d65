/*
 * Drives MainActivity's mine tab logged out, logged in and with a rejected session. It also
 * provides openTab(), logIn(), text() and rowTexts(), which IMFragmentTest imports. logIn() goes
 * through HttpUtils to ShopServer and writes the returned token into the stored user, so screens
 * opened afterwards run as that user. Tests wait for the tab's text and lists to match the seed
 * data, then check the popups and activities its entries open through the application's shadow.
 */
package com.torsaria.cmyx.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commission.ApproveCommissionGuestActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.xavier.adapter.CommodityAdapter;
import com.torsaria.cmyx.xavier.bean.result.CommodityItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The mine tab: login entries, the user's name and order badges, recommendations. */
@RunWith(ShopTestRunner.class)
public class MineFragmentTest {

    /**
     * Filled by onClientMsg() only while this instance is registered on EventBus. JUnit makes a
     * new instance per test, so the list starts empty.
     */
    private final List<String> socketMessages = new ArrayList<>();

    @Subscribe
    public void onClientMsg(ClientMsgRTS msg) {
        socketMessages.add(msg.msg);
    }

    /** Starts MainActivity and switches to the mine tab. */
    public static <T extends Fragment> View openTab(int tabButton, Class<T> type) {
        // Each call builds a fresh MainActivity, so two calls in one test give views from two
        // different activities.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabButton).performClick();
        // Idling the main looper runs the work queued by the tab click before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is returned, and requireView() throws if it
            // has no view yet.
            if (type.isInstance(fragment)) return fragment.requireView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " in MainActivity");
    }

    /** Logs the seed user in through the phone login and keeps the token as the app does. */
    public static void logIn() throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        // waitFor(answers) is given the list the subscriber fills, and only the first answer's
        // token is used.
        HttpUtils.mobilePhoneLogin("13800138000", "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        // The token and login flag are written into the single stored user record, which
        // rejectedUserInfoLogsTheUserOut edits the same way with a bad token.
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(answers.get(0).getResult().getToken());
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts shown in a list's rows under the given id. */
    public static List<String> rowTexts(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only the list's current child views are read, so rows off screen are missing. A row
        // without this id, or with it not visible, adds nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getVisibility() == View.VISIBLE) texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void loggedOutShowsTheLoginEntriesAndPromptsOnALoginOnlyEntry() {
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.loginOrRegister).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.qq_login).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.phone_login).getVisibility());

        // The settings entry needs a login, so the click shows the login prompt in the newest
        // popup window instead of opening a page.
        mine.findViewById(R.id.settingBtn).performClick();
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您还未登录，请先登录", text(prompt, R.id.title));
        assertEquals("去登录", text(prompt, R.id.right_btn));
    }

    @Test
    public void loggedInShowsTheNameOrderBadgesAndRecommendedGoods() throws Exception {
        logIn();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        // Both conditions are polled together, so no assertion below runs before the user's name
        // and at least three recommended rows are on screen.
        waitUntil("the stand-in server's answer", () -> "好物买家".equals(text(mine, R.id.middleTextView))
                && rowTexts(mine, R.id.recommendRecycle, R.id.commodityName).size() >= 3);
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.loginOrRegister).getVisibility());
        // Seed orders of the user: two to pay, one to ship, one to receive, one to review, one in
        // after-sales; a zero shows no badge.
        assertEquals(List.of("2", "1", "1", "1", "1"), rowTexts(mine, R.id.orderManagementRecycle, R.id.didNotSeeNumber));
        List<String> goods = rowTexts(mine, R.id.recommendRecycle, R.id.commodityName);
        // Only the first recommended good is pinned. The other two are only required to be present
        // somewhere in the list.
        assertEquals("蓝牙耳机", goods.get(0));
        assertTrue(goods.containsAll(List.of("碎花连衣裙", "短款风衣")));
    }

    @Test
    public void aUserWhoIsNoMemberOpensTheCommissionCertification() throws Exception {
        logIn();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        waitUntil("the stand-in server's answer", () -> "好物买家".equals(text(mine, R.id.middleTextView)));
        View entry = mine.findViewById(R.id.certifiedCommissionClient);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The seed user is not a member, so the entry is visible and its click starts
        // ApproveCommissionGuestActivity.
        entry.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApproveCommissionGuestActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void recommendedGoodsShowOnceAfterTheResumesRefresh() throws Exception {
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        CommodityAdapter goods = (CommodityAdapter) ((RecyclerView) mine.findViewById(R.id.recommendRecycle)).getAdapter();
        waitUntil("the first page", () -> !goods.getData().isEmpty());
        // The refresh autoRefresh() starts on resume runs once its header has come down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the resume's refresh, a 200 ms real pause and one more idle let late answers land.
        // The ids must then all be distinct, so a page added twice makes the counts differ.
        waitUntil("the refreshed page", () -> !goods.getData().isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(goods.getData().size(), goods.getData().stream().map(CommodityItem::getId).distinct().count());
    }

    @Test
    public void secondLoginRowShowsTheLastPhoneMasked() {
        // The preferences record a phone login with this number. The second-login row then shows
        // it with only the first three and last four digits kept.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImageAndPhone", Context.MODE_PRIVATE).edit()
                .putString("WeiOrQQ", "phone").putString("PhoneUser", "13800138000").apply();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lineErCiLogin).getVisibility());
        assertEquals("138****8000", text(mine, R.id.phoneErCiLgoin));
        assertEquals(View.GONE, mine.findViewById(R.id.loginOrRegister).getVisibility());
    }

    @Test
    public void rejectedUserInfoLogsTheUserOut() throws Exception {
        // A token that ShopServer does not know is stored with the login flag set, so the tab's
        // user-info request is turned down.
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken("no-such-session");
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        // The test polls until the local login flag is cleared, then checks the toast, the emptied
        // token and the restored login entry.
        waitUntil("the stand-in server's answer", () -> !GreenDaoUtils.getInstance().loginStatus());
        assertEquals("请先登录", toastText());
        assertTrue(GreenDaoUtils.getInstance().getUserToken().isEmpty());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.loginOrRegister).getVisibility());
        assertFalse("好物买家".equals(text(mine, R.id.middleTextView)));
    }

    @Test
    public void liveEntryPingsAndAsksForTheAnchorApplication() throws Exception {
        logIn();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        // Registering only after openTab means socketMessages holds just what the click below
        // posts. The finally unregisters so later tests are not subscribed.
        EventBus.getDefault().register(this);
        try {
            RecyclerView services = mine.findViewById(R.id.serviceManagementRecycle);
            assertEquals("直播", text(services.getChildAt(0), R.id.menuName));
            services.getChildAt(0).performClick();
            // Right after the click the list holds exactly one message, PING, before the loading
            // popup is checked.
            assertEquals(List.of("PING"), socketMessages);
            // The loading popup is showing right after the click. The wait ends only once the
            // server's answer has closed it.
            PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("加载中...", text(loading.getContentView(), R.id.tv_animate_info));
            assertTrue(loading.isShowing());
            waitUntil("the stand-in server's answer", () -> !loading.isShowing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void merchantEntryOpensTheSignUpPage() {
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView services = mine.findViewById(R.id.serviceManagementRecycle);
        // The merchant entry is expected as the last service row on screen.
        View entry = services.getChildAt(services.getChildCount() - 1);
        assertEquals("商家入驻", text(entry, R.id.menuName));
        entry.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MerchantsSettledActivity page = Robolectric.buildActivity(MerchantsSettledActivity.class, intent).setup().get();
        // The back icon finishes the page, and isFinishing() reports it without idling the looper.
        page.findViewById(R.id.return_iv).performClick();
        assertTrue(page.isFinishing());
    }
}
