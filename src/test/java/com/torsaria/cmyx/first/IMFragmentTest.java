/*
 * Logs the seed user in, opens the messages tab with MineFragmentTest's helpers and compares the
 * chat list with the chats ShopServer's state holds for that user. serverChats() is the reference
 * each test reads. rowTexts() only sees rows laid out on screen. Tests that change the shared chat
 * list put it back afterwards under a lock on the state object, so later tests start from the
 * seeded chats.
 */
package com.torsaria.cmyx.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static com.torsaria.cmyx.first.MineFragmentTest.rowTexts;
import static com.torsaria.cmyx.first.MineFragmentTest.text;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The messages tab: the user's chats with their unread counts, deleting one, the login entry. */
@RunWith(ShopTestRunner.class)
public class IMFragmentTest {

    private static List<ShopState.Chat> serverChats() {
        // Looks the user up by the same phone number logIn() uses, so the reference matches what
        // the logged-in tab asks for.
        ShopState state = ShopServer.state();
        return state.chatsOf(state.userByPhone("13800138000"));
    }

    @Test
    public void listsTheChatsWithTheirUnreadCounts() throws Exception {
        logIn();
        List<ShopState.Chat> chats = serverChats();
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        // rowTexts() reads laid-out rows only. So this count reaching the server's count also
        // requires every chat to be on screen for the checks below.
        waitUntil("the stand-in server's answer", () -> rowTexts(im, R.id.im_cycler, R.id.tv_name).size() == chats.size());
        assertEquals(View.GONE, im.findViewById(R.id.srl_blank).getVisibility());
        List<String> unread = new ArrayList<>();
        int total = 0;
        // The expected unread labels follow the server's order. total only adds chats with a
        // non-zero mid: unread 3 and 2 on shops plus 5 on a mid-0 chat give 5.
        for (ShopState.Chat chat : chats) {
            unread.add(String.valueOf(chat.unread));
            if (chat.mid != 0) total += chat.unread;
        }
        assertEquals(unread, rowTexts(im, R.id.im_cycler, R.id.tv_unread));
        assertTrue(rowTexts(im, R.id.im_cycler, R.id.tv_name).contains(ShopServer.state().store(chats.get(0).mid).name));
        assertTrue(rowTexts(im, R.id.im_cycler, R.id.tv_name).contains("物流通知"));
        // The counts are kept on the device, where the jump menu's badge reads their sum (not the
        // logistics notices' row, which has no shop).
        assertEquals(total, MsgItemModelUtls.getInstance().queryUnreadMessages());
        MenuPopup menu = new MenuPopup(im.getContext());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.unreadMessages).getVisibility());
    }

    @Test
    public void deletesAChat() throws Exception {
        logIn();
        // The seeded chats are copied before the delete so the shared list can be restored at the
        // end.
        List<ShopState.Chat> seeded = new ArrayList<>(ShopServer.state().chats);
        int before = serverChats().size();
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        RecyclerView list = im.findViewById(R.id.im_cycler);
        waitUntil("the stand-in server's answer", () -> rowTexts(im, R.id.im_cycler, R.id.tv_name).size() == before);
        // The second row's name is kept to check afterwards that this shop's row is gone.
        String shop = text(list.getChildAt(1), R.id.tv_name);
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        // Both the server's shrunken list and the success toast are waited for, so the check below
        // sees the list after the delete's answer.
        waitUntil("the stand-in server's answer", () -> serverChats().size() == before - 1 && "删除成功".equals(toastText()));
        assertFalse(rowTexts(im, R.id.im_cycler, R.id.tv_name).contains(shop));
        // The lock on the state object matches the other tests' writes to the shared chat list.
        synchronized (ShopServer.state()) {
            ShopServer.state().chats.clear();
            ShopServer.state().chats.addAll(seeded);
        }
    }

    /** Scrolls the list to its end, then drags it up and lets go, as a finger asking for more does. */
    static void pullUp(View layout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp at x 100 and move from y 1000 to 700, a 300-pixel
        // upward drag on the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void loadMoreShowsTheNextPageAndAResumeStartsAgainFromTheFirst() throws Exception {
        logIn();
        List<ShopState.Chat> added = new ArrayList<>();
        // Ten extra chats for user 1001 on shop 501 make the list longer than the ten rows the
        // first page is expected to hold.
        for (int i = 0; i < 10; i++) {
            ShopState.Chat chat = new ShopState.Chat();
            chat.id = 7100 + i;
            chat.user = 1001;
            chat.mid = 501;
            chat.type = 1;
            chat.content = "第" + i + "条";
            added.add(chat);
        }
        synchronized (ShopServer.state()) {
            ShopServer.state().chats.addAll(added);
        }
        // The finally removes the ten chats even when a wait fails, so the shared state stays as
        // seeded.
        try {
            int all = serverChats().size();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.main_tab_message).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View im = null;
            for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
                // If several IMFragments exist, the last one wins. requireView() throws if its
                // view does not exist yet.
                if (fragment instanceof IMFragment) im = fragment.requireView();
            }
            BaseQuickAdapter<?, ?> chats = (BaseQuickAdapter<?, ?>) ((RecyclerView) im.findViewById(R.id.im_cycler)).getAdapter();
            waitUntil("the first page", () -> chats.getData().size() == 10);
            pullUp(im.findViewById(R.id.refreshLayout), im.findViewById(R.id.im_cycler));
            // After the pull-up, the adapter must hold every chat the server has for the user.
            waitUntil("the second page", () -> chats.getData().size() == all);
            // Pausing and resuming the activity reloads from the first page, so the adapter drops
            // back to ten rows.
            main.pause().resume();
            waitUntil("the first page again", () -> chats.getData().size() == 10);
        } finally {
            synchronized (ShopServer.state()) {
                ShopServer.state().chats.removeAll(added);
            }
        }
    }

    @Test
    public void loggedOutShowsTheLoginEntry() {
        // Without logIn() the tab shows its login entry and message, and the list's refresh layout
        // is gone.
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        assertEquals(View.VISIBLE, im.findViewById(R.id.go_login).getVisibility());
        assertEquals("您还没有登录，无法查看哦~", text(im, R.id.blank_tv));
        assertEquals(View.GONE, im.findViewById(R.id.refreshLayout).getVisibility());
    }
}
