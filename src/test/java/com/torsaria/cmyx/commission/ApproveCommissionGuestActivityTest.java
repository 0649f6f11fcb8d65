/*
 * Drives the invitation-code flow against the stub shop server. A user is logged in, the home
 * page's ad is tapped, and the code screen is built from the intent that the tap starts. A code is
 * typed and submitted, and the test then checks the popup, the toast and the server's member
 * table. The after-method puts the seed data back, so each test starts from a user 1001 who is no
 * member.
 */
package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.commission.CommissionScreens.idle;
import static com.torsaria.cmyx.commission.CommissionScreens.member;
import static com.torsaria.cmyx.commission.CommissionScreens.popup;
import static com.torsaria.cmyx.commission.CommissionScreens.popupWith;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.first.HomeFragment;
import com.torsaria.cmyx.first.home.FirstFragment;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Becoming a commission member with an invitation code (the home banner's and mine tab's entry). */
@RunWith(ShopTestRunner.class)
public class ApproveCommissionGuestActivityTest {

    /** The seed user 1001 is no member again and 1002 has one fan less. */
    @After
    public void undo() {
        // Every edit happens under the state's own lock, the same lock the other commission tests
        // take when they change it.
        ShopState state = ShopServer.state();
        synchronized (state) {
            // remove returns the old entry only when 1001 had become a member. So the inviter
            // 1002's fan count is lowered only in that case, and a test that made no member leaves
            // it unchanged.
            if (state.members.remove(1001) != null) state.user(1002).commission_num--;
            state.user(1001).commission_customers = 0;
            state.user(1001).commission_code = "";
        }
    }

    /** The home page's last ad (type 1) opens the screen for a logged-in user who is no member. */
    private static Intent fromHomeAd() throws InterruptedException {
        MainActivity main = StartTest.start();
        List<View> ad = new ArrayList<>();
        // The lambda returns true once a visible, clickable ad view is found. List.add returns
        // true, so the view is stored and the wait ends in the same step. The list is used because
        // a lambda can't assign a local variable.
        waitUntil("the home page's last ad", () -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments()) {
                if (!(home instanceof HomeFragment)) continue;
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    View view = page instanceof FirstFragment && page.getView() != null ? page.getView().findViewById(R.id.imageViewFive) : null;
                    if (view != null && view.getVisibility() == View.VISIBLE && view.hasOnClickListeners()) return ad.add(view);
                }
            }
            return false;
        });
        ad.get(0).performClick();
        idle();
        // The ad's click starts the screen through the application. Robolectric records that
        // start, and this reads the recorded intent rather than launching it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ApproveCommissionGuestActivity submit(String code) throws InterruptedException {
        logIn();
        Intent intent = fromHomeAd();
        assertEquals(ApproveCommissionGuestActivity.class.getName(), intent.getComponent().getClassName());
        ApproveCommissionGuestActivity screen = Robolectric.buildActivity(ApproveCommissionGuestActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText(code);
        screen.findViewById(R.id.submit).performClick();
        idle();
        return screen;
    }

    @Test
    public void theInviterIsConfirmedAndTheUserBecomesTheirFan() throws Exception {
        ApproveCommissionGuestActivity screen = submit("CM1002");
        // For the code CM1002 the confirm popup names the inviter 1002 and gives a masked phone
        // number, joined by a newline.
        assertTrue(((TextView) popupWith(R.id.wxNum)).getText().toString().startsWith("爱穿裙子\n139****9002"));
        popup().findViewById(R.id.confirm).performClick();
        waitUntil("the certification", screen::isFinishing);
        assertEquals("认证成功", toastText());
        // Confirming makes 1001 a member under 1002, counts one customer and gives 1001 its own
        // code CM1001; the after-method undoes all three.
        assertEquals(1002, member(1001).superior);
        assertEquals(1, ShopServer.state().user(1001).commission_customers);
        assertEquals("CM1001", ShopServer.state().user(1001).commission_code);
    }

    @Test
    public void anEmptyOrUnknownCodeMakesNoMember() throws Exception {
        // The empty code ends in a toast, while the unknown code comes back as a not-found popup;
        // neither leaves a member row for 1001.
        submit("");
        assertEquals("请填写邀请码", toastText());
        submit("CM9999");
        assertEquals("未找到邀请人，请重新填写", ((TextView) popupWith(R.id.title)).getText().toString());
        assertNull(member(1001));
    }
}
