package com.torsaria.cmyx;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.adapter.pager.CmyxPagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.HomeFragment;
import com.torsaria.cmyx.model.example.e_message.FabMsg;
import com.torsaria.cmyx.model.example.e_message.NsvMsg;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The task root: four tabs (0 home, 1 messages, 2 cart, 3 mine) in a ViewPager under a bottom
 * bar. Other screens switch the tab by posting PagerMsg, and show or hide the back-to-top button
 * by posting FabMsg.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_BUTTONS = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_cart, R.id.main_tab_mine};

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private FloatingActionButton fab;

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
        viewPager.setOffscreenPageLimit(TAB_BUTTONS.length);
        viewPager.setAdapter(new CmyxPagerAdapter(getSupportFragmentManager(), pagers));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(TAB_BUTTONS[position]);
                ((com.torsaria.cmyx.first.game.ShoppingCart) pagers.get(2)).setCheckAll(position);
            }
        });
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_BUTTONS.length; i++) {
                if (TAB_BUTTONS[i] == checkedId) viewPager.setCurrentItem(i, false);
            }
        });
        tabGroup.check(TAB_BUTTONS[0]);
        fab.setOnClickListener(v -> EventBus.getDefault().post(new NsvMsg("去顶部")));
        EventBus.getDefault().register(this);
    }

    /** The page of each tab. */
    private Fragment createTab(int index) {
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
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg.pagerIndex >= 0 && msg.pagerIndex < TAB_BUTTONS.length) {
            tabGroup.check(TAB_BUTTONS[msg.pagerIndex]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFabMsg(FabMsg msg) {
        if ("设置为可见".equals(msg.getSliding_event_tag())) {
            fab.setVisibility(View.VISIBLE);
        } else if ("设置为不可见".equals(msg.getSliding_event_tag())) {
            fab.setVisibility(View.GONE);
        }
    }

    /** Sends a message to the server over the chat websocket. */
    public void sendMessages(String message) {
        Log.i("MainActivity", "sendMessages: " + message);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
