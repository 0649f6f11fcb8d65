/*
 * Robolectric tests of the screen that evaluates order 8016 and its two lines, run against the
 * stub shop server. open logs in, starts the screen with the order id and waits until both line
 * names show. Each test then fills in the lines' texts and the three star ratings, picks media by
 * answering the picker's activity result by hand, and publishes. The server state is then read
 * back per item (8601, 8602) and for the order's status, which goes from 4 to 7 only when every
 * line has been posted.
 */
package com.torsaria.cmyx.evaluate;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.evaluate.Reviews.logIn;
import static com.torsaria.cmyx.evaluate.Reviews.picked;
import static com.torsaria.cmyx.evaluate.Reviews.pickerPause;
import static com.torsaria.cmyx.evaluate.Reviews.publish;
import static com.torsaria.cmyx.evaluate.Reviews.rate;
import static com.torsaria.cmyx.evaluate.Reviews.rows;
import static com.torsaria.cmyx.evaluate.Reviews.uploaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState.Comment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The evaluation of a whole order, as the order screens open it (OrderTools.evaluate: the order's
 * id): a text per line, pictures or a video per line, the order's stars.
 */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CommentMoreActivityTest {

    @Before
    public void setUp() {
        Reviews.remember();
    }

    @After
    public void tearDown() {
        Reviews.restore();
    }

    private static CommentMoreActivity open(int oid) throws InterruptedException {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMoreActivity.class)
                .putExtra("oid", oid).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommentMoreActivity page = Robolectric.buildActivity(CommentMoreActivity.class, intent).setup().get();
        RecyclerView lines = page.findViewById(R.id.recyclerView);
        waitUntil("the order's lines", () -> rows(lines, R.id.shopname).equals(List.of("碎花连衣裙", "短款风衣")));
        return page;
    }

    private static View line(CommentMoreActivity page, int position) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /**
     * Product 5, logistics 5, service 4: these are the scores checked on the posted comment.
     */
    private static void rateAll(CommentMoreActivity page) {
        rate(page.findViewById(R.id.product_rating), 5);
        rate(page.findViewById(R.id.logistics_services), 5);
        rate(page.findViewById(R.id.service_attitude), 4);
    }

    @Test
    public void orderEvaluationUploadsEachLinesMediaAndPostsAllLines() throws Exception {
        CommentMoreActivity page = open(8016);
        ((EditText) line(page, 0).findViewById(R.id.inputEvaluate)).setText("颜色正，很显白");
        ((EditText) line(page, 1).findViewById(R.id.inputEvaluate)).setText("风衣挺括，做工好");
        rateAll(page);

        RecyclerView pictures = line(page, 0).findViewById(R.id.media_cycler);
        // Tapping the list's first item starts the picker for a result. The answer is fed back by
        // hand with two PNG files.
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File front = new File(page.getCacheDir(), "dress-front.png");
        File back = new File(page.getCacheDir(), "dress-back.png");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked("image/png", front, back));
        // Idling runs the result handling, after which the list has three items: the two pictures
        // and one more.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pictures.getAdapter().getItemCount());

        pickerPause();
        // The second line's add button picks a video, which then shows a play mark on that line.
        line(page, 1).findViewById(R.id.fl_add_media).performClick();
        picker = shadowOf(page).getNextStartedActivityForResult();
        File video = new File(page.getCacheDir(), "coat.mp4");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked("video/mp4", video));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, line(page, 1).findViewById(R.id.iv_center).getVisibility());

        publish(page.findViewById(R.id.publication));
        // The screen finishes once every evaluation has been posted.
        waitUntil("the evaluations posted", page::isFinishing);

        Comment dress = ShopServer.state().commentOfItem(8601);
        assertEquals("颜色正，很显白", dress.content);
        assertArrayEquals(new int[]{5, 5, 4}, new int[]{dress.baby_score, dress.logistics_score, dress.service_score});
        String[] images = dress.images.split(",");
        assertEquals(2, images.length);
        // Each stored image name holds the local file's path between image_ and an underscore. The
        // uploaded bytes match the file's bytes.
        assertTrue(images[0], images[0].contains("/image_" + front.getPath() + "_"));
        assertArrayEquals(Files.readAllBytes(front.toPath()), uploaded(images[0]));
        assertArrayEquals(Files.readAllBytes(back.toPath()), uploaded(images[1]));
        // The dress line picked no video, so its video is empty, just as the coat line's images
        // are empty below.
        assertEquals("", dress.video);

        Comment coat = ShopServer.state().commentOfItem(8602);
        assertEquals("风衣挺括，做工好", coat.content);
        assertEquals("", coat.images);
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded(coat.video));
        // Every line has its evaluation: the order is reviewed.
        assertEquals(7, ShopServer.state().order(8016).status);
    }

    @Test
    public void lineWithoutTextIsRefused() throws Exception {
        CommentMoreActivity page = open(8016);
        ((EditText) line(page, 0).findViewById(R.id.inputEvaluate)).setText("颜色正，很显白");
        rateAll(page);
        publish(page.findViewById(R.id.publication));
        assertEquals("请输入评价内容", toastText());
        assertFalse(page.isFinishing());
        assertNull(ShopServer.state().commentOfItem(8601));
        assertEquals(4, ShopServer.state().order(8016).status);
    }
}
