/*
 * Drives the evaluation centre end to end against the shop server. Each test logs the seed user
 * in, opens the centre through the mine tab's order-management list, and switches the pager by
 * tapping the indicator's titles. It then reads the shown page's list once its data arrives.
 * Reviews.remember and Reviews.restore wrap every test, so comment counts, added comments, likes
 * and order 8016's status return to the seed. The picture test also puts back the one comment
 * field it changes itself.
 */
package com.torsaria.cmyx.evaluate;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.evaluate.Reviews.logIn;
import static com.torsaria.cmyx.evaluate.Reviews.next;
import static com.torsaria.cmyx.evaluate.Reviews.rows;
import static com.torsaria.cmyx.evaluate.Reviews.text;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/** The evaluation centre from the mine tab's 评价管理: its tabs and the user's reviews. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EvaluationCenterActivityTest {

    @Before
    public void setUp() {
        Reviews.remember();
    }

    @After
    public void tearDown() {
        Reviews.restore();
    }

    /**
     * The mine tab's order-management list must already have laid out its fourth child (index 3).
     * The label check fails the test on that row rather than letting it open some other screen if
     * the menu order changes. next() then takes the started intent and builds the centre from it.
     */
    private static EvaluationCenterActivity openFromMine() {
        RecyclerView orders = openTab(R.id.main_tab_mine, MineFragment.class).findViewById(R.id.orderManagementRecycle);
        View entry = orders.getChildAt(3);
        assertEquals("评价管理", text(entry, R.id.menuName));
        entry.performClick();
        return next(EvaluationCenterActivity.class);
    }

    /** Taps the indicator's title with the text and returns the list of the page it shows. */
    private static View showTab(EvaluationCenterActivity centre, String title) {
        // The title is found by exact text anywhere under the indicator, however deep it is
        // nested. Idling the main looper then lets the pager switch and the page's fragment create
        // its view before it is read.
        tap((ViewGroup) centre.findViewById(R.id.magic_indicator7), title);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = centre.findViewById(R.id.view_pager);
        // The adapter's item at the pager's current index is taken as the shown page. requireView
        // fails the test at once if that fragment has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
    }

    /**
     * Searches depth-first in child order: the first TextView whose text equals the title is
     * clicked and true is returned. With duplicate titles only the earliest one is tapped, and
     * false means no match in this subtree.
     */
    private static boolean tap(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return true;
            }
            if (child instanceof ViewGroup && tap((ViewGroup) child, title)) return true;
        }
        return false;
    }

    @Test
    public void toReviewTabListsTheOrdersWaitingForReview() throws Exception {
        logIn();
        ExpandableListView orders = showTab(openFromMine(), "待评价").findViewById(R.id.pandingPaymentCycler);
        // The adapter is set only after the server answers, so the test polls for it instead of
        // reading it right after the tab switch.
        waitUntil("the orders to review", () -> orders.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = orders.getExpandableListAdapter();
        // The seed has exactly one order waiting for review, 8016, which is the order
        // Reviews.restore sets back to status 4.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(8016, ((OrderInfoResult) adapter.getGroup(0)).getId());
        // The order's last line shows its buttons, with no blank third one.
        View last = adapter.getChildView(0, adapter.getChildrenCount(0) - 1, true, null, orders);
        assertEquals("删除订单", text(last, R.id.btn_two));
        assertEquals(View.GONE, last.findViewById(R.id.btn_three).getVisibility());
    }

    @Test
    public void reviewedTabListsTheUsersReviewsWithTheirGoods() throws Exception {
        logIn();
        EvaluationCenterActivity centre = openFromMine();
        assertEquals("评价中心", text(centre.getWindow().getDecorView(), R.id.toolbar_title));

        View reviewed = showTab(centre, "已评价");
        // The reviewed tab is the pager's second page, index 1.
        assertEquals(1, ((ViewPager) centre.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView list = reviewed.findViewById(R.id.all_evaluation_cycler);
        // Comparing the whole list of row texts to a single text also proves that the list shows
        // exactly one review.
        waitUntil("the user's reviews", () -> rows(list, R.id.commentContent).equals(List.of("音质清楚，续航也够用")));
        View row = list.getChildAt(0);
        assertEquals("蓝牙耳机", text(row, R.id.commodity_name));
        assertEquals("￥199.00", text(row, R.id.commodityPrice));
        assertEquals("颜色:白色", text(row, R.id.specifications));

        // Tapping the row starts the details screen, and next() fails unless that is the screen
        // started.
        row.performClick();
        EvaluationDetailsActivity details = next(EvaluationDetailsActivity.class);
        RecyclerView media = details.findViewById(R.id.madia_display_list);
        // The goods footer is the third child, so the wait ends only when the review's rows and
        // its footer are all laid out.
        waitUntil("the review with its goods", () -> media.getChildCount() == 3);
        View footer = media.getChildAt(2);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("蓝牙耳机", text(footer, R.id.commodityName));
        assertEquals("￥199.00", text(footer, R.id.commodityPrice));
    }

    @Test
    public void reviewedTabShowsFourPicturesWithoutAVideoMark() throws Exception {
        ShopState state = ShopServer.state();
        // The seed comment 6004 is edited in place, and get() throws if the seed lacks it. Its
        // images are saved first because Reviews.restore puts back only views, likes, added
        // comments and the order status.
        ShopState.Comment comment = state.comments.stream().filter(c -> c.id == 6004).findFirst().get();
        String images = comment.images;
        // The write is made under the state's lock, as the other writes to the shared state in
        // these tests are.
        synchronized (state) {
            comment.images = "img/review-6004-1.png,img/review-6002-1.png,img/review-6002-2.png,img/review-6003-1.png";
        }
        // The finally block puts the images back even when an assertion fails, so later tests see
        // the seed comment unchanged.
        try {
            logIn();
            RecyclerView list = showTab(openFromMine(), "已评价").findViewById(R.id.all_evaluation_cycler);
            // A single child means the one review row has been laid out.
            waitUntil("the user's reviews", () -> list.getChildCount() == 1);
            View row = list.getChildAt(0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.allFiles).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.allFiles_videoIdentification).getVisibility());
        } finally {
            synchronized (state) {
                comment.images = images;
            }
        }
    }
}
