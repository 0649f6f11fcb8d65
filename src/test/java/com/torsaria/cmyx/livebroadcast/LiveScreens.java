package com.torsaria.cmyx.livebroadcast;

import static com.torsaria.cmyx.TestSupport.waitFor;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.jwebsocket.im.JWebSocketClientService;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.stubserver.ChatApi;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the live tests share: logging a seed user in, the next screen, the live state put back. */
public final class LiveScreens {

    public static final String BUYER = "13800138000";
    public static final String PROFESSIONAL_ANCHOR = "13900139002";
    public static final String PERSONAL_ANCHOR = "13900139003";
    private static final Map<Integer, ServiceController<JWebSocketClientService>> sockets = new LinkedHashMap<>();

    private LiveScreens() {
    }

    /** Logs a seed user in through the phone login and keeps the user as the login screen does. */
    public static void logIn(String phone) throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        HttpUtils.mobilePhoneLogin(phone, "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        PhoneLoginResult result = answers.get(0).getResult();
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(result.getToken());
        user.setIsLogin(true);
        user.setUserid(result.getID());
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /**
     * Logs the user in and does the system's part (as ChatActivityTest): runs a socket service, which
     * logs its connection in as the user, and hands its binder to the MainActivity started next.
     * Each service's frames reach the app's MainActivity. restore() stops them.
     */
    public static void onSocket(String phone) throws InterruptedException {
        logIn(phone);
        int user = GreenDaoUtils.getInstance().unique().getUserid();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<JWebSocketClientService> socket = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        sockets.put(user, socket);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class), socket.get().onBind(null));
        waitUntil("the websocket login", () -> ChatApi.get().online(user));
    }

    /** The screen the app started last, which must be of the given class, started with its intent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Row i of a list, laid out first where the list has not been (as in a popup). */
    public static View row(RecyclerView list, int i) {
        if (list.getChildCount() <= i) {
            list.forceLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        if (list.getChildAt(i) == null) throw new AssertionError("row " + i + ": children " + list.getChildCount()
                + ", items " + list.getAdapter().getItemCount() + ", size " + list.getWidth() + "x" + list.getHeight()
                + ", manager " + list.getLayoutManager() + ", attached " + list.isAttachedToWindow());
        return list.getChildAt(i);
    }

    /** The content of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                type.getDeclaredField(name);
                break;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) throw e;
            }
        }
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Logs the anchor in and taps the mine tab's entry named name (the anchor's entries come with the user's data). */
    public static void openMineEntry(String phone, String name) throws Exception {
        logIn(phone);
        View mine = com.torsaria.cmyx.first.MineFragmentTest.openTab(com.torsaria.cmyx.R.id.main_tab_mine, com.torsaria.cmyx.first.MineFragment.class);
        RecyclerView services = mine.findViewById(com.torsaria.cmyx.R.id.serviceManagementRecycle);
        com.torsaria.cmyx.TestSupport.waitUntil("the entry " + name, () -> entry(services, name) != null);
        click(entry(services, name));
    }

    private static View entry(RecyclerView services, String name) {
        for (int i = 0; i < services.getChildCount(); i++) {
            if (name.equals(text(services.getChildAt(i), com.torsaria.cmyx.R.id.menuName))) return services.getChildAt(i);
        }
        return null;
    }

    /** Puts the live state back as seeded (the tests' applications, rooms, follows, withdrawals); stops the sockets. */
    public static void restore() throws Exception {
        for (Map.Entry<Integer, ServiceController<JWebSocketClientService>> socket : sockets.entrySet()) {
            socket.getValue().destroy();
            ChatApi.get().disconnect(socket.getKey());
        }
        sockets.clear();
        ShopState state = ShopServer.state();
        ShopState.Live seed;
        try (FileReader in = new FileReader("stubs/server/seed.json")) {
            seed = new Gson().fromJson(new Gson().fromJson(in, JsonObject.class).get("live"), ShopState.Live.class);
        }
        synchronized (state) {
            ShopState.Live live = state.live;
            live.applications.clear();
            live.applications.addAll(seed.applications);
            live.rooms.clear();
            live.rooms.addAll(seed.rooms);
            live.personalGoods.clear();
            live.personalGoods.addAll(seed.personalGoods);
            live.follows.clear();
            live.follows.addAll(seed.follows);
            live.orders.clear();
            live.orders.addAll(seed.orders);
            live.accounts.clear();
            live.accounts.addAll(seed.accounts);
            live.withdrawals.clear();
            live.withdrawals.addAll(seed.withdrawals);
        }
    }
}
