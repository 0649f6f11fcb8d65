/*
 * Tests the path from the mine tab's first service entry to the anchor application form, and what
 * the stub server stores when the form is sent. applyAsAPersonalAnchor logs in as the buyer, walks
 * from the mine tab through the role choice to the form, fills every field, attaches three
 * pictures through pick, and waits for the layout that shows the application was sent. The tests
 * then read the stored application and its uploads from server state under its lock. Other tests
 * open the form directly with an intent extra, or seed a rejected application so the form opens
 * already filled.
 */
package com.torsaria.cmyx.livebroadcast;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.evaluate.Reviews.picked;
import static com.torsaria.cmyx.evaluate.Reviews.pickerPause;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.click;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.logIn;
import static com.torsaria.cmyx.livebroadcast.LiveScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.live2.RoleAuthActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Becoming an anchor: the mine tab's 直播 entry, the choice of anchor kind, the application. */
@RunWith(ShopTestRunner.class)
public class HostAuthenticationActivityTest {

    @After
    public void restore() throws Exception {
        LiveScreens.restore();
    }

    /**
     * A linear search by user id under the state lock; null means the user has no application,
     * which the empty-name test relies on.
     */
    private static ShopState.AnchorApplication applicationOf(int user) {
        ShopState state = ShopServer.state();
        synchronized (state) {
            for (ShopState.AnchorApplication application : state.live.applications) {
                if (application.user == user) return application;
            }
        }
        return null;
    }

    /** Picks a file through the picker the tap on a picture slot opens. */
    private static void pick(HostAuthenticationActivity page, int slot, String name) throws Exception {
        pickerPause();
        click(page.findViewById(slot));
        // The tap starts the picker for a result, and Robolectric only records that intent;
        // receiveResult answers it with RESULT_OK and a png in the cache directory under the given
        // name, as a picker returning a chosen file would.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked("image/png", new File(page.getCacheDir(), name)));
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Applies as a personal anchor with the pictures front.png, back.png and cover.png. */
    private static HostAuthenticationActivity applyAsAPersonalAnchor() throws Exception {
        logIn(LiveScreens.BUYER);
        // The first child of the service management list is the entry this flow taps.
        View mine = MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView services = mine.findViewById(R.id.serviceManagementRecycle);
        services.getChildAt(0).performClick();
        // A started activity appears only after the entry's request for the user's standing has
        // answered, so the wait must come before next takes it.
        waitUntil("the anchor's standing", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RoleAuthActivity roles = next(RoleAuthActivity.class);
        click(roles.findViewById(R.id.personageApply));
        HostAuthenticationActivity page = next(HostAuthenticationActivity.class);
        assertEquals("个人主播认证", LiveScreens.text(page.getWindow().getDecorView(), R.id.toolbar_title));
        // The payment account row shows for the personal role reached this way; the test that
        // opens the form with character 1 finds it hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.aliIdLayout).getVisibility());

        type(page, R.id.inputFullName, "王小明");
        type(page, R.id.inputIDNumber, "11010519491231002X");
        pick(page, R.id.portrait, "front.png");
        pick(page, R.id.nationalEmblem, "back.png");
        pick(page, R.id.liveCover, "cover.png");
        type(page, R.id.inputAliPayID, "xiaoming@example.com");
        type(page, R.id.inputPhone, "13800138000");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        click(page.findViewById(R.id.authenticateButton));

        // The form's send ends by showing checkLayout, so its visibility marks the application as
        // accepted.
        waitUntil("the application sent", () -> page.findViewById(R.id.checkLayout).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void userAppliesAsAPersonalAnchorWithPicturesUploaded() throws Exception {
        applyAsAPersonalAnchor();
        ShopState.AnchorApplication application = applicationOf(1001);
        // These are the status and type the server stores for a fresh personal application; the
        // same status 2 marks the resent application in aRejectedApplicationOpensFilledInAgain.
        assertEquals(2, application.status);
        assertEquals(3, application.type);
        assertEquals("王小明", application.name);
        assertEquals("xiaoming@example.com", application.alipay);
        synchronized (ShopServer.state()) {
            // Uploads are keyed by the value stored in the application, and the bytes under that
            // key are those of the picked file.
            assertEquals("front.png of the test", new String(ShopServer.state().uploads.get(application.id_card_positive)));
            assertEquals("cover.png of the test", new String(ShopServer.state().uploads.get(application.cover_picture)));
            // The back of the ID card is only checked for presence.
            assertTrue(ShopServer.state().uploads.containsKey(application.id_card_reverse));
        }
    }

    @Test
    public void anotherUsersPictureUploadedFromTheSamePathIsKept() throws Exception {
        // The app's cache has the same path on every phone, so another user may have uploaded a
        // picture of that name from it before.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png").getPath();
        // Seeds the upload store at the local cache path the picker files come from, as an earlier
        // upload by another user would have left it.
        synchronized (ShopServer.state()) {
            ShopServer.state().uploads.put(path, "another user's picture".getBytes());
        }
        try {
            applyAsAPersonalAnchor();
            synchronized (ShopServer.state()) {
                // The earlier entry must survive unchanged, so this user's upload of a file with
                // the same name must not overwrite it.
                assertEquals("another user's picture", new String(ShopServer.state().uploads.get(path)));
            }
        } finally {
            synchronized (ShopServer.state()) {
                ShopServer.state().uploads.remove(path);
            }
        }
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingIsSent() throws Exception {
        logIn(LiveScreens.BUYER);
        // Starting the form directly with character 1 skips the tab and the role screen; in this
        // mode the payment account row is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostAuthenticationActivity.class).putExtra("character", 1);
        HostAuthenticationActivity page = Robolectric.buildActivity(HostAuthenticationActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.aliIdLayout).getVisibility());
        click(page.findViewById(R.id.authenticateButton));
        // An empty name stops the send in the app with a toast, and no application reaches the
        // server.
        assertEquals("请输入您的真实姓名", toastText());
        assertEquals(null, applicationOf(1001));
    }

    @Test
    public void aRejectedApplicationOpensFilledInAgain() throws Exception {
        logIn(LiveScreens.BUYER);
        ShopState.AnchorApplication rejected = new ShopState.AnchorApplication();
        rejected.user = 1001;
        rejected.type = 1;
        // A rejected application of type 1 whose pictures are already URLs on the upload host, so
        // nothing needs picking again.
        rejected.status = 3;
        rejected.name = "王小明";
        rejected.id_card = "11010519491231002X";
        rejected.id_card_positive = "http://upload.qiniup.com/front.png";
        rejected.id_card_reverse = "http://upload.qiniup.com/back.png";
        rejected.phone = "13800138000";
        synchronized (ShopServer.state()) {
            ShopServer.state().live.applications.add(rejected);
        }
        View mine = MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class);
        ((RecyclerView) mine.findViewById(R.id.serviceManagementRecycle)).getChildAt(0).performClick();
        waitUntil("the anchor's standing", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // With a rejected application on record, the entry goes straight to the form instead of
        // the role choice.
        HostAuthenticationActivity page = next(HostAuthenticationActivity.class);
        // The fields are filled from the stored application once it loads, so the wait is on the
        // name field's text.
        waitUntil("the rejected application", () -> "王小明".equals(((EditText) page.findViewById(R.id.inputFullName)).getText().toString()));
        // The title follows the stored type 1, not the personal role used in the other tests.
        assertEquals("专业主播认证", LiveScreens.text(page.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.submitLayout).getVisibility());

        // Pictures already uploaded are sent as they are.
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        click(page.findViewById(R.id.authenticateButton));
        // The server changes this same object in place, so its status turning to 2 shows that the
        // resend updated the rejected record.
        waitUntil("the application sent again", () -> rejected.status == 2);
        // The picture URL is unchanged, so the already-uploaded picture was sent as it was and not
        // uploaded again.
        assertEquals("http://upload.qiniup.com/front.png", rejected.id_card_positive);
    }
}
