/*
 * Drives the real launch path under Robolectric. start() follows the intent the splash screen
 * started into MainActivity. The test then checks the main screen's texts and pager, saves a
 * picture of it, and steers it through EventBus messages. The test instance subscribes only around
 * the floating button's click, collecting what that click posts.
 */
package com.torsaria.cmyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.app.splash.SplashActivity;
import com.torsaria.cmyx.model.example.e_message.FabMsg;
import com.torsaria.cmyx.model.example.e_message.NsvMsg;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the manifest's launcher (SplashActivity) goes on to MainActivity and its four tabs.
 * Also the README's start command: it prints the texts the screen shows and saves
 * target/start.png.
 */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * onNsvMsg fills this while the test is registered. JUnit makes a new instance for each test,
     * so the list starts empty.
     */
    private final List<NsvMsg> topRequests = new ArrayList<>();

    @Subscribe
    public void onNsvMsg(NsvMsg msg) {
        topRequests.add(msg);
    }

    /** Starts the app from its launcher intent and returns the screen it lands on. */
    public static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // This is the intent the splash started during setup(). It is null if none was started,
        // and next.getComponent() then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from next keeps any extras the splash put on its intent.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherReachesMainWithItsTabs() throws Exception {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        // Only visible views are collected, so a label inside a hidden view would not count.
        assertTrue(texts.containsAll(List.of("首页", "消息", "购物车", "我的")));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_vp)).getAdapter().getCount());
        // FileOutputStream throws FileNotFoundException if the target directory does not exist,
        // and nothing here creates it.
        screenshot(root, new File("target/start.png"));

        // Because it is posted sticky, EventBus keeps this PagerMsg after delivery and hands it to
        // any later sticky subscriber of that type. The checks follow with no looper run, so
        // MainActivity must switch page and tab during the post.
        EventBus.getDefault().postSticky(new PagerMsg("切换到购物车", 2));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertEquals(R.id.main_tab_cart, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());

        View fab = main.findViewById(R.id.main_fab);
        EventBus.getDefault().post(new FabMsg("设置为可见"));
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Registered only around the click, so topRequests holds just what the click posts. get(0)
        // throws if the click posted no NsvMsg.
        EventBus.getDefault().register(this);
        fab.performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("去顶部", topRequests.get(0).getFab_click_intent());
        EventBus.getDefault().post(new FabMsg("设置为不可见"));
        assertEquals(View.GONE, fab.getVisibility());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        // createBitmap rejects zero sizes, so a root that has not been laid out still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
