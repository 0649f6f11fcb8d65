/*
 * Covers withdrawing member 1002's settled earnings to an Alipay account. withdrawal() logs in,
 * opens the withdrawal screen from the mine tab and waits for the ￥41.70 balance. bind() fills in
 * the name and account, follows the submit to the binding screen, confirms there and hands that
 * screen's result back by hand. The tests do this before a withdrawal or an account change. The
 * after-method removes 1002's withdrawals and clears the bound account and name in the stub
 * server's state.
 */
package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.commission.CommissionScreens.fromMineTab;
import static com.torsaria.cmyx.commission.CommissionScreens.idle;
import static com.torsaria.cmyx.commission.CommissionScreens.logInMember;
import static com.torsaria.cmyx.commission.CommissionScreens.member;
import static com.torsaria.cmyx.commission.CommissionScreens.popupWith;
import static com.torsaria.cmyx.commission.CommissionScreens.row;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Withdrawing the settled earnings to Alipay: binding the account, withdrawing, the history, changing it. */
@RunWith(ShopTestRunner.class)
public class CommissionWithdrawalTest {

    @After
    public void undo() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            // Only 1002's withdrawals are removed, so the history check can expect a single row.
            state.withdrawals.removeIf(withdrawal -> withdrawal.user == 1002);
            member(1002).alipay = "";
            member(1002).trueName = "";
        }
    }

    private static CommissionBalanceWithdrawalActivity withdrawal() throws InterruptedException {
        logInMember();
        Intent intent = fromMineTab(R.id.commissionWithdrawBtn);
        CommissionBalanceWithdrawalActivity screen = Robolectric.buildActivity(CommissionBalanceWithdrawalActivity.class, intent).setup().get();
        waitUntil("the balance", () -> text(screen, R.id.availableCashAmount).contains("41.70"));
        return screen;
    }

    /** Binds the account from the withdrawal screen and hands the result back to it. */
    private static void bind(CommissionBalanceWithdrawalActivity screen) throws InterruptedException {
        type(screen, R.id.inputActualName, "王小丫");
        type(screen, R.id.inputAliPayNumber, "wxy@example.com");
        screen.findViewById(R.id.submit).performClick();
        // Submitting here starts the binding screen for a result and passes the typed account as
        // the aliPay extra.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("wxy@example.com", started.intent.getStringExtra("aliPay"));
        CommissionBindAlipayAccountActivity binding =
                Robolectric.buildActivity(CommissionBindAlipayAccountActivity.class, started.intent).setup().get();
        binding.findViewById(R.id.submitCertification).performClick();
        // The binding is sent only after the confirm popup's right button is pressed.
        popupWith(R.id.right_btn).performClick();
        waitUntil("the binding", binding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        // The two activities are built separately, so the binding screen's result does not reach
        // the withdrawal screen by itself. It is delivered here with the intent the withdrawal
        // screen started, after which that screen shows the change button.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        waitUntil("the bound account", () -> screen.findViewById(R.id.aliPayNumberRevise).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBoundAccountGetsTheWithdrawalWhichTheHistoryLists() throws Exception {
        CommissionBalanceWithdrawalActivity screen = withdrawal();
        bind(screen);
        assertEquals("王小丫", member(1002).trueName);
        assertEquals("wxy@example.com", member(1002).alipay);
        type(screen, R.id.inputWithdrawalAmount, "10");
        screen.findViewById(R.id.submit).performClick();
        // bLayout becoming visible marks the accepted withdrawal. The server stores the amount
        // with two decimals, so 10 becomes 10.00.
        waitUntil("the withdrawal", () -> screen.findViewById(R.id.bLayout).getVisibility() == View.VISIBLE);
        assertEquals("10.00", ShopServer.state().withdrawals.get(0).money);

        screen.findViewById(R.id.navMenu).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CommissionWithdrawalDetailsActivity history = Robolectric.buildActivity(CommissionWithdrawalDetailsActivity.class, intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitUntil("the history", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("+￥10.00", ((TextView) row(rows, 0).findViewById(R.id.income)).getText().toString());
        // A new withdrawal is listed as 处理中, with its amount shown as a plus.
        assertEquals("处理中", ((TextView) row(rows, 0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theMineTabShowsTheBalanceTheWithdrawalOffers() throws Exception {
        logInMember();
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        // The mine tab shows the same ￥41.70 balance that the withdrawal screen offers.
        waitUntil("the balance", () -> "余额 ￥41.70".equals(((TextView) mine.findViewById(R.id.commissionOver)).getText().toString()));
    }

    @Test
    public void theAccountIsChangedWithTheCodeSentToThePhone() throws Exception {
        CommissionBalanceWithdrawalActivity screen = withdrawal();
        bind(screen);
        screen.findViewById(R.id.aliPayNumberRevise).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        CommissionModifyAliPayActivity modify = Robolectric.buildActivity(CommissionModifyAliPayActivity.class, started.intent).setup().get();
        // Once loaded, the change screen fills in the phone number and the name from the member's
        // data.
        waitUntil("the page", () -> text(modify, R.id.inputPhoneNumber).equals("13900139002"));
        assertEquals("王小丫", text(modify, R.id.inputActualName));
        modify.findViewById(R.id.sendVerificationCode).performClick();
        // The stub server keeps the code sent to each phone number, and the test reads it from
        // there.
        waitUntil("the code", () -> ShopServer.state().smsCode("13900139002") != null);
        type(modify, R.id.inputAliPayNumber, "new@example.com");
        // Prefixing x gives a code that cannot equal the one sent, so the wrong-code toast is seen
        // before the right code is tried.
        type(modify, R.id.inputVerificationCode, "x" + ShopServer.state().smsCode("13900139002"));
        modify.findViewById(R.id.submitApplication).performClick();
        waitUntil("the wrong code", () -> "验证码错误".equals(toastText()));
        type(modify, R.id.inputVerificationCode, ShopServer.state().smsCode("13900139002"));
        modify.findViewById(R.id.submitApplication).performClick();
        waitUntil("the change", modify::isFinishing);
        assertEquals("new@example.com", member(1002).alipay);
    }

    @Test
    public void anEmptyNameOrTooMuchMoneyIsRefused() throws Exception {
        CommissionBalanceWithdrawalActivity screen = withdrawal();
        // Only the account is typed, so the name check refuses the submit.
        type(screen, R.id.inputAliPayNumber, "wxy@example.com");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请填写您的真实姓名", toastText());
        bind(screen);
        // 41.71 is one cent over the 41.70 balance. It is refused with the maximum shown in the
        // toast, and no withdrawal reaches the server's list.
        type(screen, R.id.inputWithdrawalAmount, "41.71");
        screen.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("最多提现41.70元", toastText());
        assertTrue(ShopServer.state().withdrawals.isEmpty());
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
