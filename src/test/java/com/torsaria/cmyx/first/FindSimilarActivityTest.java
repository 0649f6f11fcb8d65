/*
 * Builds FindSimilarActivity the way the cart opens it, with a cart line's id in the intent, and
 * checks what the similar-goods screen shows. A known line (7001) yields two goods and hides the
 * blank layout. An id of 1 leaves the list empty and shows the blank layout with its placeholder
 * text.
 */
package com.torsaria.cmyx.first;

import static com.torsaria.cmyx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.game.FindSimilarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Similar goods for a cart line, as the cart opens them. */
@RunWith(ShopTestRunner.class)
public class FindSimilarActivityTest {

    static FindSimilarActivity open(int cartId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSimilarActivity.class);
        // The cart line's id travels under the activity's icId key. setup() runs create, start and
        // resume, so the returned activity already has its views.
        intent.putExtra(FindSimilarActivity.icId, cartId);
        return Robolectric.buildActivity(FindSimilarActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOtherGoodsOfTheLinesCategory() throws Exception {
        FindSimilarActivity similar = open(7001);
        RecyclerView list = similar.findViewById(R.id.list);
        // The test waits for an adapter before counting, since getItemCount() is read straight off
        // it.
        waitUntil("similar goods", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, similar.findViewById(R.id.blankSrl).getVisibility());
    }

    @Test
    public void anUnknownLineLeavesTheBlankPage() throws Exception {
        FindSimilarActivity similar = open(1);
        TextView blank = similar.findViewById(R.id.tv_blank);
        waitUntil("the blank page's text", () -> "暂无商品".contentEquals(blank.getText()));
        assertEquals(View.VISIBLE, similar.findViewById(R.id.blankSrl).getVisibility());
    }
}
