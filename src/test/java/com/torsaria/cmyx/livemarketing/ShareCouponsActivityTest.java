/*
 * Robolectric tests of a store's share coupon, which the sharer gets once enough friends have
 * helped. openShare() logs the seed user in and opens the share screen from the store page's
 * second coupon row. Sharing to WeChat produces a text holding a code. A friend logged in with
 * logInAs() copies it, and opening any screen makes the app read the clipboard and show a store
 * card. tearDown() undoes what the tests change in the shared ShopServer state: the shares, the
 * friend's follow, the coupon's receive end time and any claimed 6002 coupons. In the second test,
 * opening one's own code is refused, and an expired coupon shows an expired card that records no
 * help.
 */
package com.torsaria.cmyx.livemarketing;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.livemarketing.CouponCollectionActivityTest.storeCoupons;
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

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.ClipboardUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A share coupon: sharing its code, friends opening it from the clipboard, the coupon once enough have. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareCouponsActivityTest {

    @After
    public void tearDown() {
        // The tests change the shared server state directly, so each change is reverted here
        // whether the test passed or not.
        ShopState state = ShopServer.state();
        state.couponShares.clear();
        state.unfollow(state.userByPhone("13900139002"), 502);
        // Puts back the receive end time that the expired-share test overwrites with 1.
        state.coupon("6002").receive_end_time = 1924963199;
        forget(1001, "6002");
    }

    /** The seed user's share screen of the store's share coupon, as the store's page opens it. */
    private static ShareCouponsActivity openShare() throws InterruptedException {
        logIn();
        // Row 1 of the store's coupons is the share coupon, whose button reads "分享领取".
        View row = rows(storeCoupons(502)).get(1);
        assertEquals("分享领取", text(row, R.id.claimButton));
        click(row.findViewById(R.id.claimButton));
        ShareCouponsActivity share = next(ShareCouponsActivity.class);
        // The progress text fills in only after the share's state arrives, so an empty text means
        // not loaded yet.
        waitUntil("the share", () -> text(share.getWindow().getDecorView(), R.id.progressText).length() > 0);
        return share;
    }

    /** Logs another seed user in, as the phone login does. */
    private static void logInAs(String phone) throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        // Calls the same login request the phone login uses and collects the answer in a list that
        // waitFor blocks on.
        HttpUtils.mobilePhoneLogin(phone, "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        UserModel user = GreenDaoUtils.getInstance().unique();
        // The local user row gets the new token and the logged-in flag, so later requests go out
        // as this user.
        user.setToken(answers.get(0).getResult().getToken());
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /** The share code the friend copied, read when a screen of the app comes to the front. */
    private static void openWithClipboard(String text) {
        ClipboardUtils.copyText(text);
        // Building any activity brings a screen to the front, which triggers the clipboard read.
        Robolectric.buildActivity(CouponCenterActivity.class).setup();
    }

    @Test
    public void sharesTheCodeAndAFriendOpeningItGoesToTheStore() throws Exception {
        ShareCouponsActivity share = openShare();
        View page = share.getWindow().getDecorView();
        // The share needs two helpers and has none yet.
        assertEquals("还差2位好友助力即可领取", text(page, R.id.progressText));
        assertEquals("满1000可用", text(page, R.id.useConditions));
        assertEquals("有效期 2026.12.01-2030.12.31", text(page, R.id.validPeriod));
        click(page.findViewById(R.id.shareBtn));
        click(popup().findViewById(R.id.weChatInclude));
        // Reads the text last shared to WeChat, as ShareAction recorded it, so the code can be
        // passed on like a friend would.
        String shared = ShareAction.lastShare(SHARE_MEDIA.WEIXIN).getText();
        assertTrue(shared, shared.contains("￥C6002U1001￥"));

        // One friend has helped already; the second one opens the code and the sharer gets the coupon.
        ShopState state = ShopServer.state();
        // Adds one helper straight into the state, so the friend's open is the second and
        // completes the share.
        state.couponShares.get(0).helpers.add(1003);
        logInAs("13900139002");
        openWithClipboard(shared);
        waitUntil("the store card", () -> popup() != null && popup().findViewById(R.id.openBtn) != null);
        View card = popup();
        assertEquals("好物买家给你分享了", text(card, R.id.nickname));
        assertEquals("极客数码", text(card, R.id.shopName));
        // The sharer holds the coupon once the second helper counts.
        assertEquals(1, held(1001, "6002").size());
        // The clipboard is emptied after a valid code is used, so the card does not appear again.
        assertEquals("", ClipboardUtils.getText().toString());

        click(card.findViewById(R.id.openBtn));
        waitUntil("the store opened", () -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        // Opening the store from the card also makes the friend follow it.
        assertTrue(state.follows(state.userByPhone("13900139002"), 502));
        StoreFirstActivity store = next(StoreFirstActivity.class);
        assertEquals(502, store.getIntent().getIntExtra("StoreFirstActivity_mid", 0));
    }

    @Test
    public void anExpiredShareLeadsToTheStoreAndOnesOwnCodeIsRefused() throws Exception {
        openShare();
        String code = "￥C6002U1001￥";
        openWithClipboard(code);
        // The sharer opening their own code gets this toast and no card.
        waitUntil("the refusal", () -> "不能为自己助力".equals(toastText()));
        // The refused code stays on the clipboard.
        assertEquals(code, ClipboardUtils.getText().toString());

        // A receive end time of 1 lies in the past, so the shared coupon counts as expired.
        ShopServer.state().coupon("6002").receive_end_time = 1;
        logInAs("13900139002");
        openWithClipboard(code);
        waitUntil("the expired card", () -> popup() != null && popup().findViewById(R.id.inStore) != null);
        assertEquals("进极客数码", text(popup(), R.id.inStore));
        assertEquals("来晚了呦，优惠券已过期", text(popup(), R.id.message));
        // An expired share records no help from the friend.
        assertTrue(ShopServer.state().couponShares.get(0).helpers.isEmpty());
        click(popup().findViewById(R.id.inStore));
        next(StoreFirstActivity.class);
    }
}
