/*
 * Robolectric tests of the product page, run against the stub shop server. Most tests open the
 * page with open and then call loaded, which waits until the product's name is shown. Popups are
 * reached through popup, which takes the window shown last anywhere in the application. Their
 * lists are measured and laid out by hand so that rows exist as children to read and tap. later
 * moves the main looper's clock forward, and waitUntil with later inside it keeps time passing
 * while waiting for delayed toasts and closing. Tests that add cart lines remove them from the
 * server's cart list afterwards.
 */
package com.torsaria.cmyx.commodity;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.first.HomeFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.first.home.FirstFragment;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.VirtualServerPlatformActivityActivity;
import com.torsaria.cmyx.result.V3virtualSettlementResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.stubserver.ShopState;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The product page: opened from the home tab, its reviews, its popups, the SKU choice, adding to the
 * cart, buying virtual goods, sharing.
 */
@RunWith(ShopTestRunner.class)
public class CommodityDetailsActivityTest {

    /** The product page as the home tab's hot goods open it. */
    public static CommodityDetailsActivity open(int gid, int shopId) {
        // The activity reads its extras by these exact keys. setup runs it up to visible before it
        // is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class);
        intent.putExtra("CommodityDetailsActivity_id", gid);
        intent.putExtra("CommodityDetailsActivity_shop_id", shopId);
        return Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
    }

    /**
     * Waits until the name view shows the given name, which is the sign that the product's data
     * has arrived. It returns the page so calls can be chained with open.
     */
    public static CommodityDetailsActivity loaded(CommodityDetailsActivity page, String name) throws InterruptedException {
        TextView shown = page.findViewById(R.id.name);
        waitUntil("the product's name", () -> name.contentEquals(shown.getText()));
        return page;
    }

    /**
     * Looks the id up from the whole window's decor view, so views outside the content view are
     * found too.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The cast fails for a view that isn't a TextView, and an id that is not found gives a
     * NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the popup shown last. */
    static View popup() {
        // Robolectric's shadow of the application keeps the most recently shown popup. The asserts
        // fail early, with a message, if there was none or it has been dismissed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        assertTrue("the popup is closed", window.isShowing());
        return window.getContentView();
    }

    /** The value's view in the SKU popup's specification rows. */
    static TextView value(View sku, String value) {
        // Only rows already laid out as children are searched, so the rows must have been measured
        // and laid out first, as skuPopup does.
        RecyclerView rows = sku.findViewById(R.id.recyclerViewBack);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup flow = rows.getChildAt(i).findViewById(R.id.flowLayout);
            // Rows without a flow layout hold no values and are skipped.
            if (flow == null) continue;
            for (int j = 0; j < flow.getChildCount(); j++) {
                TextView view = (TextView) flow.getChildAt(j);
                // The first value with exactly this text wins, searching row by row, so a text
                // shared by two rows gives the earlier row's view.
                if (value.contentEquals(view.getText())) return view;
            }
        }
        throw new AssertionError("no value " + value);
    }

    /**
     * Advances the main looper's clock by millis and runs each task that falls due within that
     * time.
     */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The SKU popup as the button opens it, once its default SKU is chosen. ButtonUtils keeps the
     * last button tapped for good (and the clock starts again each test): a tap of no button first,
     * so that an earlier test's tap of the same button does not make this one a double tap.
     */
    static View skuPopup(CommodityDetailsActivity page, int button) {
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        page.findViewById(button).performClick();
        View sku = popup();
        RecyclerView rows = sku.findViewById(R.id.recyclerViewBack);
        // Measures a fixed width with an unspecified height, then lays the rows out at 1000 by
        // 1000, so that they exist as children for value to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1000, 1000);
        // A second of clock time lets the default SKU choice be applied before the popup is
        // returned.
        later(1000);
        return sku;
    }

    @Test
    public void opensFromAHotGoodWithItsPicturesPriceServicesParametersAndStore() throws Exception {
        // Starts at the main screen and digs the home tab's first page out of HomeFragment's child
        // fragments. If no such page is found, first stays null and the test fails at the next
        // use.
        MainActivity main = StartTest.start();
        FirstFragment first = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof HomeFragment)) continue;
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof FirstFragment) first = (FirstFragment) page;
            }
        }
        RecyclerView hot = first.requireView().findViewById(R.id.fetured_cycler_recommend);
        // Six hot goods are expected. The list is laid out 4000 tall so that position 2 has a view
        // holder to click.
        waitUntil("hot goods", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 6);
        hot.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        hot.layout(0, 0, 1000, 4000);
        // Position 2 is product 9001, and the page is built from the intent the main screen
        // started.
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(9001, intent.getIntExtra("CommodityDetailsActivity_id", 0));
        CommodityDetailsActivity page = loaded(Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get(), "碎花连衣裙");

        assertEquals("￥129.00", text(page, R.id.now_price));
        // The picture pager is the first child of the mzv container and holds the product's three
        // pictures.
        ViewPager pictures = (ViewPager) ((ViewGroup) page.findViewById(R.id.mzv)).getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("七天无理由退货· 正品保障", text(page, R.id.service));
        assertEquals("面料· 袖长", text(page, R.id.parameter));
        assertEquals("春风女装店", text(page, R.id.store_name));
        assertEquals("商品数量: 4", text(page, R.id.number_of_store_items));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.cycle_recommend)).getAdapter().getItemCount());

        // The services popup lists two services. Its complete button closes it before the
        // parameters popup is opened.
        page.findViewById(R.id.ll_service).performClick();
        RecyclerView services = popup().findViewById(R.id.recyclerView);
        assertEquals(2, services.getAdapter().getItemCount());
        popup().findViewById(R.id.complete).performClick();
        later(1000);
        page.findViewById(R.id.ll_parameter).performClick();
        View parameters = popup();
        RecyclerView rows = parameters.findViewById(R.id.recyclerView);
        // Laid out by hand so that its first row, the first parameter and its value, exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("面料", text(rows.getChildAt(0), R.id.key));
        assertEquals("雪纺", text(rows.getChildAt(0), R.id.value));
    }

    @Test
    public void anotherProductsPageLeavesTheFirstPagesPicturesItsOwn() throws Exception {
        // A second product page is opened after the first. The first page's picture pager must
        // still have three pages of its own.
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        loaded(open(9003, 502), "蓝牙耳机");
        ViewPager pictures = (ViewPager) ((ViewGroup) page.findViewById(R.id.mzv)).getChildAt(0);
        // Shows page 2 of the first product's three pictures. The tags of all attached pages are
        // gathered rather than one child picked by index, and one of them must read 3/3.
        pictures.setCurrentItem(2);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < pictures.getChildCount(); i++) tags.add(text(pictures.getChildAt(i), R.id.pager_tag));
        assertTrue(tags.toString(), tags.contains("3/3"));
    }

    @Test
    public void showsTheProductsReviewsAndItsEntryOpensThem() throws Exception {
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        // Product 9001 shows three reviews, and its entry passes the id on to the reviews screen
        // under KEY_gid.
        RecyclerView reviews = page.findViewById(R.id.cycle_baby_evaluation);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_evaluation).getVisibility());
        assertEquals(3, reviews.getAdapter().getItemCount());
        page.findViewById(R.id.fl_evaluation).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(BabyEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9001, intent.getIntExtra(BabyEvaluationActivity.KEY_gid, 0));
    }

    @Test
    public void buyingTheTopUpTakesItsChosenSkuToTheVirtualConfirmScreen() throws Exception {
        // Product 9006 is the virtual top-up. Choosing the 12-month value and confirming starts
        // the virtual confirm screen instead of adding to the cart.
        MineFragmentTest.logIn();
        CommodityDetailsActivity page = loaded(open(9006, 502), "视频会员充值");
        View sku = skuPopup(page, R.id.now_buy);
        value(sku, "12个月").performClick();
        sku.findViewById(R.id.determine).performClick();
        // That screen starts only after a server answer, so the test peeks until a started
        // activity exists and then takes it.
        waitUntil("the virtual confirm screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(VirtualServerPlatformActivityActivity.class.getName(), intent.getComponent().getClassName());
        // The parcelled result carries the chosen SKU text and its price, 238.00 for 12 months.
        V3virtualSettlementResult result = intent.getParcelableExtra(VirtualServerPlatformActivityActivity.keyResult);
        assertEquals("时长:12个月", result.getSku().getSku());
        assertEquals("238.00", result.getPrice());
        later(1000);
    }

    @Test
    public void sharesThePosterOfTheProductsPicture() throws Exception {
        // Saving the poster needs write permission for external storage, which is granted here on
        // the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The poster is saved into the camera's folder, which a phone has.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        page.findViewById(R.id.ll_share).performClick();
        RecyclerView menus = popup().findViewById(R.id.recyclerView);
        menus.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        menus.layout(0, 0, 1000, 1000);
        // Item 4 of the share menu is the picture share.
        assertEquals("分享图片", text(menus.getChildAt(4), R.id.word));
        menus.getChildAt(4).performClick();
        // Each check moves the clock forward 100 ms, so the poster's delayed work keeps running
        // until the success toast shows.
        waitUntil("the poster saved", () -> {
            later(100);
            return "保存成功".equals(toastText());
        });
        // Exactly one file, the poster, is written to the camera folder.
        assertEquals(1, camera.list().length);
        // The code is drawn at about the size of the product's picture.
        View poster = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "sharePanelPopup"), "inflate");
        ImageView code = poster.findViewById(R.id.qrCode);
        assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > poster.findViewById(R.id.image).getLayoutParams().width / 2);
    }

    @Test
    public void goodsNoLongerSoldCloseThePage() throws Exception {
        // Id 1 with shop 0 is a product no longer sold. Its page shows the toast and then finishes
        // on its own.
        CommodityDetailsActivity page = open(1, 0);
        waitUntil("the toast", () -> "该商品已下架".equals(toastText()));
        // Polls in 100 ms steps of the clock, so the close after about 1.5 s is reached without
        // waiting in real time.
        waitUntil("the page closed 1.5 s later", () -> {
            later(100);
            return page.isFinishing();
        });
    }

    @Test
    public void skuPopupAddsTheChosenSkuWithinItsStockToTheCart() throws Exception {
        // Logs in first, because a logged-out tap on add-to-cart goes to the login screen instead,
        // as loggedOutAddToCartAsksToLogIn checks.
        MineFragmentTest.logIn();
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        View sku = skuPopup(page, R.id.join_shop_car);
        // The popup opens with red and M chosen. L is disabled while red is chosen, because red in
        // size L has no stock.
        assertEquals("已选中红色,M", text(sku, R.id.prompt));
        assertFalse("红色 L is sold out", value(sku, "L").isEnabled());

        // Worked through: blue M costs 139.00 with a stock of 8, so 8 is the largest quantity.
        // Tapping add at 8 only toasts and leaves 8, and tapping reduce at 1 only toasts.
        value(sku, "蓝色").performClick();
        assertEquals("已选中蓝色,M", text(sku, R.id.prompt));
        assertEquals("139.00", text(sku, R.id.price));
        assertEquals("库存8件", text(sku, R.id.inventory));
        EditText quantity = sku.findViewById(R.id.commodityNum);
        quantity.setText("8");
        sku.findViewById(R.id.add).performClick();
        assertEquals("已经加到最多了，赶紧下单吧~", toastText());
        assertEquals("8", quantity.getText().toString());
        quantity.setText("1");
        sku.findViewById(R.id.reduce).performClick();
        assertEquals("不能再减了哦~", toastText());

        quantity.setText("2");
        // The cart lines are copied first so that the finally block can drop whatever this test
        // adds.
        ShopState state = ShopServer.state();
        List<ShopState.Cart> before = new ArrayList<>(state.carts);
        try {
            sku.findViewById(R.id.determine).performClick();
            waitUntil("added", () -> "添加成功".equals(toastText()));
            // The new line is taken to be the last one in the list.
            ShopState.Cart line = state.carts.get(state.carts.size() - 1);
            assertEquals(9001, line.goods);
            assertEquals("颜色:蓝色;尺码:M", line.sku);
            assertEquals(2, line.num);
            assertEquals(1001, line.user);
        } finally {
            // Removes every line not found in the copy taken before the add.
            state.carts.retainAll(before);
        }
    }

    @Test
    public void anIncompleteChoiceIsRefused() throws Exception {
        MineFragmentTest.logIn();
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        View sku = skuPopup(page, R.id.join_shop_car);
        // Tapping the already chosen red again unchooses it, leaving only M chosen, so the prompt
        // asks for a color.
        value(sku, "红色").performClick();
        assertEquals("请选择颜色 已选中M", text(sku, R.id.prompt));
        int lines = ShopServer.state().carts.size();
        // Confirming with a choice missing only shows a toast: the popup stays open and no cart
        // line is added.
        sku.findViewById(R.id.determine).performClick();
        assertEquals("请选择完成之后再点击确定哦~", toastText());
        later(1000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(lines, ShopServer.state().carts.size());
    }

    @Test
    public void loggedOutAddToCartAsksToLogIn() throws Exception {
        // No one is logged in here, so the cart button opens the login screen rather than the SKU
        // popup.
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        page.findViewById(R.id.join_shop_car).performClick();
        assertEquals(LoginAfterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyNowTakesTheChosenSkuAndAddsNothingToTheCart() throws Exception {
        MineFragmentTest.logIn();
        CommodityDetailsActivity page = loaded(open(9003, 502), "蓝牙耳机");
        // Product 9003 has a store coupon, shown once the server's answer arrives. Its price after
        // the coupon is 179.00.
        waitUntil("the store's coupon", () -> page.findViewById(R.id.couponLayout).getVisibility() == View.VISIBLE);
        assertEquals("券后价￥179.00", text(page, R.id.priceAfterDiscount));
        View sku = skuPopup(page, R.id.now_buy);
        // With a coupon available, the confirm button offers to take the coupon and buy, and the
        // coupon tips are shown.
        assertEquals("已选中白色", text(sku, R.id.prompt));
        assertEquals("领券购买", text(sku, R.id.determine));
        assertEquals(View.VISIBLE, sku.findViewById(R.id.couponTips).getVisibility());
        // Black has 3 in stock.
        value(sku, "黑色").performClick();
        assertEquals("库存3件", text(sku, R.id.inventory));
        int lines = ShopServer.state().carts.size();
        // Buy now closes the popup and leaves the number of cart lines unchanged.
        sku.findViewById(R.id.determine).performClick();
        later(1000);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(lines, ShopServer.state().carts.size());
    }

    @Test
    public void sharesTheProductsLinkToWeChat() throws Exception {
        CommodityDetailsActivity page = loaded(open(9001, 501), "碎花连衣裙");
        page.findViewById(R.id.ll_share).performClick();
        RecyclerView menus = popup().findViewById(R.id.recyclerView);
        menus.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        menus.layout(0, 0, 1000, 1000);
        // There are five share targets, and item 0 is the WeChat friend target.
        assertEquals(5, menus.getAdapter().getItemCount());
        assertEquals("微信好友", text(menus.getChildAt(0), R.id.word));
        menus.getChildAt(0).performClick();
        // lastShare gives the share last made to a platform. Here the link names product 9001 and
        // shop 501, the title is the product's name, and nothing was shared to QQ.
        ShareAction shared = ShareAction.lastShare(SHARE_MEDIA.WEIXIN);
        assertNotNull(shared);
        assertEquals("https://h5.shop-a.example/?gid=9001&mid=501#/HelloWorld", shared.getWeb().toUrl());
        assertEquals("碎花连衣裙", shared.getWeb().getTitle());
        assertNull(ShareAction.lastShare(SHARE_MEDIA.QQ));
    }
}
