/*
 * One Robolectric test of the ad page opened with a shop id: its menu is hidden and its back
 * button finishes it.
 */
package com.torsaria.cmyx.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The ad page a store's banner opens: a page with the back button and no menu. */
@RunWith(ShopTestRunner.class)
public class ProjectPageActivityTest {

    @Test
    public void showsWithoutTheMenuAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPageActivity.class);
        // The shop id goes in under this exact extra key.
        intent.putExtra("ProjectPageActivity_mid", 501);
        ProjectPageActivity page = Robolectric.buildActivity(ProjectPageActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.nav_menu).getVisibility());
        // Tapping back puts the page into the finishing state.
        page.findViewById(R.id.return_pager).performClick();
        assertTrue(page.isFinishing());
    }
}
