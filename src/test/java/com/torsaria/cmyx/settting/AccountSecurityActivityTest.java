/*
 * Tests changing the phone number and the login password, both reached from the mine tab's service
 * grid. Each flow first proves the old phone with a code. Then the phone flow takes a new number
 * and a code sent to it, and the password flow takes the new password. sendCode reads each code
 * from ShopServer's state once the get-code button's label changes. Results are checked against
 * the server's seed user and the local GreenDao user, and tearDown restores the seed user after
 * each test.
 */
package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.settting.Screens.PHONE;
import static com.torsaria.cmyx.settting.Screens.logIn;
import static com.torsaria.cmyx.settting.Screens.mineTab;
import static com.torsaria.cmyx.settting.Screens.next;
import static com.torsaria.cmyx.settting.Screens.seedUser;
import static com.torsaria.cmyx.settting.Screens.text;
import static com.torsaria.cmyx.settting.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.stubserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Account and security from the mine tab's service grid: change the phone, the login password. */
@RunWith(ShopTestRunner.class)
public class AccountSecurityActivityTest {

    /**
     * Differs from the seed PHONE. It is typed as the new number, and its code is read back from
     * the server.
     */
    private static final String NEW_PHONE = "19912345678";

    @After
    public void tearDown() {
        Screens.restoreSeedUser();
    }

    private static AccountSecurityActivity openAccountSecurity() throws InterruptedException {
        logIn();
        RecyclerView services = mineTab().findViewById(R.id.serviceManagementRecycle);
        // Scans the laid-out grid entries and clicks the one whose menuName reads 账户与安全.
        for (int i = 0; i < services.getChildCount(); i++) {
            View entry = services.getChildAt(i);
            if ("账户与安全".equals(text(entry, R.id.menuName))) entry.performClick();
        }
        AccountSecurityActivity page = next(AccountSecurityActivity.class);
        // The masked number shows the page holds the seed user's phone.
        assertEquals("138*****000", text(page.getWindow().getDecorView(), R.id.cellphone_number));
        return page;
    }

    /** Taps the page's "get code" and returns the code the stand-in sent to the phone. */
    private static String sendCode(Activity page, String phone) throws InterruptedException {
        // The label is read before the tap, so any change to it, the countdown, shows the code
        // went out. Only then is the code fetched for that phone.
        String normal = text(page.getWindow().getDecorView(), R.id.get_verification_code);
        page.findViewById(R.id.get_verification_code).performClick();
        // The button counts down once the code is sent.
        waitUntil("a code sent to " + phone, () -> !normal.equals(text(page.getWindow().getDecorView(), R.id.get_verification_code)));
        return ShopServer.state().smsCode(phone);
    }

    private static void waitForNextScreen() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks without consuming, so next() can still take the started screen.
        waitUntil("the next screen", () -> app.peekNextStartedActivity() != null);
    }

    @Test
    public void phoneNumberIsChangedWithCodesToTheOldAndTheNewPhone() throws Exception {
        openAccountSecurity().findViewById(R.id.rl_modify_mobile_number).performClick();
        BindingPhoneActivity binding = next(BindingPhoneActivity.class);
        assertEquals("请输入138*****000收到的短信验证码", text(binding.getWindow().getDecorView(), R.id.tv_prompt_number));
        type(binding, R.id.input_verification_code, sendCode(binding, PHONE));
        binding.findViewById(R.id.next_step).performClick();
        // Checking the old phone's code is a server round trip, so the next screen is awaited
        // before next() is called.
        waitForNextScreen();

        ChangePhoneNumberActivity change = next(ChangePhoneNumberActivity.class);
        // On this screen, input_verification_code takes the new phone number, not a code.
        type(change, R.id.input_verification_code, NEW_PHONE);
        change.findViewById(R.id.next_step).performClick();
        FillVerificationCodeActivity fill = next(FillVerificationCodeActivity.class);
        type(fill, R.id.input_verification_code, sendCode(fill, NEW_PHONE));
        fill.findViewById(R.id.determine).performClick();

        // Once 修改成功 shows, both the server's seed user and the local database user hold the new
        // number, and the app goes back to MainActivity.
        waitUntil("the phone changed", () -> "修改成功".equals(toastText()));
        assertEquals(NEW_PHONE, seedUser().phone);
        assertEquals(NEW_PHONE, GreenDaoUtils.getInstance().unique().getPhone());
        next(MainActivity.class);
    }

    @Test
    public void wrongCodeForTheOldPhoneIsRefused() throws Exception {
        openAccountSecurity().findViewById(R.id.rl_modify_mobile_number).performClick();
        BindingPhoneActivity binding = next(BindingPhoneActivity.class);
        String code = sendCode(binding, PHONE);
        // Chooses a code that cannot match the sent one: 1111 if the sent code is 0000, otherwise
        // 0000.
        type(binding, R.id.input_verification_code, code.equals("0000") ? "1111" : "0000");
        binding.findViewById(R.id.next_step).performClick();

        waitUntil("the refusal", () -> "验证码错误".equals(toastText()));
        // A refused code starts no further screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void backKeyLeavesTheNewPhonesCodePage() throws Exception {
        logIn();
        // As BindingPhoneActivity starts it once the old phone's code is accepted.
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class,
                new Intent().putExtra(ChangePhoneNumberActivity.KEY_phone, PHONE)).setup().get();
        type(change, R.id.input_verification_code, NEW_PHONE);
        change.findViewById(R.id.next_step).performClick();
        FillVerificationCodeActivity fill = next(FillVerificationCodeActivity.class);
        // Back on the code page finishes it.
        fill.onBackPressed();
        assertTrue(fill.isFinishing());
    }

    @Test
    public void loginPasswordIsChangedWithACodeToThePhone() throws Exception {
        openAccountSecurity().findViewById(R.id.rl_modify_login_password).performClick();
        ModifyzLoginPasswordActivity modify = next(ModifyzLoginPasswordActivity.class);
        assertEquals("请输入138*****000收到的短信验证码", text(modify.getWindow().getDecorView(), R.id.tv_prompt_number));
        type(modify, R.id.input_verification_code, sendCode(modify, PHONE));
        modify.findViewById(R.id.next_step).performClick();
        waitForNextScreen();

        NewLoginPasswordActivity password = next(NewLoginPasswordActivity.class);
        type(password, R.id.input_password_code, "newpass123");
        password.findViewById(R.id.determine).performClick();

        waitUntil("the password changed", () -> "修改成功".equals(toastText()));
        // The new password is stored on the server's seed user, and the app goes back to
        // MainActivity.
        assertEquals("newpass123", seedUser().password);
        next(MainActivity.class);
    }
}
