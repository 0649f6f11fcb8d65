/*
 * Tests the anchor's finished-broadcasts list, one broadcast's figures grid, and deleting
 * broadcasts against the stub server. Each test opens the list from the mine tab as the personal
 * anchor and waits on adapter counts, because the data loads asynchronously. A deletion is checked
 * twice: in the server's room list by id, and by the empty-page layout becoming visible. The
 * second test first seeds a copy of room 69 so that two deletes can be issued back to back.
 */
package com.torsaria.cmyx.live2;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.openMineEntry;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.row;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.text;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.livebroadcast.LiveScreens;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The anchor's finished broadcasts: the list, one broadcast's figures, deleting one. */
@RunWith(ShopTestRunner.class)
public class LiveDataActivityTest {

    @After
    public void restore() throws Exception {
        LiveScreens.restore();
    }

    /**
     * Reads each grid cell as its term and value joined by a space, so the whole grid can be
     * compared with one list equality; an empty adapter gives an empty list.
     */
    private static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            cells.add(text(row(grid, i), R.id.term) + " " + text(row(grid, i), R.id.data));
        }
        return cells;
    }

    @Test
    public void anchorReadsABroadcastsFiguresAndDeletesIt() throws Exception {
        openMineEntry(LiveScreens.PERSONAL_ANCHOR, "直播数据");
        LiveDataActivity sessions = next(LiveDataActivity.class);
        RecyclerView list = sessions.findViewById(R.id.recyclerView);
        waitUntil("the finished broadcasts", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("小鹿的直播", text(row(list, 0), R.id.name));

        // The detail button of the only row opens the statistics screen for that broadcast.
        click(row(list, 0).findViewById(R.id.deity));
        LiveStatisticsActivity figures = next(LiveStatisticsActivity.class);
        RecyclerView grid = figures.findViewById(R.id.recyclerView);
        waitUntil("the figures", () -> grid.getAdapter().getItemCount() == 8);
        assertEquals("小鹿的直播间", text(figures.getWindow().getDecorView(), R.id.nickname));
        // There are eight cells in a fixed order, and the last two show -- in place of a value.
        assertEquals(List.of("观看次数 64", "最高在线人数 21", "平均观看时长 300秒", "直播间浏览次数 64",
                "新增粉丝数 9", "商品点击次数 27", "引导成交数 --", "引导成交金额 --"), cells(grid));

        // Taps delete on the list screen that is still alive under the statistics screen; row 0 is
        // still the same broadcast.
        click(row(list, 0).findViewById(R.id.delete));
        // Success is read from the server state by room id 69 rather than from the UI.
        waitUntil("the broadcast deleted", () -> ShopServer.state().live.rooms.stream().noneMatch(r -> r.id == 69));
        waitUntil("the empty page", () -> sessions.findViewById(R.id.bLayout).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void deletingTwoBroadcastsInARowRemovesBoth() throws Exception {
        ShopState state = ShopServer.state();
        synchronized (state) {
            // A Gson round trip makes a deep copy of room 69, so the added room shares no mutable
            // objects with the original; only its id changes, to 9069.
            ShopState.Room second = new Gson().fromJson(new Gson().toJson(
                    state.live.rooms.stream().filter(r -> r.id == 69).findFirst().get()), ShopState.Room.class);
            second.id = 9069;
            state.live.rooms.add(second);
        }
        openMineEntry(LiveScreens.PERSONAL_ANCHOR, "直播数据");
        LiveDataActivity sessions = next(LiveDataActivity.class);
        RecyclerView list = sessions.findViewById(R.id.recyclerView);
        waitUntil("the finished broadcasts", () -> list.getAdapter().getItemCount() == 2);

        // The two taps come one after the other without waiting in between, so the second delete
        // is issued while the first may still be pending.
        row(list, 0).findViewById(R.id.delete).performClick();
        row(list, 1).findViewById(R.id.delete).performClick();
        waitUntil("both deleted", () -> state.live.rooms.stream().noneMatch(r -> r.id == 69 || r.id == 9069));
        waitUntil("the empty page", () -> sessions.findViewById(R.id.bLayout).getVisibility() == android.view.View.VISIBLE);
        // After both removals the adapter itself is empty, not merely covered by the empty page.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
