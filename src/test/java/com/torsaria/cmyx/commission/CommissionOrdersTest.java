/*
 * Exercises the member's commission order lists reached from the mine tab's order hub. orders()
 * logs the member in, opens the hub, taps the fans' or own entry and builds the list screen from
 * the intent that the entry starts. page() then finds the ViewPager2 page for one order state. The
 * fans' test also copies an order number and runs a search; the own test switches to the settled
 * tab and checks the hidden name of a sensitive product.
 */
package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.commission.CommissionScreens.fromMineTab;
import static com.torsaria.cmyx.commission.CommissionScreens.idle;
import static com.torsaria.cmyx.commission.CommissionScreens.logInMember;
import static com.torsaria.cmyx.commission.CommissionScreens.popupWith;
import static com.torsaria.cmyx.commission.CommissionScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantanex.simple.demo.bean.result.CommissionOrderItem;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.commission.fragment.CommissionFansOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The member's commission orders from 我的订单: their own and their fans', by state, and searching them. */
@RunWith(ShopTestRunner.class)
public class CommissionOrdersTest {

    /**
     * entry is a view id in the hub, R.id.fansOrder or R.id.selfOrder. Either one leads to a
     * CommissionFansOrderActivity, built from the hub's next started intent.
     */
    private static CommissionFansOrderActivity orders(int entry) throws InterruptedException {
        logInMember();
        Intent intent = fromMineTab(R.id.myOrder);
        CommissionMyOrderActivity hub = Robolectric.buildActivity(CommissionMyOrderActivity.class, intent).setup().get();
        hub.findViewById(entry).performClick();
        return Robolectric.buildActivity(CommissionFansOrderActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFansOrdersAreListedAndAnOrderNumberIsCopied() throws Exception {
        CommissionFansOrderActivity screen = orders(R.id.fansOrder);
        // Page 0 is the tab that lists orders of every state.
        RecyclerView all = page(screen, 0);
        waitUntil("the fans' orders", () -> data(all).size() == 3);
        // The expected sequence is the adapter's own and is not sorted by order number, so any
        // change in how the list is ordered breaks this check.
        assertEquals(List.of("202611200104", "202612140103", "202612050102"), numbers(all));
        assertEquals("下单粉丝：小鹿", text(row(all, 0).findViewById(R.id.payUser)));
        assertEquals("失效", text(row(all, 0).findViewById(R.id.state)));
        // The copy button of row 1 puts that row's order number on the system clipboard and shows
        // a toast.
        row(all, 1).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202612140103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());

        screen.findViewById(R.id.searchBtn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The search screen receives type 1 when it is opened from the fans' order screen.
        assertEquals(1, intent.getIntExtra("type", -1));
        CommissionSearchActivity search = Robolectric.buildActivity(CommissionSearchActivity.class, intent).setup().get();
        // With the search box still empty, the search is refused with a toast.
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("请先输入要搜索的内容", toastText());
        ((TextView) search.findViewById(R.id.editText)).setText("风衣");
        search.findViewById(R.id.searchBtn).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitUntil("the search", () -> data(found).size() == 1);
        assertEquals(List.of("202612140103"), numbers(found));
    }

    @Test
    public void settledOwnOrdersHideASensitiveProductsName() throws Exception {
        CommissionFansOrderActivity screen = orders(R.id.selfOrder);
        ((ViewPager2) screen.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        idle();
        RecyclerView settled = page(screen, 2);
        waitUntil("the settled orders", () -> data(settled).size() == 2);
        assertEquals(List.of("202611250105", "202612020101"), numbers(settled));
        // The row hides the sensitive product's name but still shows its estimated income of
        // ￥8.90.
        assertEquals("敏感商品", text(row(settled, 0).findViewById(R.id.goodName)));
        assertEquals("预估收益 ￥8.90", text(row(settled, 0).findViewById(R.id.rebateMoney)));
        row(settled, 0).findViewById(R.id.sensitiveTip).performClick();
        assertEquals("此商品订单属于敏感商品，需隐藏商品名称", text(popupWith(R.id.contentTv)));
    }

    /**
     * Looks for the order fragment whose "state" argument equals the tab index and whose view
     * exists, and waits until the pager has created it.
     */
    private static RecyclerView page(CommissionFansOrderActivity screen, int state) throws InterruptedException {
        List<RecyclerView> found = new ArrayList<>();
        waitUntil("the page", () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommissionFansOrderFragment && fragment.getView() != null
                        && fragment.requireArguments().getInt("state") == state) {
                    found.add(fragment.requireView().findViewById(R.id.recyclerView));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<CommissionOrderItem> data(RecyclerView list) {
        return ((BaseQuickAdapter<CommissionOrderItem, ?>) list.getAdapter()).getData();
    }

    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        // Collects order numbers in adapter order, so the list assertions check both the content
        // and the sequence.
        for (CommissionOrderItem item : data(list)) numbers.add(item.getOrderSn());
        return numbers;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
