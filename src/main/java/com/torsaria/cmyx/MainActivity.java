/*
 * Hosts the four tab pages in a ViewPager kept in step with a RadioGroup, and links the chat
 * websocket service to the rest of the app through EventBus. Screens post ClientMsgRTS to send
 * text out. Frames arrive by broadcast, are parsed in receive and are posted again as HostResult
 * or ServiceReturnResult, with unread counts updated for action 103. The service is started as
 * well as bound, so it keeps running after the unbind in onDestroy.
 */
package com.torsaria.cmyx;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.adapter.pager.CmyxPagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.google.gson.Gson;
import com.torsaria.cmyx.first.HomeFragment;
import com.torsaria.cmyx.first.jwebsocket.im.JWebSocketClientService;
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.model.example.e_message.FabMsg;
import com.torsaria.cmyx.model.example.e_message.NsvMsg;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.MsgRefreshListEvent;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.result.event.MsgItemEventRTS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The task root: four tabs (0 home, 1 messages, 2 cart, 3 mine) in a ViewPager under a bottom
 * bar. Other screens switch the tab by posting PagerMsg, and show or hide the back-to-top button
 * by posting FabMsg.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab index i maps to TAB_BUTTONS[i]. Both listeners in onCreate rely on this, so the order
     * here must match createTab's indexes.
     */
    private static final int[] TAB_BUTTONS = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_cart, R.id.main_tab_mine};

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private FloatingActionButton fab;
    /**
     * Null until the binding connects and again after a disconnect. sendMessages and onResume
     * check it, so messages posted while it is null are dropped.
     */
    private JWebSocketClientService socketService;
    private final ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the binder is of another type, socketService stays null.
            if (service instanceof JWebSocketClientService.JWebSocketClientBinder) {
                socketService = ((JWebSocketClientService.JWebSocketClientBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Frames from the service arrive as the "message" extra of the action this receiver is
            // registered for in onCreate.
            receive(intent.getStringExtra("message"));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.main_vp);
        tabGroup = findViewById(R.id.main_tabs);
        fab = findViewById(R.id.main_fab);
        ArrayList<Fragment> pagers = new ArrayList<>();
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            pagers.add(createTab(i));
        }
        // A limit equal to the tab count keeps all four pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(TAB_BUTTONS.length);
        viewPager.setAdapter(new CmyxPagerAdapter(getSupportFragmentManager(), pagers));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager to bar. Checking the button fires the bar listener, which calls
                // setCurrentItem on the page already shown, so the two listeners stop after one
                // round. The cast below needs pagers.get(2) to be the ShoppingCart made by
                // createTab's default branch.
                tabGroup.check(TAB_BUTTONS[position]);
                ((com.torsaria.cmyx.first.game.ShoppingCart) pagers.get(2)).setCheckAll(position);
            }
        });
        // Bar to pager: finds the index of the checked id. Passing false for smooth scroll jumps
        // straight to the page.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_BUTTONS.length; i++) {
                if (TAB_BUTTONS[i] == checkedId) viewPager.setCurrentItem(i, false);
            }
        });
        // Marks the home button to match the pager's starting page 0.
        tabGroup.check(TAB_BUTTONS[0]);
        // The button only posts NsvMsg; whichever page subscribes does the scrolling.
        fab.setOnClickListener(v -> EventBus.getDefault().post(new NsvMsg("去顶部")));
        EventBus.getDefault().register(this);
        registerReceiver(messageReceiver, new IntentFilter("com.torsaria.cmyx.message.content"));
        Intent socket = new Intent(this, JWebSocketClientService.class);
        // Starting the service before binding it lets it outlive this activity's binding.
        startService(socket);
        bindService(socket, socketConnection, BIND_AUTO_CREATE);
    }

    /** The page of each tab. */
    private Fragment createTab(int index) {
        // Indexes 0, 1 and 3 get their own pages; 2, and any other value, gets the cart.
        switch (index) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return com.torsaria.cmyx.first.IMFragment.newInstance();
            case 3:
                return com.torsaria.cmyx.first.MineFragment.newInstance();
            default:
                return com.torsaria.cmyx.first.game.ShoppingCart.newInstance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPagerMsg(PagerMsg msg) {
        // The handler is sticky, so a PagerMsg posted before this activity registered is still
        // delivered. Removing it stops the same event from being delivered again on a later
        // register.
        EventBus.getDefault().removeStickyEvent(msg);
        // A QQ or WeChat login's "重新认证" is for the mine tab, which reloads; the tab shown stays.
        if (!"重新认证".equals(msg.className) && msg.pagerIndex >= 0 && msg.pagerIndex < TAB_BUTTONS.length) {
            // An index outside 0 to 3 is skipped here, so it cannot throw.
            tabGroup.check(TAB_BUTTONS[msg.pagerIndex]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFabMsg(FabMsg msg) {
        // Any other tag leaves the button as it is. This sticky event is not removed, so the last
        // one posted is delivered again whenever the activity registers.
        if ("设置为可见".equals(msg.getSliding_event_tag())) {
            fab.setVisibility(View.VISIBLE);
        } else if ("设置为不可见".equals(msg.getSliding_event_tag())) {
            fab.setVisibility(View.GONE);
        }
    }

    /** Sends a message to the server over the chat websocket. */
    public void sendMessages(String message) {
        Log.i("MainActivity", "sendMessages: " + message);
        // Sends only when the service is bound and its client exists and is open; otherwise the
        // message is dropped and nothing is queued.
        if (socketService != null && socketService.client != null && socketService.client.isOpen()) {
            socketService.client.send(message);
        }
    }

    /** What the screens post for the server goes over the websocket. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onClientMsg(ClientMsgRTS msg) {
        // Removed for the same reason as in onPagerMsg, so one message is not sent twice.
        EventBus.getDefault().removeStickyEvent(msg);
        sendMessages(msg.msg);
    }

    /** Back from logging in, the open connection logs in too (the service logs in when it opens). */
    @Override
    protected void onResume() {
        super.onResume();
        if (socketService != null) socketService.login();
    }

    /**
     * A frame from the server: a live room's ("live" key) becomes HostResult; any other, the
     * chat's ServiceReturnResult. A shop's message (103) counts as unread for its shop until its
     * chat is read, and refreshes the messages tab.
     */
    private void receive(String message) {
        // Text that org.json cannot read as an object returns early, so only JSON objects reach
        // Gson below.
        try {
            if (new JSONObject(message).has("live")) {
                EventBus.getDefault().post(new Gson().fromJson(message, HostResult.class));
                return;
            }
        } catch (JSONException e) {
            return;
        }
        ServiceReturnResult result = new Gson().fromJson(message, ServiceReturnResult.class);
        // A 103 from a sender whose fd is not 0 raises that sender's stored unread count by one.
        // For example, a stored 2 is written back as a row with 3.
        if (result.getAction() == 103 && result.getFromUserFd() != 0) {
            int mid = result.getFromUserFd();
            MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel((long) mid, MsgItemModelUtls.getInstance().queryUnreadMessages(mid) + 1));
        }
        // Posted for every non-live frame, after any count has been written.
        EventBus.getDefault().post(result);
        if (result.getAction() == 103) {
            // The total unread count and a list refresh are posted for every 103, including one
            // whose fd is 0 and so changed no count.
            EventBus.getDefault().post(new MsgItemEventRTS(MsgItemModelUtls.getInstance().queryUnreadMessages()));
            EventBus.getDefault().post(new MsgRefreshListEvent());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration, the receiver and the binding made in onCreate, before
        // calling super.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(messageReceiver);
        unbindService(socketConnection);
        super.onDestroy();
    }
}
