/*
 * Exercises the home search screen and its hand-off to the results screen. open() starts
 * HomepageSearchActivity with an optional "hine" extra, which the tests treat as the word searched
 * when the input is empty. noHistory deletes the saved history key before each test. Tests read
 * the screen with the SearchScreens helpers: until() waits for asynchronous replies, texts() reads
 * visible text, and fragments() and goodsNames() reach the results' goods list. A search that goes
 * through does three things: it puts its word first in OtherUtils.getHomeSearchHistoryList, starts
 * SearchResultsActivity with the key and op extras, and finishes the search screen.
 */
package com.torsaria.cmyx.search;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.search.SearchScreens.fragments;
import static com.torsaria.cmyx.search.SearchScreens.goodsNames;
import static com.torsaria.cmyx.search.SearchScreens.texts;
import static com.torsaria.cmyx.search.SearchScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.search.homesearch.HomepageSearchActivity;
import com.torsaria.cmyx.search.homesearch.SearchCommodityFragment;
import com.torsaria.cmyx.search.homesearch.SearchResultsActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search screen: hint, tags, ranking, suggestions, history, and what it sends on. */
@RunWith(ShopTestRunner.class)
public class HomepageSearchActivityTest {

    @Before
    public void noHistory() {
        // utilcode keeps its preferences object from test to test.
        SPStaticUtils.remove("homeRecentlySearched");
    }

    private static HomepageSearchActivity open(String hint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageSearchActivity.class);
        // With a null hint no extra is put, and the screen shows the hint it receives itself,
        // which the first test waits for as 连衣裙.
        if (hint != null) intent.putExtra("hine", hint);
        return Robolectric.buildActivity(HomepageSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchScreenOffersHintTagsRankingAndSuggestionsAndFindsTheGoods() throws Exception {
        HomepageSearchActivity screen = open(null);
        EditText input = screen.findViewById(R.id.input_key);
        View root = screen.getWindow().getDecorView();
        // The hint arrives asynchronously, so it is polled. contentEquals is used because getHint
        // returns a CharSequence, which may be null before the reply.
        until("the hint", () -> input.getHint() != null && "连衣裙".contentEquals(input.getHint()));
        RecyclerView ranking = screen.findViewById(R.id.real_time_hot_search_list);
        // Tags and ranking are filled asynchronously and are awaited together. Only then are the
        // ranking's six rows and its first row (rank 1, 蓝牙耳机) checked.
        until("tags and ranking", () -> texts(root).containsAll(List.of("外套", "耳机")) && ranking.getAdapter() != null);
        assertEquals(6, ranking.getAdapter().getItemCount());
        assertEquals(List.of("1", "蓝牙耳机"), texts(ranking.getChildAt(0)));

        // One typed character shows the tips mask at once. After the suggestion reply there is
        // exactly one suggestion, and clicking it performs the search.
        input.setText("耳");
        View mask = screen.findViewById(R.id.fl_mask_tips);
        assertEquals(View.VISIBLE, mask.getVisibility());
        RecyclerView suggestions = screen.findViewById(R.id.recycler_view);
        until("suggestions", () -> suggestions.getAdapter().getItemCount() == 1);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The started intent carries the chosen suggestion as the key and op 0. The screen is
        // finishing, and the word is the newest history entry at index 0.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("蓝牙耳机", next.getStringExtra("SearchResultsActivity_key"));
        assertEquals(0, next.getIntExtra("SearchResultsActivity_op", -1));
        assertTrue(screen.isFinishing());
        assertEquals("蓝牙耳机", OtherUtils.getHomeSearchHistoryList().get(0));

        // The captured intent is replayed into a real SearchResultsActivity. fragments() is needed
        // because the goods page sits inside the results' pager.
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, next).setup().get();
        SearchCommodityFragment goods = fragments(results.getSupportFragmentManager(), SearchCommodityFragment.class).get(0);
        until("the goods found", () -> !goodsNames(goods).isEmpty());
        assertEquals(List.of("蓝牙耳机"), goodsNames(goods));
        RecyclerView list = goods.getView().findViewById(R.id.recycler_view);
        // texts() returns layout order, so the first row reads name, price, payer count and store.
        assertEquals(List.of("蓝牙耳机", "199.00", "88人付款", "极客数码"), texts(list.getChildAt(0)));
    }

    @Test
    public void historyIsKeptAndCleared() throws Exception {
        HomepageSearchActivity first = open("风衣");
        EditText input = first.findViewById(R.id.input_key);
        // The typed word, not the 风衣 hint, is what IME search sends.
        input.setText("耳机");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("耳机", shadowOf(first).getNextStartedActivity().getStringExtra("SearchResultsActivity_key"));

        // A fresh screen reads the saved history back, so the word from the first search shows
        // under recent_search.
        HomepageSearchActivity again = open("风衣");
        View recent = again.findViewById(R.id.recent_search);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(List.of("耳机"), texts(recent));

        // Clearing asks for confirmation in a PopupWindow, and right_btn confirms. After that the
        // recent-search block is GONE and the stored history is empty.
        again.findViewById(R.id.clearing).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(popup.getContentView()).contains("确认删除全部历史纪录？"));
        popup.getContentView().findViewById(R.id.right_btn).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.recently_searched_container).getVisibility());
        assertTrue(OtherUtils.getHomeSearchHistoryList().isEmpty());
    }

    @Test
    public void anEmptyInputSearchesTheHint() throws Exception {
        HomepageSearchActivity screen = open("风衣");
        // With the input left empty, tapping search_for sends the hint 风衣 instead.
        screen.findViewById(R.id.search_for).performClick();
        assertEquals("风衣", shadowOf(screen).getNextStartedActivity().getStringExtra("SearchResultsActivity_key"));
    }

    @Test
    public void aBlankSearchIsRefused() throws Exception {
        // A hint of one space and an input of two spaces both count as blank. The hint fallback
        // does not rescue it: a toast shows, nothing starts, the screen stays open and history
        // stays empty.
        HomepageSearchActivity screen = open(" ");
        EditText input = screen.findViewById(R.id.input_key);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("您不能搜索空的内容哦~", toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(OtherUtils.getHomeSearchHistoryList().isEmpty());
    }
}
