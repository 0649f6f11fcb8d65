/*
 * Tests phone logins opened from the mine tab: by password, by SMS code, and the refusals for
 * empty fields and a wrong password. It also holds the helpers next, type and openFromMine, which
 * other test classes import. next follows the intent the previous screen started and builds the
 * activity it names, and type fills a field by id. Login results arrive asynchronously, so the
 * tests wait on the GreenDao login status before asserting on it.
 */
package com.torsaria.cmyx.login;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.utils.code.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torsaria.cmyx.first.MineFragmentTest.openTab;

/** Log in with phone and password or SMS code, from the mine tab. */
@RunWith(ShopTestRunner.class)
public class LoginActivityTest {

    /** Follows the intent the last screen started. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity takes the intent off the application's queue, so each started
        // screen can be followed once; later calls see the intents started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the intent hands the new screen its extras, and setup() makes it ready to
        // click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * setText fires the field's text watchers, so screens that react to typing, such as the
     * password button colour, update without key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static LoginActivity openFromMine() {
        // openTab comes from MineFragmentTest; the phone-login button on the returned tab starts
        // LoginActivity, which next then builds.
        openTab(R.id.main_tab_mine, MineFragment.class).findViewById(R.id.phone_login).performClick();
        return next(LoginActivity.class);
    }

    @Test
    public void passwordLoginKeepsTheUserAndTheLastLogin() throws Exception {
        LoginActivity login = openFromMine();
        type(login, R.id.login_phone, "13800138000");
        type(login, R.id.login_password, "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("logged in", () -> GreenDaoUtils.getInstance().loginStatus());
        assertEquals("好物买家", GreenDaoUtils.getInstance().unique().getNickname());
        // A password login is recorded as phone under WeiOrQQ, while the WeChat flow records
        // WEIXIN.
        assertEquals("phone", RuntimeEnvironment.getApplication().getSharedPreferences("ImageAndPhone", Context.MODE_PRIVATE).getString("WeiOrQQ", ""));
        // The login screen finishes itself once the login succeeds.
        assertTrue(login.isFinishing());
        // The password is not kept as it was typed, yet a reset to it is still refused.
        assertNotEquals("abc12345", SPStaticUtils.getString(String.valueOf(GreenDaoUtils.getInstance().unique().getUserid())));
        // The reset screen is built without an intent. The toast is asserted with no wait, so
        // reusing the old password is refused on the screen itself, by comparing against what the
        // login kept.
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        type(reset, R.id.ed_input_validation_code, "abc12345");
        reset.findViewById(R.id.btn_complete).performClick();
        assertEquals("新密码不能和旧密码相同", toastText());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity login = openFromMine();
        // login_switch turns the screen to SMS-code mode, which shows the get-code button and the
        // code field used below.
        login.findViewById(R.id.login_switch).performClick();
        type(login, R.id.login_phone, "13800138000");
        login.findViewById(R.id.login_get_code).performClick();
        // The code is produced asynchronously on the server after the tap, so it is awaited before
        // being typed.
        waitUntil("the code sent", () -> ShopServer.state().smsCode("13800138000") != null);
        type(login, R.id.login_sms_code, ShopServer.state().smsCode("13800138000"));
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("logged in", () -> GreenDaoUtils.getInstance().loginStatus());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = openFromMine();
        // The fields are checked in order: with both empty the phone message shows first, and the
        // password message shows only once a phone is typed. Both are immediate.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入您的手机号", toastText());
        type(login, R.id.login_phone, "13800138000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", toastText());
        type(login, R.id.login_password, "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password passes the local checks and is refused by the server, so its toast is
        // awaited.
        waitUntil("the server's answer", () -> "账号或密码错误".equals(toastText()));
        // The refusal leaves GreenDao logged out.
        assertFalse(GreenDaoUtils.getInstance().loginStatus());
    }
}
