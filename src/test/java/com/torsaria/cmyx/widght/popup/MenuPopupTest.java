/*
 * Starts MainActivity, stores three message records, and opens MenuPopup anchored to the main
 * tabs. It checks that the unread badge is shown, then taps the person entry. The tap must start
 * MainActivity and move the running activity's main pager to index 3.
 */
package com.torsaria.cmyx.widght.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.StartTest;
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.bingoogolapple.badgeview.BGABadgeView;

/** The jump menu that the inner screens open: back to a tab of MainActivity, with the unread count. */
@RunWith(ShopTestRunner.class)
public class MenuPopupTest {

    @Test
    public void jumpsToTheTabAndShowsTheUnreadCount() {
        MainActivity main = StartTest.start();
        MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(501L, 2));
        MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(502L, 3));
        MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(0L, 4));
        MenuPopup menu = new MenuPopup(main);
        menu.showPopupWindow(main.findViewById(R.id.main_tabs));
        BGABadgeView badge = menu.findViewById(R.id.unreadMessages);
        assertEquals(View.VISIBLE, badge.getVisibility());

        menu.findViewById(R.id.ll_menu_person).performClick();
        // shadowOf(main) reads the intents started from the main activity itself, so this checks
        // that the popup's tap started MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The check reads the pager of the activity already on screen, so the tab change must take
        // effect there, not only in the started intent.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }
}
