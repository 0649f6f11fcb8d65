/*
 * Covers the settings screen reached from the mine tab's settings button. Before each test the
 * instance registers on the default EventBus and collects the text of every ClientMsgRTS posted,
 * so tests can check what log-out and account cancellation send for the chat link. The local user
 * record in GreenDao and the "guess you like" preference are checked directly. After each test it
 * unregisters and removes any sticky ClientMsgRTS, so nothing of this test's is left in the shared
 * default bus.
 */
package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.settting.Screens.logIn;
import static com.torsaria.cmyx.settting.Screens.mineTab;
import static com.torsaria.cmyx.settting.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.ClientMsgRTS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings hub from the mine tab: log out, cancel the account, the "guess you like" switch. */
@RunWith(ShopTestRunner.class)
public class SettingsActivityTest {

    /** What the screens hand to MainActivity for the chat link. */
    private final List<String> toChatLink = new ArrayList<>();

    /**
     * EventBus finds this method by its annotation and calls it for each ClientMsgRTS posted while
     * this instance is registered.
     */
    @Subscribe
    public void onClientMsg(ClientMsgRTS msg) {
        toChatLink.add(msg.msg);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClientMsgRTS.class);
    }

    private static SettingsActivity openSettings() throws InterruptedException {
        logIn();
        mineTab().findViewById(R.id.settingBtn).performClick();
        return next(SettingsActivity.class);
    }

    @Test
    public void logOutTellsTheChatLinkAndForgetsTheUser() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.log_out).performClick();

        // The exact JSON text is compared, so any change in the message's key order or spacing
        // breaks this check. "out" is "1" for a plain log-out.
        assertTrue(toChatLink.contains("{\"action\":\"userOffLine\",\"way\":\"app\",\"params\":{\"out\":\"1\"}}"));
        UserModel user = GreenDaoUtils.getInstance().unique();
        assertFalse(user.getIsLogin());
        // Log-out clears the token as well as the login flag, so the stored user can no longer
        // authenticate.
        assertNull(user.getToken());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancellingTheAccountLogsOutTheSameWay() throws Exception {
        SettingsActivity settings = openSettings();
        // The cancellation row closes settings as it opens the cancellation screen, so isFinishing
        // is checked before that screen is built.
        settings.findViewById(R.id.rl_cancellation_of_account).performClick();
        assertTrue(settings.isFinishing());
        CancellationOfAccountActivity cancel = next(CancellationOfAccountActivity.class);
        cancel.findViewById(R.id.cancellation_of_account_button).performClick();

        // Only the "out" value is matched, here "2" for a cancelled account. If no message
        // matches, the collected messages are printed with the failure.
        assertTrue(toChatLink.toString(), toChatLink.stream().anyMatch(msg -> msg.contains("\"out\":\"2\"")));
        assertFalse(GreenDaoUtils.getInstance().unique().getIsLogin());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void guessYouLikeSwitchIsKept() throws Exception {
        SettingsActivity settings = openSettings();
        Switch like = settings.findViewById(R.id.switch_icon_like);
        assertTrue(like.isChecked());
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The read defaults to true, so the assertion passes only if "isLike" was actually written
        // as false, not merely left unset.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GuessYouLikeIt", 0).getBoolean("isLike", true));
    }
}
