package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the commission tests share: the seed member 1002 logged in, the mine tab's commission panel. */
final class CommissionScreens {

    private CommissionScreens() {
    }

    /** Logs the seed member 爱穿裙子 (1002, fan 1003) in through the phone login, as the app keeps it. */
    static void logInMember() throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        HttpUtils.mobilePhoneLogin("13900139002", "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(answers.get(0).getResult().getToken());
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /** Taps the view of the mine tab's commission panel and returns the screen it starts. */
    static Intent fromMineTab(int id) throws InterruptedException {
        View mine = openTab(R.id.main_tab_mine, MineFragment.class);
        waitUntil("the commission panel", () -> mine.findViewById(R.id.commissionToPager).getVisibility() == View.VISIBLE);
        mine.findViewById(id).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The content of the latest popup; null while none has shown. */
    static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** Waits for a popup holding the view and returns it. */
    static View popupWith(int id) throws InterruptedException {
        waitUntil("a popup", () -> popup() != null && popup().findViewById(id) != null);
        return popup().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position of the list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static ShopState.Member member(int user) {
        return ShopServer.state().members.get(user);
    }
}
