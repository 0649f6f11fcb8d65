/*
 * Robolectric tests of the product reviews screen, run against the stub shop server, whose state
 * the tests read and in one case edit. Each test starts the screen with open and then polls with
 * waitUntil until the expected rows appear, because the lists fill in only after the server
 * answers. The list and previewPage helpers reach the views of pager fragments by position.
 * Reviews.remember and Reviews.restore run around every test. The tall screen qualifier gives each
 * list room to lay out all three review rows as children, which getChildAt reads by position.
 */
package com.torsaria.cmyx.commodity;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.evaluate.Reviews.logIn;
import static com.torsaria.cmyx.evaluate.Reviews.next;
import static com.torsaria.cmyx.evaluate.Reviews.rows;
import static com.torsaria.cmyx.evaluate.Reviews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.evaluate.EvaluationDetailsActivity;
import com.torsaria.cmyx.evaluate.PreviewPageActivity;
import com.torsaria.cmyx.evaluate.Reviews;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A product's reviews as the product page's reviews entry opens them (BabyEvaluationActivity_gid):
 * all, with pictures, with a video; a like; one review with its media.
 */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BabyEvaluationActivityTest {

    /**
     * The three review texts of product 9001. The all-reviews tab lists them in this order: video
     * first, then pictures, then the plain one. Rows are matched against these exact strings.
     */
    private static final String PLAIN = "面料舒服，颜色和图片一样";
    private static final String PICTURES = "上身效果很好，附两张实拍";
    private static final String VIDEO = "拍了个小视频，裙摆很飘";

    @Before
    public void setUp() {
        Reviews.remember();
    }

    @After
    public void tearDown() {
        Reviews.restore();
    }

    /**
     * The product id goes in under KEY_gid. setup drives the activity through create, start,
     * resume and visible, so its views exist when this returns.
     */
    private static BabyEvaluationActivity open(int gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyEvaluationActivity.class)
                .putExtra(BabyEvaluationActivity.KEY_gid, gid);
        return Robolectric.buildActivity(BabyEvaluationActivity.class, intent).setup().get();
    }

    @Test
    public void theProductPagesReviewsEntryOpensThem() throws Exception {
        // Opens product 9001 of shop 501 and waits until its name shows. The reviews entry must
        // carry that same id on to the reviews screen.
        CommodityDetailsActivity product = CommodityDetailsActivityTest.loaded(CommodityDetailsActivityTest.open(9001, 501), "碎花连衣裙");
        product.findViewById(R.id.fl_evaluation).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(product).getNextStartedActivity();
        assertEquals(BabyEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9001, intent.getIntExtra(BabyEvaluationActivity.KEY_gid, 0));
    }

    /** The list of the filter page shown at the position. */
    private static RecyclerView list(BabyEvaluationActivity page, int position) {
        ViewPager pager = page.findViewById(R.id.vp);
        // The fragment that getItem returns must already have a view, because requireView throws
        // otherwise. The lambdas below call this helper again on each check, so a page created
        // late is still found.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).requireView()
                .findViewById(R.id.all_evaluation_cycler);
    }

    /** The view of the preview's page (a MediaPreviewFragment) at the position. */
    private static View previewPage(ViewPager pages, int position) {
        // Relies on the same thing as list: the fragment that getItem returns must already have
        // its view.
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(position).requireView();
    }

    @Test
    public void filtersShowAllReviewsThoseWithPicturesAndThoseWithAVideo() throws Exception {
        BabyEvaluationActivity page = open(9001);
        TabLayout tabs = page.findViewById(R.id.tl);
        // Tab 1 uses a custom TextView, so its title is read from that view rather than from the
        // tab's own text.
        assertEquals("有图", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // The rows arrive after the server answers, so the whole expected order is polled for
        // rather than read once.
        waitUntil("all reviews", () -> rows(list(page, 0), R.id.commentContent).equals(List.of(VIDEO, PICTURES, PLAIN)));
        RecyclerView all = list(page, 0);
        assertEquals("爱穿裙子", text(all.getChildAt(0), R.id.u_name));
        // The details screen of this same review shows 22 views once opened, as the last test
        // checks.
        assertEquals("浏览21次", text(all.getChildAt(0), R.id.views));
        // A video and one picture: the two-tile row, the video first with its mark.
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.twoFiles).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.twoFiles_videoIdentification).getVisibility());
        // Row 2 is the plain review, which has no media, so its one-file tile stays hidden.
        assertEquals(View.GONE, all.getChildAt(2).findViewById(R.id.aFile).getVisibility());

        // Each tab has its own page and list, so the filtered rows are read from positions 1 and
        // 2. Position 1 drops the plain review, and position 2 keeps only the video one.
        tabs.getTabAt(1).select();
        waitUntil("reviews with pictures", () -> rows(list(page, 1), R.id.commentContent).equals(List.of(VIDEO, PICTURES)));
        tabs.getTabAt(2).select();
        waitUntil("reviews with a video", () -> rows(list(page, 2), R.id.commentContent).equals(List.of(VIDEO)));
        // Selecting a tab also moves the pager, so the pages stay in step with the tabs.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void fourPicturesWithoutAVideoFillTheFourTilesWithoutAVideoMark() throws Exception {
        // Review 6002 is the one with pictures. Its comma-joined image paths get two more paths
        // for this test only.
        ShopState.Comment comment = ShopServer.state().comment(6002);
        String images = comment.images;
        // The edit and its undo both lock the state object, so neither interleaves with other code
        // holding the same lock.
        synchronized (ShopServer.state()) {
            comment.images = images + ",img/review-6003-1.png,img/review-6004-1.png";
        }
        // The finally block puts the saved string back even when an assertion fails, so later
        // tests see the review unchanged.
        try {
            BabyEvaluationActivity page = open(9001);
            waitUntil("all reviews", () -> rows(list(page, 0), R.id.commentContent).size() == 3);
            // Row 1 is the pictures review, since the all-reviews order is video, pictures, plain.
            View row = list(page, 0).getChildAt(1);
            assertEquals(PICTURES, text(row, R.id.commentContent));
            // With the two added paths the row switches to the four-tile layout, and because it
            // has no video, the video mark on that layout stays hidden.
            assertEquals(View.VISIBLE, row.findViewById(R.id.allFiles).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.allFiles_videoIdentification).getVisibility());
        } finally {
            synchronized (ShopServer.state()) {
                comment.images = images;
            }
        }
    }

    @Test
    public void likeCountsOnceAndASecondTapTakesItBack() throws Exception {
        // Logs in first. The server records the like under the entry 1001:6003 that is checked
        // below.
        logIn();
        BabyEvaluationActivity page = open(9001);
        waitUntil("all reviews", () -> rows(list(page, 0), R.id.commentContent).size() == 3);
        View row = list(page, 0).getChildAt(0);
        // Row 0 is review 6003, the video review, which starts with 5 likes.
        assertEquals("5", text(row, R.id.liked));

        // Worked through: the first tap turns 5 into 6, both on screen and in the server's applaud
        // count. A second tap on the same row brings it back to 5 and leaves commentLikes empty.
        row.findViewById(R.id.likeButton).performClick();
        waitUntil("liked", () -> "6".equals(text(row, R.id.liked)));
        assertEquals(6, ShopServer.state().comment(6003).applaud);
        assertTrue(ShopServer.state().commentLikes.contains("1001:6003"));

        row.findViewById(R.id.likeButton).performClick();
        waitUntil("like taken back", () -> "5".equals(text(row, R.id.liked)));
        assertEquals(5, ShopServer.state().comment(6003).applaud);
        assertTrue(ShopServer.state().commentLikes.isEmpty());
    }

    @Test
    public void productWithoutReviewsShowsTheBlankPage() throws Exception {
        // Product 9005 has no reviews, so the blank layout is shown and the refresh layout that
        // would hold the list is hidden.
        BabyEvaluationActivity page = open(9005);
        waitUntil("the blank page", () -> "暂无评价".equals(text(page.getWindow().getDecorView(), R.id.blank_tv)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.srl_blank).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void reviewOpensWithItsMediaAndAPictureOpensInThePreview() throws Exception {
        BabyEvaluationActivity page = open(9001);
        waitUntil("all reviews", () -> rows(list(page, 0), R.id.commentContent).size() == 3);
        // Tapping row 0, the video review 6003, starts the details screen, which next hands back.
        list(page, 0).getChildAt(0).performClick();

        EvaluationDetailsActivity details = next(EvaluationDetailsActivity.class);
        RecyclerView media = details.findViewById(R.id.madia_display_list);
        // Three children are expected: the header, then one tile for each of the review's two
        // media.
        waitUntil("the review", () -> media.getChildCount() == 3);
        View header = media.getChildAt(0);
        assertEquals(VIDEO, text(header, R.id.comments));
        assertEquals("22人浏览", text(header, R.id.pageviews));
        assertEquals("尺寸：M 颜色：蓝色", text(header, R.id.specifications));
        // Opening the details also raised the stored view count, which the list showed as 21, to
        // 22.
        assertEquals(22, ShopServer.state().comment(6003).pageview);
        // The video comes first, with its play mark; then the picture.
        assertEquals(View.VISIBLE, media.getChildAt(1).findViewById(R.id.iv_center).getVisibility());
        assertEquals(View.GONE, media.getChildAt(2).findViewById(R.id.iv_center).getVisibility());

        // Opened on its first page, the preview is titled at once too.
        media.getChildAt(1).performClick();
        // The video tile opens the preview on the first of its two pages. The title is already set
        // even though no page change has happened.
        assertEquals("1/2", text(next(PreviewPageActivity.class).getWindow().getDecorView(), R.id.toolbar_title));

        media.getChildAt(2).performClick();
        PreviewPageActivity preview = next(PreviewPageActivity.class);
        // The picture tile opens the preview on page 2 of 2.
        assertEquals("2/2", text(preview.getWindow().getDecorView(), R.id.toolbar_title));
        ViewPager pages = preview.findViewById(R.id.view_pager);
        // Page 1 is the picture, so it shows no play icon.
        View picture = previewPage(pages, 1);
        assertEquals(View.GONE, picture.findViewById(R.id.iv_video).getVisibility());

        pages.setCurrentItem(0);
        // Runs the tasks posted to the main looper, so the page-change handling has updated the
        // title before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", text(preview.getWindow().getDecorView(), R.id.toolbar_title));
        View video = previewPage(pages, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video).getVisibility());
        // Tapping the play icon swaps the still image for the player view.
        video.findViewById(R.id.iv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, video.findViewById(R.id.jzvd).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_imageview).getVisibility());
        // What the preview's onPause does.
        Jzvd.releaseAllVideos();

        // A tap on the picture closes the preview.
        picture.findViewById(R.id.iv_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }
}
