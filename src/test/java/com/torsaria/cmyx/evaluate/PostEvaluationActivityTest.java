package com.torsaria.cmyx.evaluate;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.evaluate.Reviews.logIn;
import static com.torsaria.cmyx.evaluate.Reviews.picked;
import static com.torsaria.cmyx.evaluate.Reviews.pickerPause;
import static com.torsaria.cmyx.evaluate.Reviews.rate;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * The evaluation of one item of an order, as chat's 去评价 opens it (the order line's id and the
 * message's position): text, stars, three pictures and a video uploaded through Qiniu.
 */
@RunWith(ShopTestRunner.class)
public class PostEvaluationActivityTest {

    @Before
    public void setUp() {
        Reviews.remember();
    }

    @After
    public void tearDown() {
        Reviews.restore();
    }

    /**
     * setup() takes the screen through create, start and resume with this intent, so its views
     * exist on return. The position is only carried through the screen and must come back in its
     * result.
     */
    private static PostEvaluationActivity open(int orderLine) throws InterruptedException {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostEvaluationActivity.class)
                .putExtra(PostEvaluationActivity.KEY_id, orderLine)
                .putExtra(PostEvaluationActivity.KEY_position, 4);
        return Robolectric.buildActivity(PostEvaluationActivity.class, intent).setup().get();
    }

    @Test
    public void evaluationWithPicturesAndAVideoIsUploadedAndPosted() throws Exception {
        PostEvaluationActivity page = open(8602);
        ((EditText) page.findViewById(R.id.input_evaluate)).setText("版型很正，米色好搭配");
        // The counter shows the typed text's 10 characters (four before the comma, the comma, five
        // after) against a limit of 100.
        assertEquals("10/100", Reviews.text(page.getWindow().getDecorView(), R.id.type_number_words));
        // Reviews.rate taps the centre of the n-th of five equal star slots; for a 500-pixel bar
        // and n = 4 that is x = 100 × 3.5 = 350.
        rate(page.findViewById(R.id.product_rating), 5);
        rate(page.findViewById(R.id.logistics_services), 4);
        rate(page.findViewById(R.id.service_attitude), 3);

        RecyclerView pictures = page.findViewById(R.id.media_cycler);
        // The first cell of the media list opens the picker for a result. The test takes that
        // request from the shadow and answers it as if the user had picked.
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File[] files = {new File(page.getCacheDir(), "front.png"), new File(page.getCacheDir(), "back.png"),
                new File(page.getCacheDir(), "detail.png")};
        // picked writes each file's own name into it before handing it back, so the three pictures
        // have distinct bytes that later identify each upload.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked("image/png", files));
        // Receiving the result only queues work on the main looper; idling lets the adapter add
        // the three pictures before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pictures.getAdapter().getItemCount());

        // The picker library ignores an open within 800 ms of the last one, so without this pause
        // no video request would be started.
        pickerPause();
        page.findViewById(R.id.fl_add_media).performClick();
        picker = shadowOf(page).getNextStartedActivityForResult();
        File video = new File(page.getCacheDir(), "walk.mp4");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked("video/mp4", video));

        page.findViewById(R.id.publication).performClick();
        // Publishing uploads the files and posts the evaluation off the main thread, so the test
        // polls until the screen finishes.
        waitUntil("the evaluation posted", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The position given in the intent must come back unchanged in the result.
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra(PostEvaluationActivity.KEY_position, -1));

        // The stored comment is looked up by the order line the screen was opened with.
        Comment comment = ShopServer.state().commentOfItem(8602);
        assertEquals("版型很正，米色好搭配", comment.content);
        assertEquals(9002, comment.goods);
        assertArrayEquals(new int[]{5, 4, 3}, new int[]{comment.baby_score, comment.logistics_score, comment.service_score});
        String[] images = comment.images.split(",");
        assertEquals(3, images.length);
        // The images may be stored in any order, so each url only has to match one of the three
        // files. A key that was never uploaded gives null, which Arrays.equals never matches.
        for (String image : images) {
            byte[] bytes = uploaded(image);
            boolean one = false;
            for (File file : files) one |= java.util.Arrays.equals(Files.readAllBytes(file.toPath()), bytes);
            assertTrue(image, one);
        }
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded(comment.video));
        // The order's other line still waits for its evaluation.
        assertEquals(4, ShopServer.state().order(8016).status);
    }

    @Test
    public void evaluationWithoutTextIsRefused() throws Exception {
        // All three ratings are set, so only the missing text can cause the refusal.
        PostEvaluationActivity page = open(8602);
        rate(page.findViewById(R.id.product_rating), 5);
        rate(page.findViewById(R.id.logistics_services), 5);
        rate(page.findViewById(R.id.service_attitude), 5);
        page.findViewById(R.id.publication).performClick();
        // Idling runs the click's queued work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入评价内容", toastText());
        assertFalse(page.isFinishing());
        // Null means nothing was stored for the order line.
        assertNull(ShopServer.state().commentOfItem(8602));
    }
}
