/*
 * Covers a store's page: its header, four goods tabs in a ViewPager, the banner, following and
 * unfollowing, and the live-room window. openFromSearch records the word in the home search
 * history, opens the search results on the shop tab, clicks the first shop, and waits until the
 * store has built its tab fragments. goodsNames reads one tab's goods from its adapter. Follow
 * checks read ShopServer's state for store 501 and are undone in finally blocks. The live test
 * logs in as the anchor to start a broadcast, switches to the buyer, and restores with
 * LiveScreens.restore.
 */
package com.torsaria.cmyx.store;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.store.StoreScreens.next;
import static com.torsaria.cmyx.store.StoreScreens.rows;
import static com.torsaria.cmyx.store.StoreScreens.tap;
import static com.torsaria.cmyx.store.StoreScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.first.home.FirstFragment;
import com.torsaria.cmyx.first.HomeFragment;
import com.torsaria.cmyx.livebroadcast.HostLivePullActivity;
import com.torsaria.cmyx.livebroadcast.LiveScreens;
import com.torsaria.cmyx.result.MerchantGoodsResult;
import com.torsaria.cmyx.search.homesearch.SearchResultsActivity;
import com.torsaria.cmyx.search.homesearch.SearchShopFragment;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.utils.OtherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A store's page: its header, goods in four tabs and banner; following it. */
@RunWith(ShopTestRunner.class)
public class StoreFirstActivityTest {

    /** Opens the first shop the search's shop tab finds for the word. */
    static StoreFirstActivity openFromSearch(String key) throws InterruptedException {
        OtherUtils.homeSearchHistory(key);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("SearchResultsActivity_key", key);
        intent.putExtra("SearchResultsActivity_op", 0);
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        // The shop tab is chosen by its label before the shop fragment is looked up among the
        // results screen's fragments.
        tap(results.findViewById(R.id.navigator), "店铺");
        SearchShopFragment shops = null;
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            // If several SearchShopFragments were present, the last one found is used. If none is
            // found, shops stays null and the next line throws.
            if (fragment instanceof SearchShopFragment) shops = (SearchShopFragment) fragment;
        }
        RecyclerView list = shops.getView().findViewById(R.id.recycler_view);
        waitUntil("the stores", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.shop_layout).performClick();
        StoreFirstActivity store = next(StoreFirstActivity.class);
        // Callers index store.fragments straight away, so this returns only once the list is no
        // longer null.
        waitUntil("the store's header", () -> store.fragments != null);
        return store;
    }

    static List<String> goodsNames(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Each row of the tab's list is mapped to its goods name, in list order.
        return rows(list, (MerchantGoodsResult.RowsBean row) -> row.getName());
    }

    @Test
    public void storeFromTheSearchShowsItsHeaderBannerAndGoodsTabs() throws Exception {
        StoreFirstActivity store = openFromSearch("连衣裙");
        assertEquals("春风女装店", text(store, R.id.store_name));
        // "粉丝数0" is a follower count of zero. The not-followed button is shown with it.
        assertEquals("粉丝数0", text(store, R.id.store_follow));
        assertEquals(View.VISIBLE, store.findViewById(R.id.notConcerned).getVisibility());
        // The tabs are indexed below as home (0), new (1), sales (2) and price (3).
        assertEquals(4, store.fragments.size());

        Fragment home = store.fragments.get(0);
        waitUntil("the home tab's goods", () -> goodsNames(home).size() == 4);
        assertEquals(List.of("碎花连衣裙", "短款风衣", "真丝连衣裙", "针织连衣裙"), goodsNames(home));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.mzbv).getVisibility());
        assertEquals(1, ((RecyclerView) home.getView().findViewById(R.id.picture_recycler_view)).getAdapter().getItemCount());

        // The three other tabs load separately, so the test waits until all of them hold four
        // goods.
        waitUntil("the other tabs' goods", () -> goodsNames(store.fragments.get(3)).size() == 4
                && goodsNames(store.fragments.get(1)).size() == 4 && goodsNames(store.fragments.get(2)).size() == 4);
        // Only the first row of the new-goods tab is checked.
        assertEquals("新品: newest first", "针织连衣裙", goodsNames(store.fragments.get(1)).get(0));
        assertEquals("销量: best selling first", List.of("针织连衣裙", "碎花连衣裙", "真丝连衣裙", "短款风衣"), goodsNames(store.fragments.get(2)));
        assertEquals("价格: cheapest first", List.of("针织连衣裙", "碎花连衣裙", "短款风衣", "真丝连衣裙"), goodsNames(store.fragments.get(3)));

        // A second tap on the price tab turns the order round.
        tap(store.findViewById(R.id.magic_indicator), "价格");
        // The first tap moves to the price tab. The second, made while already on it, reverses the
        // order: cheapest-first [针织, 碎花, 短款, 真丝] becomes [真丝, 短款, 碎花, 针织].
        tap(store.findViewById(R.id.magic_indicator), "价格");
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(List.of("真丝连衣裙", "短款风衣", "碎花连衣裙", "针织连衣裙"), goodsNames(store.fragments.get(3)));

        // After a swipe away, a tap on the price tab only brings it back.
        ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.viewpager)).setCurrentItem(2);
        // With the pager moved to the sales tab, this tap only switches back to the price tab and
        // leaves the reversed order as it was.
        tap(store.findViewById(R.id.magic_indicator), "价格");
        assertEquals(List.of("真丝连衣裙", "短款风衣", "碎花连衣裙", "针织连衣裙"), goodsNames(store.fragments.get(3)));
    }

    @Test
    public void bannerSlideOpensItsProduct() throws Exception {
        StoreFirstActivity store = openFromSearch("连衣裙");
        ViewGroup banner = store.fragments.get(0).getView().findViewById(R.id.mzbv);
        // The banner's first child is taken to be its ViewPager of slides.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        waitUntil("the banner's slides", () -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // 9004 is the product the slide links to. With 0 as the default, a missing extra fails the
        // check.
        assertEquals(9004, intent.getIntExtra("CommodityDetailsActivity_id", 0));
    }

    @Test
    public void featuredShopFollowedAndUnfollowed() throws Exception {
        // Following needs a logged-in user; followingWithoutLoginIsRefused shows the refusal
        // without one.
        MineFragmentTest.logIn();
        HomeFragment home = null;
        for (Fragment fragment : StartTest.start().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = (HomeFragment) fragment;
        }
        // The lambda below can capture only an effectively final local, and home is reassigned in
        // the loop, so a final copy is taken.
        HomeFragment tab = home;
        // firstShop returns null until the featured shops have loaded, so waitUntil polls it.
        waitUntil("the selected shops", () -> firstShop(tab) != null);
        firstShop(tab).performClick();
        StoreFirstActivity store = next(StoreFirstActivity.class);
        waitUntil("the store's header", () -> store.fragments != null);
        assertEquals("春风女装店", text(store, R.id.store_name));

        ShopState state = ShopServer.state();
        ShopState.User user = state.userByPhone("13800138000");
        try {
            store.findViewById(R.id.notConcerned).performClick();
            // The follower count goes from 0 to 1 once the follow is answered.
            waitUntil("followed", () -> "粉丝数1".equals(text(store, R.id.store_follow)));
            assertEquals("关注成功", toastText());
            assertTrue(state.follows(user, 501));
            assertEquals(View.VISIBLE, store.findViewById(R.id.hasBeenConcerned).getVisibility());

            // Unfollowing asks first.
            store.findViewById(R.id.hasBeenConcerned).performClick();
            // The confirmation is a popup window, found as the latest one shown.
            View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("是否取消关注", text(ask, R.id.title));
            // The right button confirms the unfollow.
            ask.findViewById(R.id.right_btn).performClick();
            waitUntil("unfollowed", () -> "粉丝数0".equals(text(store, R.id.store_follow)));
            assertEquals("取消关注成功", toastText());
            assertFalse(state.follows(user, 501));
            assertEquals(View.VISIBLE, store.findViewById(R.id.notConcerned).getVisibility());
        } finally {
            // Runs even if an assertion fails, so store 501 goes into later tests without this
            // user's follow.
            state.unfollow(user, 501);
        }
    }

    /**
     * Returns the first shop view in the featured-shop list of the first FirstFragment that has a
     * view, or null while either list is still empty. The method returns on that first fragment,
     * so no later FirstFragment is looked at.
     */
    private static View firstShop(HomeFragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (!(fragment instanceof FirstFragment) || fragment.getView() == null) continue;
            RecyclerView rows = fragment.getView().findViewById(R.id.fetured_cycler_select_good_shop);
            if (rows.getChildCount() == 0) return null;
            // Each row of the outer list holds a nested list of shops, and the first shop of the
            // first row is taken.
            RecyclerView shops = rows.getChildAt(0).findViewById(R.id.recyclerView);
            return shops.getChildCount() == 0 ? null : shops.getChildAt(0);
        }
        return null;
    }

    @Test
    public void storeWithItsAnchorOnAirShowsTheLiveWindowWhichOpensTheRoom() throws Exception {
        // The store's anchor goes live.
        LiveScreens.logIn(LiveScreens.PROFESSIONAL_ANCHOR);
        List<Object> answers = new ArrayList<>();
        HttpUtils.start_broadcasting(Map.of("demand", 61)).subscribe(answers::add);
        waitFor(answers);
        LiveScreens.logIn(LiveScreens.BUYER);
        try {
            View home = openFromSearch("连衣裙").fragments.get(0).getView();
            // The live window is shown only once the store's home tab learns the anchor is on air,
            // so the test waits for it.
            waitUntil("the live window", () -> home.findViewById(R.id.rlStoreWindow).getVisibility() == View.VISIBLE);
            assertEquals("爱穿裙子的直播间", text(home, R.id.liveName));
            home.findViewById(R.id.liveLoke).performClick();
            HostLivePullActivity room = next(HostLivePullActivity.class);
            // Finds the room of anchor 1002 that is still running (end_time 0). Its number must
            // then appear both in the room's intent and in the pull URL.
            String number = ShopServer.state().live.rooms.stream().filter(r -> r.anchor == 1002 && r.end_time == 0).findFirst().get().number;
            assertEquals(number, room.getIntent().getStringExtra("liveNumber"));
            com.tencent.rtmp.TXLivePlayer player = LiveScreens.field(room, "mLivePlayer");
            // The player's pull URL is built from the room number with a ".flv" ending.
            assertEquals("https://pull.live.cmyx.example/live/" + number + ".flv", player.getPlayUrl());
        } finally {
            // Runs even if the test fails, so later tests do not start with this broadcast and
            // login left in place.
            LiveScreens.restore();
        }
    }

    @Test
    public void followingWithoutLoginIsRefused() throws Exception {
        StoreFirstActivity store = openFromSearch("连衣裙");
        store.findViewById(R.id.notConcerned).performClick();
        // The test waits for the refusal toast, then idles the looper so pending view updates land
        // before the checks.
        waitUntil("the answer", () -> "请先登录".equals(toastText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("粉丝数0", text(store, R.id.store_follow));
        assertEquals(View.VISIBLE, store.findViewById(R.id.notConcerned).getVisibility());
        // A count of zero followers for store 501 shows that the refused follow never reached the
        // server's state.
        assertEquals(0, ShopServer.state().followers(501));
    }
}
