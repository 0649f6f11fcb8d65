/*
 * Helpers shared by the search tests for waiting, reading and tapping. until() idles the main
 * looper before its assertion. texts() and find() walk the view tree depth first and skip anything
 * not visible, so their results follow layout order. tap() clicks a label's nearest clickable
 * ancestor and then idles. fragments() walks nested fragment managers, and goodsNames() reads
 * names from the goods adapter's data, not from its views.
 */
package com.torsaria.cmyx.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.HomeSearchResult;
import com.torsaria.cmyx.search.homesearch.SearchCommodityFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the search tests share: waiting for the screen, reading it, tapping by text. */
final class SearchScreens {

    private SearchScreens() {
    }

    /** Runs the main looper until the condition holds (the stand-in's replies arrive there). */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Makes at most 1000 rounds of idle plus a 10 ms sleep, about ten seconds, before giving
        // up. The sleep gives work on other threads time to post its results.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the final check, and the assertion then fails
        // with the what text if the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or GONE hides its whole subtree, so nothing under it is
        // collected. The null check covers a missing child.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, so the list holds only text that is actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view showing text (or the nearest ancestor that takes taps). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs to the first ancestor with a click listener. If none has one, the topmost view is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles so the click's posted effects, such as a page switch, happen before the caller
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Returns the first match in depth-first order and needs the whole text to be equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown fragments of a kind, the pager's children included, in pager order. */
    static <T extends Fragment> List<T> fragments(FragmentManager manager, Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            // A fragment is added before the matches found under it, which keeps pager order.
            // Child managers are searched only for added fragments, because
            // getChildFragmentManager throws for a fragment not attached to a host.
            if (kind.isInstance(fragment)) found.add(kind.cast(fragment));
            if (fragment.isAdded()) found.addAll(fragments(fragment.getChildFragmentManager(), kind));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static List<String> goodsNames(SearchCommodityFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // The adapter is cast to a BaseQuickAdapter of RowBean, and getData() gives the whole
        // bound list, including rows that are not laid out.
        for (HomeSearchResult.RowBean row : ((BaseQuickAdapter<HomeSearchResult.RowBean, ?>) list.getAdapter()).getData()) {
            names.add(row.getName());
        }
        return names;
    }
}
