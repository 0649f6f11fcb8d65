/*
 * Drives the personal-data screen in Robolectric. Each test logs the seed user in, opens the
 * screen from the mine tab's avatar, and checks both what the screen shows and what reaches
 * ShopServer's state. The avatar test passes a picked file back through the shadow activity's
 * result, then compares the bytes the server holds with the file. The nickname tests type into the
 * change screen and read the seed user back from the server. tearDown puts the seed user's fields
 * back after every test, because the tests change shared server state.
 */
package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.settting.Screens.logIn;
import static com.torsaria.cmyx.settting.Screens.mineTab;
import static com.torsaria.cmyx.settting.Screens.next;
import static com.torsaria.cmyx.settting.Screens.seedUser;
import static com.torsaria.cmyx.settting.Screens.text;
import static com.torsaria.cmyx.settting.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.stubserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Personal data from the mine tab's avatar: the user's info, a new avatar, a new nickname. */
@RunWith(ShopTestRunner.class)
public class PersonalDataActivityTest {

    @After
    public void tearDown() {
        // ShopServer's state outlives a single test, so without this reset the nickname and avatar
        // set here would carry into later tests.
        Screens.restoreSeedUser();
    }

    /**
     * The test waits for the nickname instead of asserting at once, because the user's info
     * arrives after the screen is built. The user-id check then relies on that same load having
     * finished.
     */
    private static PersonalDataActivity openPersonalData() throws InterruptedException {
        logIn();
        mineTab().findViewById(R.id.collapsingAvatar).performClick();
        PersonalDataActivity page = next(PersonalDataActivity.class);
        waitUntil("the user's info", () -> "好物买家".equals(text(page.getWindow().getDecorView(), R.id.nickname)));
        assertEquals("1001", text(page.getWindow().getDecorView(), R.id.user_id));
        return page;
    }

    /** A picture the user picked, as the picker hands it back. */
    static Intent picked(File file) throws Exception {
        // The file needs real content so the uploaded bytes can be compared with it byte for byte
        // later. The first four bytes are the PNG signature.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths are set to the same file, so the result points at it whichever of the two the
        // screen reads.
        media.setAndroidQToPath(file.getPath());
        media.setMimeType("image/png");
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }

    @Test
    public void newAvatarIsUploadedToQiniuAndBecomesTheUsersAvatar() throws Exception {
        PersonalDataActivity page = openPersonalData();
        page.findViewById(R.id.rl_avatar).performClick();
        // The avatar row opens a popup window, not a screen. The album choice inside it is what
        // starts the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_from_mobile_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File file = new File(page.getCacheDir(), "avatar.png");
        // The picker's answer is delivered straight to the page with the picker's own request
        // intent, without running the picker activity.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked(file));

        waitUntil("the avatar changed", () -> "修改成功".equals(toastText()));
        String avatar = seedUser().avatar;
        String key = avatar.substring(avatar.indexOf("/", "http://".length()) + 1);
        assertTrue(key, key.endsWith(file.getPath()));
        // The server keeps each upload under its key, so equal bytes show that the picked file
        // itself was uploaded.
        assertArrayEquals(Files.readAllBytes(file.toPath()), ShopServer.state().uploads.get(key));
    }

    @Test
    public void nicknameChangeIsSavedAndShown() throws Exception {
        PersonalDataActivity page = openPersonalData();
        page.findViewById(R.id.rl_nickname).performClick();
        // The request is kept so the change screen's result can later be delivered to the page
        // under it.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        ChangeNicknameActivity change = next(ChangeNicknameActivity.class);
        assertEquals("好物买家", text(change.getWindow().getDecorView(), R.id.input_nick_name));

        type(change, R.id.input_nick_name, "新的昵称");
        change.findViewById(R.id.complete).performClick();
        // The change screen finishing is the sign that the save went through. Only after that is
        // the server's nickname read.
        waitUntil("the nickname saved", change::isFinishing);
        assertEquals("新的昵称", seedUser().nickname);
        // The change screen's result code and intent are handed to the page by hand. The page's
        // nickname label is updated from that result.
        shadowOf(page).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("新的昵称", text(page.getWindow().getDecorView(), R.id.nickname));
    }

    @Test
    public void tooShortNicknameIsRefused() throws Exception {
        PersonalDataActivity page = openPersonalData();
        page.findViewById(R.id.rl_nickname).performClick();
        ChangeNicknameActivity change = next(ChangeNicknameActivity.class);
        // A one-character nickname is refused by the change screen: it shows a toast and stays
        // open, and the server's nickname stays unchanged.
        type(change, R.id.input_nick_name, "新");
        change.findViewById(R.id.complete).performClick();
        // Idling the main looper lets the toast posted on the main thread show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的昵称不符合规范", toastText());
        assertFalse(change.isFinishing());
        assertEquals("好物买家", seedUser().nickname);
    }
}
