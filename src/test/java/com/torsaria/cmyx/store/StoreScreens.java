/*
 * Static helpers for Robolectric store tests that keep no state. `next` takes the last started
 * intent, checks that it targets the expected activity class, and builds that activity through
 * setup from the same intent. `tap` finds a visible TextView by its exact text, clicks it or its
 * nearest ancestor with a click listener, then drains the main looper. `text` and `rows` read a
 * view's text, or map a BaseQuickAdapter's data to one string per row.
 */
package com.torsaria.cmyx.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** What the store and skin tests share: following the screens started, tapping and reading. */
public final class StoreScreens {

    private StoreScreens() {
    }

    /** Follows the intent the last screen started. */
    public static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow application's queue, so each call
        // consumes one started screen and a later call sees the next one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view showing text (or the nearest ancestor that takes taps). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs parents until one has a click listener or the parent is no longer a View; in that
        // last case the top view itself gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main looper, such as starting screens or updating
        // views, before the test reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, children in index order, so the first match in layout order wins. A view that
     * is not VISIBLE hides its whole subtree. The whole text must match: "价格" does not match a tab
     * showing "价格↑".
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What a list's adapter holds, one value per row. */
    @SuppressWarnings("unchecked")
    static <T> List<String> rows(RecyclerView list, Function<T, String> value) {
        List<String> values = new ArrayList<>();
        // A list whose adapter is not set yet gives an empty list, so a polling wait can simply
        // try again.
        if (list.getAdapter() == null) return values;
        // Unchecked cast: the adapter must be a BaseQuickAdapter holding T items, or value.apply
        // fails with a ClassCastException on the first row.
        for (T row : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData()) {
            values.add(value.apply(row));
        }
        return values;
    }
}
