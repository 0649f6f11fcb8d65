/*
 * Drives the account screens under Robolectric against the in-process ShopServer. The flows
 * covered are a WeChat login that must bind a phone by SMS code, a QQ login for a user the server
 * already knows, registration through the policy dialog, SMS code and password, and a password
 * reset that first meets a wrong code and a too-short password. Each test builds its first screen
 * and then follows every started intent with next from LoginActivityTest, filling fields with
 * type. SMS codes are read back from the server state through sentCode. Tests that change shared
 * server state (the openid map, the seed user's password) put it back in a finally block, so later
 * tests meet the seed data again.
 */
package com.torsaria.cmyx.login;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.login.LoginActivityTest.next;
import static com.torsaria.cmyx.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Third-party login with a phone to bind, registering, and resetting a forgotten password. */
@RunWith(ShopTestRunner.class)
public class AccountFlowsTest {

    /**
     * The server records the code asynchronously after the get-code tap, so this waits until the
     * state holds a code for that phone, then reads it again; the value returned is whatever the
     * server holds after the wait.
     */
    static String sentCode(String phone) throws InterruptedException {
        waitUntil("the SMS code", () -> ShopServer.state().smsCode(phone) != null);
        return ShopServer.state().smsCode(phone);
    }

    @Test
    public void weChatLoginBindsAPhoneTheFirstTime() throws Exception {
        // setup() runs create, start and resume, so the views exist and can be clicked at once.
        LoginAfterActivity landing = Robolectric.buildActivity(LoginAfterActivity.class).setup().get();
        landing.findViewById(R.id.login_weixin).performClick();
        // The toast is checked with no wait, so the refusal for the unticked agreement checkbox
        // happens on the tap itself, before any login request.
        assertEquals("请先阅读并勾选以下协议", toastText());
        ((CheckBox) landing.findViewById(R.id.tv_login_after_privacy_policy_checkbox)).setChecked(true);
        landing.findViewById(R.id.login_weixin).performClick();
        // The bind screen starts only after the login answer arrives, so the started intent is
        // awaited before next consumes it.
        waitUntil("the bind screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterBindActivity bind = next(RegisterBindActivity.class);
        type(bind, R.id.input_phone_number, "13800138000");
        bind.findViewById(R.id.get_verification_code).performClick();
        // sentCode waits for the code that the get-code tap just requested for this phone.
        type(bind, R.id.input_validation_code, sentCode("13800138000"));
        bind.findViewById(R.id.btn_bind).performClick();
        // Binding ends with the local GreenDao record logged in and holding the bound phone, and
        // with the login kind kept in the ImageAndPhone preferences.
        waitUntil("logged in", () -> GreenDaoUtils.getInstance().loginStatus());
        assertEquals("13800138000", GreenDaoUtils.getInstance().unique().getPhone());
        assertEquals("WEIXIN", RuntimeEnvironment.getApplication().getSharedPreferences("ImageAndPhone", Context.MODE_PRIVATE).getString("WeiOrQQ", ""));
        // next also asserts that the screen started after the bind is MainActivity.
        next(MainActivity.class);
    }

    @Test
    public void returningQqUserIsBackOnTheMineTabWhichShowsTheUser() throws Exception {
        // The server's private openids map is reached by reflection. An entry keyed by qq- plus
        // this device's ANDROID_ID is pointed at the seed user, so this device's QQ login is
        // answered with an existing account.
        Map<String, ShopState.User> openids = ReflectionHelpers.getField(ShopServer.state(), "openids");
        String openid = "qq-" + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        openids.put(openid, ShopServer.state().userByPhone("13800138000"));
        // The finally block takes the entry out again, so other tests see this openid as unknown.
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View mine = main.get().getWindow().getDecorView();
            mine.findViewById(R.id.main_tab_mine).performClick();
            // The resume's refresh comes and goes before the login.
            BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.recommendRecycle)).getAdapter();
            // The goods are awaited, the looper is advanced 300 ms, and the goods are awaited
            // again, so the refresh posted by resume has ended before the login tap.
            waitUntil("the recommended goods", () -> !goods.getData().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            waitUntil("the refreshed goods", () -> !goods.getData().isEmpty());
            mine.findViewById(R.id.qq_login).performClick();
            waitUntil("logged in", () -> GreenDaoUtils.getInstance().loginStatus());
            // The QQ login leaves MainActivity running instead of finishing it.
            assertFalse(main.get().isFinishing());
            // MainActivity is singleTask: the system pauses it, hands it the intent and resumes it.
            Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            main.pause().newIntent(back).resume();
            // Page 3 of the pager is the mine tab, so the new intent brings the user back to it.
            assertEquals(3, ((ViewPager) main.get().findViewById(R.id.main_vp)).getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // After another 300 ms the mine tab's middle text shows the seed user's nickname,
            // which is the same one the password login test reads from GreenDao.
            waitUntil("the user on the mine tab", () -> "好物买家".equals(((TextView) mine.findViewById(R.id.middleTextView)).getText().toString()));
        } finally {
            // Removing the key restores the map even when an assertion above failed.
            openids.remove(openid);
        }
    }

    @Test
    public void registerWithAnSmsCodeAndAPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        NewUserRegisterDialogActivity register = next(NewUserRegisterDialogActivity.class);
        // Idling lets the policy dialog fragment attach, so getFragments().get(0) finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog stores true under inLineWithPolicy through SPStaticUtils.
        register.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.dialog_tv_sure).performClick();
        assertTrue(com.torsaria.cmyx.utils.code.SPStaticUtils.getBoolean("inLineWithPolicy"));
        type(register, R.id.input_phone_number, "13900000001");
        register.findViewById(R.id.btn_the_next_step).performClick();
        RegisteVerificationCodeActivity code = next(RegisteVerificationCodeActivity.class);
        // Here the code is sent by the resend button on the code screen, not by the phone screen.
        code.findViewById(R.id.btn_to_resend).performClick();
        type(code, R.id.input_verification_code, sentCode("13900000001"));
        code.findViewById(R.id.btn_determine).performClick();
        // The password screen starts only after the server accepts the code, so its intent is
        // awaited first.
        waitUntil("the password screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterPasswordActivity password = next(RegisterPasswordActivity.class);
        Button done = password.findViewById(R.id.btn_determine);
        type(password, R.id.input_password_code, "123456");
        // Digits only (123456) leave the done button in one colour, and abc123 changes it. Six
        // characters mixing letters and digits pass the rules, and setText is enough because it
        // fires the field's text watchers.
        int gray = done.getCurrentTextColor();
        type(password, R.id.input_password_code, "abc123");
        assertNotEquals("letters and digits, 6 or more, pass the rules", gray, done.getCurrentTextColor());
        done.performClick();
        // The account is created by the server asynchronously, and the password is kept in the
        // server state exactly as typed.
        waitUntil("registered", () -> ShopServer.state().userByPhone("13900000001") != null);
        assertEquals("abc123", ShopServer.state().userByPhone("13900000001").password);
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // The server's own user object is held, so its password can be read after the reset and
        // written back in finally.
        ShopState.User user = ShopServer.state().userByPhone("13800138000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        PasswordForgetdActivity forgot = next(PasswordForgetdActivity.class);
        type(forgot, R.id.ed_input_phone_number, "13800138000");
        forgot.findViewById(R.id.btn_the_next_step).performClick();
        PasswordVerificationActivity verify = next(PasswordVerificationActivity.class);
        verify.findViewById(R.id.btn_get_verification_code).performClick();
        // The typed code is sure to differ from the one sent. If the server sent 0000 the test
        // types 1111, and otherwise 0000; a sent 4821, for example, gives 0000.
        type(verify, R.id.ed_input_validation_code, "0000".equals(sentCode("13800138000")) ? "1111" : "0000");
        verify.findViewById(R.id.btn_the_next_step).performClick();
        waitUntil("a wrong code refused", () -> "验证码错误".equals(toastText()));
        // The real code is read directly, since sentCode has already waited for it.
        type(verify, R.id.ed_input_validation_code, ShopServer.state().smsCode("13800138000"));
        verify.findViewById(R.id.btn_the_next_step).performClick();
        waitUntil("the reset screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PasswordResetActivity reset = next(PasswordResetActivity.class);
        try {
            // On the reset screen the new password goes into the field with id
            // ed_input_validation_code. abc1 has 4 characters, below the 6 to 20 named in the
            // refusal toast.
            type(reset, R.id.ed_input_validation_code, "abc1");
            reset.findViewById(R.id.btn_complete).performClick();
            waitUntil("a short password refused", () -> "请输入6-20位的密码(字母和数字组合)".equals(toastText()));
            // The refused attempt leaves the server password at its seed value.
            assertEquals("abc12345", user.password);
            type(reset, R.id.ed_input_validation_code, "newpass88");
            reset.findViewById(R.id.btn_complete).performClick();
            waitUntil("back to log in", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            next(LoginActivity.class);
            assertEquals("newpass88", user.password);
        } finally {
            // The seed password is restored even if the reset succeeded or failed halfway, since
            // other tests log in with it.
            user.password = "abc12345";
        }
    }
}
