/*
 * Checks the member's earnings screens against the stub server's seed orders of member 1002 and
 * fan 1003. Each test logs the member in, opens the overview from the mine tab and waits for the
 * settled income of ￥41.70. It then presses a button and builds the monthly report or the
 * settlement details from the intent that the button starts. The report test first moves the five
 * orders' pay times into the current month and records the old times in a map, which the
 * after-method writes back.
 */
package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.commission.CommissionScreens.fromMineTab;
import static com.torsaria.cmyx.commission.CommissionScreens.idle;
import static com.torsaria.cmyx.commission.CommissionScreens.logInMember;
import static com.torsaria.cmyx.commission.CommissionScreens.nextStarted;
import static com.torsaria.cmyx.commission.CommissionScreens.popupWith;
import static com.torsaria.cmyx.commission.CommissionScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.adapter.cycle.TermDataAdapter;
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementSection;
import com.torsaria.cmyx.commission.fragment.CommissionIncomeSettlementDetailsFragment;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The member's earnings: the overview, the monthly report and the income settlement details. */
@RunWith(ShopTestRunner.class)
public class CommissionEarningsTest {

    /** The seed's commission orders of member 1002 and their fan 1003. */
    private static final int[] ORDERS = {8101, 8102, 8103, 8104, 8105};
    /**
     * Maps each order id to its original pay time. Only the test that moves the orders fills it,
     * so for the other test the restore does nothing.
     */
    private final Map<Integer, Long> paid = new HashMap<>();

    @After
    public void undo() {
        synchronized (ShopServer.state()) {
            paid.forEach((id, time) -> ShopServer.state().order(id).paytime = time);
        }
    }

    private CommissionBenefitOverviewActivity overview() throws InterruptedException {
        logInMember();
        Intent intent = fromMineTab(R.id.commissionToPager);
        CommissionBenefitOverviewActivity screen = Robolectric.buildActivity(CommissionBenefitOverviewActivity.class, intent).setup().get();
        // Waiting on this figure makes sure the overview's data has loaded before any of its
        // buttons is pressed.
        waitUntil("the profit", () -> text(screen.findViewById(R.id.cumulativeSettlementIncomeMoney)).equals("￥41.70"));
        return screen;
    }

    @Test
    public void theOverviewAndTheMonthlyReportAddUpTheMembersOrders() throws Exception {
        // All five orders paid this month: own 199.00 and 89.00 (10%), the fan's 258.00 and 259.00
        // (5%); the fan's 399.00 in after-sales counts for nothing.
        long start = YearMonth.now().atDay(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        synchronized (ShopServer.state()) {
            for (int id : ORDERS) {
                ShopState.Order order = ShopServer.state().order(id);
                paid.put(id, order.paytime);
                // Places the orders an hour apart from the first second of this month: 8101 is
                // paid at start + 3600 and 8105 at start + 18000. All five fall inside the current
                // month whatever today's date is.
                order.paytime = start + 3600 * (id - 8100);
            }
        }
        CommissionBenefitOverviewActivity screen = overview();
        assertEquals("￥0.00", text(screen.findViewById(R.id.cumulativeWithdrawalsMoney)));
        screen.findViewById(R.id.dataMonthView).performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(1791460800, intent.getIntExtra("startTime", 0));
        CommissionDailyDataActivity report = Robolectric.buildActivity(CommissionDailyDataActivity.class, intent).setup().get();
        RecyclerView grid = report.findViewById(R.id.recyclerView);
        // The report grid holds six entries once it has loaded.
        waitUntil("the report", () -> grid.getAdapter().getItemCount() == 6);
        report.findViewById(R.id.dailyDataBtn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        // The picker opens on the current month, and its confirm applies that month. The wait ends
        // when entry 3 reads "2", which the test takes as the sign that the month's figures have
        // arrived.
        waitUntil("the month picked", () -> "2".equals(value(grid, 3)));
        assertEquals(YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy年MM月")) + "数据", text(report.findViewById(R.id.tag)));
        // Entry 0 is the sum of the next two entries. Own orders: 199.00 × 10% + 89.00 × 10% =
        // 19.90 + 8.90 = 28.80. Fans' orders: 258.00 × 5% + 259.00 × 5% = 12.90 + 12.95 = 25.85.
        // Together that is 54.65, and the grid shows the figures without trailing zeros.
        assertEquals("54.65", value(grid, 0));
        assertEquals("28.8", value(grid, 1));
        assertEquals("25.85", value(grid, 2));
        assertEquals("2", value(grid, 4));
        assertEquals("0", value(grid, 5));
    }

    @Test
    public void settlementDetailsListSettledAndInvalidOrdersByMonth() throws Exception {
        CommissionBenefitOverviewActivity screen = overview();
        screen.findViewById(R.id.incomeSettlementDetails).performClick();
        Intent intent = nextStarted();
        CommissionIncomeSettlementDetailsActivity details =
                Robolectric.buildActivity(CommissionIncomeSettlementDetailsActivity.class, intent).setup().get();
        // Page 0 is the settled tab.
        RecyclerView settled = page(details, 0);
        waitUntil("the settled orders", () -> settled.getAdapter().getItemCount() == 5);
        List<String> rows = new ArrayList<>();
        // Headers sit at positions 0 and 2 and carry a month's order count and sum. The order rows
        // after them carry a title, so the view that is read depends on the position.
        for (int i = 0; i < 5; i++) rows.add(text(row(settled, i).findViewById(i == 0 || i == 2 ? R.id.sum : R.id.title)));
        assertEquals(List.of("共1单  ￥8.9", "敏感商品", "共2单  ￥32.8", "碎花连衣裙", "蓝牙耳机"), rows);
        // The order row shown as 敏感商品 keeps its name hidden but still shows its income of ￥8.90.
        assertEquals("+￥8.90", text(row(settled, 1).findViewById(R.id.income)));
        row(settled, 1).findViewById(R.id.sensitiveTip).performClick();
        assertEquals("此商品订单属于敏感商品，需隐藏商品名称", text(popupWith(R.id.contentTv)));

        ((ViewPager2) details.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle();
        RecyclerView invalid = page(details, 1);
        waitUntil("the invalid orders", () -> invalid.getAdapter().getItemCount() == 2);
        // The invalid tab holds a header and one order. Its -￥19.95 equals 5% of the fan's 399.00
        // order that is in after-sales.
        assertEquals("-￥19.95", text(row(invalid, 1).findViewById(R.id.income)));

        // Picking a month (the picker opens on this one) keeps that month's records only.
        details.findViewById(R.id.dailyDataBtn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        idle();
        String month = YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        // Every header left in the adapter must name the picked month as yyyy-MM. The wait keeps
        // failing as long as a header for any other month remains.
        waitUntil("the month's records", () -> {
            for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) settled.getAdapter()).getData()) {
                CommissionIncomeSettlementSection section = (CommissionIncomeSettlementSection) item;
                if (section.isHeader() && !section.getStatistic().getMonth().equals(month)) return false;
            }
            return true;
        });
        assertEquals(month, details.getFieldDate());
    }

    /**
     * Finds the settlement fragment whose "param" argument is position + 1 (the first tab has 1)
     * and whose view exists. It waits until the ViewPager2 has created that fragment.
     */
    private static RecyclerView page(CommissionIncomeSettlementDetailsActivity details, int position) throws InterruptedException {
        List<RecyclerView> found = new ArrayList<>();
        waitUntil("the page", () -> {
            for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommissionIncomeSettlementDetailsFragment && fragment.getView() != null
                        && fragment.requireArguments().getInt("param") == position + 1) {
                    found.add(fragment.requireView().findViewById(R.id.recyclerView));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static String value(RecyclerView grid, int position) {
        List<TermDataEntity> data = ((TermDataAdapter) grid.getAdapter()).getData();
        // Returns null instead of throwing while the grid has fewer entries, so it can be polled
        // inside waitUntil.
        return data.size() > position ? data.get(position).getData() : null;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
