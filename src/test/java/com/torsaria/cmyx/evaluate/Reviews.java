package com.torsaria.cmyx.evaluate;

import static com.torsaria.cmyx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;
import com.torsaria.cmyx.stubserver.ShopState.Comment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the review tests share: the seed user logged in, rows of lists, stars, picked media. */
public final class Reviews {

    /** The seed's last comment; the tests' own come after it. */
    private static final int LAST_SEED_COMMENT = 6004;
    private static final Map<Integer, int[]> seedCounts = new HashMap<>();
    private static long lastPublish;

    private Reviews() {
    }

    /** Logs the seed user in through the phone login and keeps the user as the login screen does. */
    public static void logIn() throws InterruptedException {
        List<BaseData<PhoneLoginResult>> answers = new ArrayList<>();
        HttpUtils.mobilePhoneLogin("13800138000", "abc12345", "password", "device", "phone").subscribe(answers::add);
        waitFor(answers);
        PhoneLoginResult result = answers.get(0).getResult();
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(result.getToken());
        user.setIsLogin(true);
        user.setUserid(result.getID());
        GreenDaoUtils.getInstance().updateLove(user);
    }

    /** Notes the seed comments' views and likes, for restore(). */
    public static void remember() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            for (Comment comment : state.comments) {
                seedCounts.put(comment.id, new int[]{comment.pageview, comment.applaud});
            }
        }
    }

    /** Puts back what the tests change: their comments, likes, views and the reviewed order. */
    public static void restore() {
        ShopState state = ShopServer.state();
        synchronized (state) {
            state.comments.removeIf(comment -> comment.id > LAST_SEED_COMMENT);
            for (Comment comment : state.comments) {
                int[] counts = seedCounts.get(comment.id);
                if (counts != null) {
                    comment.pageview = counts[0];
                    comment.applaud = counts[1];
                }
            }
            state.commentLikes.clear();
            state.order(8016).status = 4;
        }
    }

    /** The screen the app started last, which must be of the given class, started with its intent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts under id in the rows a list shows. */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps a star bar at its n-th star. */
    public static void rate(View stars, int n) {
        float x = stars.getWidth() / 5f * (n - 0.5f);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Files the user picked (each with its own bytes), as the picker hands them back. */
    public static Intent picked(String mimeType, File... files) throws Exception {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File file : files) {
            Files.write(file.toPath(), (file.getName() + " of the test").getBytes());
            LocalMedia item = new LocalMedia();
            item.setPath(file.getPath());
            item.setAndroidQToPath(file.getPath());
            item.setMimeType(mimeType);
            media.add(item);
        }
        return PictureSelector.putIntentResult(media);
    }

    /** The picker library ignores an open within 800 ms of the last one, as a double tap. */
    public static void pickerPause() throws InterruptedException {
        Thread.sleep(850);
    }

    /**
     * Taps a publish button. The order screen ignores a second tap within a second of the last
     * one (ButtonUtils), so taps of different tests are kept further apart.
     */
    public static void publish(View button) throws InterruptedException {
        long wait = lastPublish + 1100 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        lastPublish = System.currentTimeMillis();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bytes uploaded to the Qiniu stand-in under the key a url of the upload host names. */
    public static byte[] uploaded(String url) {
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        return ShopServer.state().uploads.get(key);
    }
}
