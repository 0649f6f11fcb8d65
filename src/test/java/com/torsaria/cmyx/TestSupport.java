package com.torsaria.cmyx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the stand-in server's answers, reading the toast shown. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until answers holds something (replies arrive on the main thread). */
    public static void waitFor(List<?> answers) throws InterruptedException {
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no answer from the stand-in server", answers.isEmpty());
    }

    /** The text of the latest toast (utilcode's toasts show it in their own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (screens fill in as answers arrive). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }
}
