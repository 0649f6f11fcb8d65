package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the settings tests share: the seed user logged in, the mine tab, the next screen. */
final class Screens {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "abc12345";

    private Screens() {
    }

    /** Logs the seed user in through the phone login and keeps the user as the login screen does. */
    static void logIn() throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        HttpUtils.mobilePhoneLogin(PHONE, PASSWORD, "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        PhoneLoginResult result = answers.get(0).getResult();
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(result.getToken());
        user.setIsLogin(true);
        user.setUserid(result.getID());
        user.setPhone(result.getPhone());
        user.setNickname(result.getNickname());
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /** The seed user as the stand-in holds it. */
    static User seedUser() {
        for (String phone : new String[]{PHONE, "19912345678"}) {
            User user = ShopServer.state().userByPhone(phone);
            if (user != null) return user;
        }
        throw new AssertionError("no seed user");
    }

    /** Puts back what the tests change of the seed user. */
    static void restoreSeedUser() {
        User user = seedUser();
        user.phone = PHONE;
        user.password = PASSWORD;
        user.nickname = "好物买家";
        user.avatar = "";
    }

    /** MainActivity on its mine tab. */
    static View mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return fragment.requireView();
        }
        throw new AssertionError("no MineFragment in MainActivity");
    }

    /** The screen the app started last, which must be of the given class, started with its intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }
}
