/*
 * Drives the anchor's live account screens under Robolectric against the in-process stub shop
 * server, checking both what the screens show and what the server state records. Every test starts
 * with openAccount, which waits for the balance to load as ￥300.00 before returning, so later
 * steps act on a loaded screen. withdraw fills in and confirms the withdrawal popup, and
 * withdrawals snapshots the server's withdrawal records under the state's lock. The @After hook
 * resets the state shared through LiveScreens, so one test's screens and data do not leak into the
 * next.
 */
package com.torsaria.cmyx.live2;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.openMineEntry;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.popup;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.row;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.live2.account.EarningsActivity;
import com.torsaria.cmyx.live2.account.LiveAccountActivity;
import com.torsaria.cmyx.live2.account.LiveOrderActivity;
import com.torsaria.cmyx.live2.account.LncomesSettlementDetailsActivity;
import com.torsaria.cmyx.livebroadcast.LiveScreens;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The anchor's live account: balance, withdrawing to Alipay, the orders placed from live rooms. */
@RunWith(ShopTestRunner.class)
public class LiveAccountActivityTest {

    @After
    public void restore() throws Exception {
        // JUnit runs this after every test, failing ones included, so the shared screen and server
        // state is reset even when an assertion stops a test early.
        LiveScreens.restore();
    }

    private static LiveAccountActivity openAccount() throws Exception {
        // Taps the live account entry on the mine tab as the personal anchor account, and next
        // then takes the activity that tap started.
        openMineEntry(LiveScreens.PERSONAL_ANCHOR, "直播账户");
        LiveAccountActivity account = next(LiveAccountActivity.class);
        // The balance arrives asynchronously, so this wait proves the page loaded and also fixes
        // the starting balance of 300.00 that the withdrawal tests subtract from.
        waitUntil("the balance", () -> "￥300.00".equals(text(account.getWindow().getDecorView(), R.id.overMoney)));
        return account;
    }

    private static void withdraw(LiveAccountActivity account, String amount) {
        click(account.findViewById(R.id.immediatelyWithdraw));
        // The account shown in the popup is checked before typing, which confirms the popup was
        // filled from the anchor's record and not left blank.
        View popup = popup();
        assertEquals("xiaolu@example.com", text(popup, R.id.alipayAccount));
        ((EditText) popup.findViewById(R.id.withdrawalAmount)).setText(amount);
        // The amount goes in as typed text, so the app's own parsing and its balance check decide
        // whether the request is sent.
        click(popup.findViewById(R.id.sure));
    }

    private static List<ShopState.AnchorWithdrawal> withdrawals() {
        // Copies the list inside a block synchronized on the shared state, so callers get a
        // snapshot rather than the live list that request handling can change while they read it.
        synchronized (ShopServer.state()) {
            return new ArrayList<>(ShopServer.state().live.withdrawals);
        }
    }

    @Test
    public void anchorWithdrawsPartOfTheBalance() throws Exception {
        LiveAccountActivity account = openAccount();
        withdraw(account, "50");
        waitUntil("the new balance", () -> "￥250.00".equals(text(account.getWindow().getDecorView(), R.id.overMoney)));
        assertEquals("提交成功，收益将在48小时内到账", toastText());
        // The last record is taken as the one just made, and each withdrawals() call returns a
        // fresh copy.
        ShopState.AnchorWithdrawal last = withdrawals().get(withdrawals().size() - 1);
        assertEquals("50.00", last.money);
        // The record keeps the balance at request time next to the amount: 300.00 before and 50.00
        // taken, matching the drop from ￥300.00 to ￥250.00 on screen.
        assertEquals("300.00", last.before);
        assertEquals(1003, last.anchor);
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        LiveAccountActivity account = openAccount();
        withdraw(account, "300.01");
        // 300.01 is one cent over the 300.00 balance, the smallest amount that must be refused.
        assertEquals("提现金额大于账户余额", toastText());
        // The expected count of 1 is the record the state holds apart from this test, so a refused
        // amount must add nothing to it.
        assertEquals(1, withdrawals().size());
    }

    @Test
    public void liveOrdersListByStatus() throws Exception {
        LiveAccountActivity account = openAccount();
        click(account.findViewById(R.id.orderLayout));
        LiveOrderActivity orders = next(LiveOrderActivity.class);
        // The list view, its adapter and the row count are checked in turn because each exists
        // only once the page has loaded; three rows are the live orders the server returns.
        waitUntil("the orders", () -> orders.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Rows come in the server's order, not grouped by status: row 1 is pending settlement, row
        // 0 is invalid and row 2 is settled.
        assertEquals("短款风衣", text(row(list, 1), R.id.goodsName));
        assertEquals("待结算", text(row(list, 1), R.id.orderStatus));
        assertEquals("失效", text(row(list, 0), R.id.orderStatus));
        assertEquals("已结算", text(row(list, 2), R.id.orderStatus));
        String times = text(row(list, 2), R.id.transactionTimes);
        // A settled row joins the payment time and the receipt-confirmation day in one text view;
        // the message argument prints the whole text if the check fails.
        assertTrue(times, times.startsWith("付款时间 2026-11-05") && times.contains("确认收货日 2026-11-25"));
        // For an invalid order, the money field shows the reason in place of an amount.
        assertEquals("失效原因：订单已退款", text(row(list, 0), R.id.money));
    }

    @Test
    public void settlementDetailsByMonthWithTheirArrival() throws Exception {
        LiveAccountActivity account = openAccount();
        click(account.findViewById(R.id.earningsLayout));
        EarningsActivity earnings = next(EarningsActivity.class);
        click(earnings.findViewById(R.id.currencySettlementLayout));
        LncomesSettlementDetailsActivity details = next(LncomesSettlementDetailsActivity.class);
        // The details screen is reached through the earnings screen's settlement entry, and two
        // rows are expected once it loads.
        waitUntil("the settled month", () -> details.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        View month = row(details.findViewById(R.id.recyclerView), 0);
        // The pattern accepts the month with or without a year prefix, so the check holds
        // whichever form the adapter renders.
        assertTrue(text(month, R.id.month), text(month, R.id.month).matches("(2026年)?11月"));
        assertTrue(text(month, R.id.arrivalTime), text(month, R.id.arrivalTime).matches("(2026年)?11月25日到账"));
    }

    @Test
    public void thisMonthsEstimateMarkExplainsThisMonth() throws Exception {
        click(openAccount().findViewById(R.id.earningsLayout));
        EarningsActivity earnings = next(EarningsActivity.class);
        // The marks follow the incomes in their order: settled, last month's, this month's estimate.
        ViewGroup card = (ViewGroup) earnings.findViewById(R.id.settlementIncome).getParent();
        // The estimate's mark has no id of its own, so this measures how far the settled income's
        // mark sits from its income in the shared parent and applies that same offset from the
        // estimate. For example, if the mark is the child just after its income, the offset is 1
        // and the child just after the estimate is tapped.
        int mark = card.indexOfChild(earnings.findViewById(R.id.settlementIncomeMark)) - card.indexOfChild(earnings.findViewById(R.id.settlementIncome));
        // Confirms that the view found really is this month's income before the view beside it is
        // tapped.
        assertTrue(text(card, R.id.nowEstimatedIncome).contains("本月收益"));
        click(card.getChildAt(card.indexOfChild(earnings.findViewById(R.id.nowEstimatedIncome)) + mark));
        // The popup's title names the estimate, which shows the mark opened the explanation for
        // this month and not for a neighbouring income.
        assertEquals("本月预估收益", text(popup(), R.id.titleTv));
    }

    @Test
    public void earningsAndSettledIncomeByMonth() throws Exception {
        LiveAccountActivity account = openAccount();
        click(account.findViewById(R.id.earningsLayout));
        EarningsActivity earnings = next(EarningsActivity.class);
        // The earnings figure appears only when its request answers, so the wait precedes every
        // reading of the page.
        waitUntil("the earnings", () -> "￥12.90".equals(text(earnings.getWindow().getDecorView(), R.id.money)));
        assertEquals("账户余额（元）：300.00", text(earnings.getWindow().getDecorView(), R.id.over));

        // The tap goes to the account screen, which Robolectric keeps alive under the earnings
        // screen.
        click(account.findViewById(R.id.withdrawExplanation));
        LiveReturnsDetailedActivity records = next(LiveReturnsDetailedActivity.class);
        waitUntil("the settled income", () -> records.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView months = records.findViewById(R.id.recyclerView);
        // Row 0 carries the month and its sum, and row 1 carries the single income; both amounts
        // equal the ￥12.90 shown on the earnings screen.
        assertEquals("2026-11", text(row(months, 0), R.id.month));
        assertEquals("￥12.90", text(row(months, 0), R.id.sum));
        assertEquals("+￥12.90", text(row(months, 1), R.id.income));
    }
}
