/*
 * Tests feedback sent from the settings hub. The first test picks the second tag, types text and
 * checks the live character counter. It then adds a picture by answering the picker's intent with
 * a file, submits, and finds one new Feedback in ShopServer's state holding the tag, text, phone
 * and username. The second test submits with no text and expects a refusal toast, the page still
 * open and nothing recorded. Each test reads the feedback count just before submitting, so
 * feedbacks left by earlier tests do not affect the checks.
 */
package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.settting.Screens.logIn;
import static com.torsaria.cmyx.settting.Screens.mineTab;
import static com.torsaria.cmyx.settting.Screens.next;
import static com.torsaria.cmyx.settting.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Feedback from the settings hub: a tag, the text, a picture and a phone to reach the user. */
@RunWith(ShopTestRunner.class)
public class FeedBackActivityTest {

    private static FeedBackActivity openFeedBack() throws InterruptedException {
        logIn();
        mineTab().findViewById(R.id.settingBtn).performClick();
        next(SettingsActivity.class).findViewById(R.id.rl_feedback).performClick();
        return next(FeedBackActivity.class);
    }

    @Test
    public void feedbackWithATagAndAPictureIsSent() throws Exception {
        FeedBackActivity page = openFeedBack();
        ((ViewGroup) page.findViewById(R.id.sortlist_flowlayout)).getChildAt(1).performClick();
        type(page, R.id.input_feedback, "夜间模式+大字体");
        // The counter shows typed characters over a 500 limit: 夜间模式+大字体 is 8 characters.
        assertEquals("8/500", Screens.text(page.getWindow().getDecorView(), R.id.alphanumeric_keys));

        // Camera and storage permissions are granted before the picture tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pictures = page.findViewById(R.id.media_cycler);
        pictures.measure(0, 0);
        // The recycler is measured and laid out by hand so that child 0, the tile that starts the
        // picker, exists to be clicked.
        pictures.layout(0, 0, 1000, 300);
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File file = new File(page.getCacheDir(), "screen.png");
        // The picker's own intent is answered with RESULT_OK and a file built by
        // PersonalDataActivityTest.picked. The list then holds two items: the picture and the
        // tile.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PersonalDataActivityTest.picked(file));
        assertEquals(2, pictures.getAdapter().getItemCount());

        type(page, R.id.input_phone_number, "13800138000");
        // The count is taken just before submitting, so the check below looks for exactly one new
        // feedback.
        int before = ShopServer.state().feedbacks.size();
        page.findViewById(R.id.submit).performClick();
        // A successful send finishes the page, so isFinishing is the signal to stop waiting.
        waitUntil("the feedback sent", page::isFinishing);
        assertEquals("提交成功", toastText());
        List<Feedback> feedbacks = ShopServer.state().feedbacks;
        assertEquals(before + 1, feedbacks.size());
        Feedback sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals("功能建议", sent.sortlist);
        assertEquals("夜间模式+大字体", sent.text);
        assertEquals("13800138000", sent.phone);
        // The username is never typed on the page. It is the logged-in account's name.
        assertEquals("好物买家", sent.username);
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedBackActivity page = openFeedBack();
        type(page, R.id.input_phone_number, "13800138000");
        int before = ShopServer.state().feedbacks.size();
        page.findViewById(R.id.submit).performClick();
        // One idle is enough for the toast to show, because nothing goes to the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写您要反馈的内容", toastText());
        assertFalse(page.isFinishing());
        assertEquals(before, ShopServer.state().feedbacks.size());
    }
}
