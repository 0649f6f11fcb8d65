/*
 * Walks through changing the skin: from the mine tab's service list to the skin list, into one
 * skin's details, applying it, coming back, and restoring the default. Skins are pages of a
 * ViewPager inside the banner view, so page() turns the pager and then finds the page by its title
 * among the pager's children. The skin in use is read back from SkinPreference and from the
 * SPStaticUtils key "currentlyUsingSkin", which noSkinInUse removes after each test. The main
 * looper is idled for 1500 ms wherever the success text must appear.
 */
package com.torsaria.cmyx.skin;

import static com.torsaria.cmyx.store.StoreScreens.next;
import static com.torsaria.cmyx.store.StoreScreens.tap;
import static com.torsaria.cmyx.store.StoreScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.widght.skin.CustomSDCardLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import skin.support.utils.SkinPreference;

/** Changing the app's skin from the mine tab, and back to the default. */
@RunWith(ShopTestRunner.class)
public class SkinActivityTest {

    @After
    public void noSkinInUse() {
        // utilcode keeps its preferences object from test to test.
        SPStaticUtils.remove("currentlyUsingSkin");
    }

    /** The banner's page showing the skin of that title, turned to. */
    static View page(SkinActivity skins, int position, String title) {
        // The banner's first child is taken to be its ViewPager. The cast fails if the banner lays
        // out anything else first.
        ViewPager pager = (ViewPager) ((ViewGroup) skins.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position);
        // Idling lets the pager lay out the pages around the new position before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager holds several pages as children, and their order need not follow position, so
        // the page is found by its title rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.title).equals(title)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void aSkinIsAppliedAndTheDefaultRestored() throws Exception {
        View mine = MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class);
        tap(mine.findViewById(R.id.serviceManagementRecycle), "主题换肤");
        SkinActivity skins = next(SkinActivity.class);
        View space = page(skins, 1, "漫游太空主题");
        assertEquals(View.GONE, space.findViewById(R.id.using).getVisibility());

        space.performClick();
        ShadowActivity.IntentForResult request = shadowOf(skins).getNextStartedActivityForResult();
        // The request code is what the list uses to recognise the details screen's answer when it
        // comes back.
        assertEquals(SkinActivity.const_code, request.requestCode);
        // The details screen is built from the list's own request intent, so it gets the same
        // extras the list sent.
        SkinDetailsActivity details = Robolectric.buildActivity(SkinDetailsActivity.class, request.intent).setup().get();
        assertEquals("漫游太空主题", text(details, R.id.title));
        assertEquals("使用皮肤", text(details, R.id.btn_using_skin));

        details.findViewById(R.id.btn_using_skin).performClick();
        // The skin name is already set right after the click. The success text and the button
        // label change only after the 1500 ms idle below.
        assertEquals("space.skin", SkinPreference.getInstance().getSkinName());
        // The copy in the skin folder is what stays in use (the app's own file loader).
        assertEquals(CustomSDCardLoader.SKIN_LOADER_STRATEGY_SDCARD, SkinPreference.getInstance().getSkinStrategy());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("皮肤设置成功", text(details, R.id.set_skin_success));
        assertEquals("恢复默认", text(details, R.id.btn_using_skin));

        // Back on the list, the skin's page says it is in use.
        details.findViewById(R.id.return_pager).performClick();
        assertTrue(details.isFinishing());
        // Delivering the details screen's result to the list is what makes the list mark this
        // skin's page as in use.
        shadowOf(skins).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("space.skin", shadowOf(details).getResultIntent().getStringExtra(SkinDetailsActivity.KEY_skin_name));
        assertEquals(View.VISIBLE, page(skins, 1, "漫游太空主题").findViewById(R.id.using).getVisibility());

        // The same skin's page offers the default back.
        page(skins, 1, "漫游太空主题").performClick();
        // The list again starts the details screen for a result, and the screen is built from that
        // intent.
        SkinDetailsActivity again = Robolectric.buildActivity(SkinDetailsActivity.class,
                shadowOf(skins).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("恢复默认", text(again, R.id.btn_using_skin));
        again.findViewById(R.id.btn_using_skin).performClick();
        // Restoring the default leaves SkinPreference with an empty skin name.
        assertEquals("", SkinPreference.getInstance().getSkinName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("恢复默认成功", text(again, R.id.set_skin_success));
        assertEquals("使用皮肤", text(again, R.id.btn_using_skin));
        // After the restore, the app's own preference holds "cmyx" rather than having the key
        // removed.
        assertEquals("cmyx", SPStaticUtils.getString("currentlyUsingSkin"));
    }
}
