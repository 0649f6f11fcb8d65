/*
 * One Robolectric test that opens the official customer service page from the mine tab's service
 * list as a logged-in user, then taps the phone row, which must start a dial intent carrying the
 * page's number.
 */
package com.torsaria.cmyx.customer_service_center;

import static com.torsaria.cmyx.store.StoreScreens.next;
import static com.torsaria.cmyx.store.StoreScreens.tap;
import static com.torsaria.cmyx.store.StoreScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The official customer service page, from the mine tab: its phone opens the dialer. */
@RunWith(ShopTestRunner.class)
public class OfficialCustomerServiceActivityTest {

    @Test
    public void thePhoneOpensTheDialerWithTheNumber() throws Exception {
        MineFragmentTest.logIn();
        // The entry is tapped by its title, the same text that the opened screen's toolbar shows.
        tap(MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class).findViewById(R.id.serviceManagementRecycle), "官方客服");
        OfficialCustomerServiceActivity service = next(OfficialCustomerServiceActivity.class);
        assertEquals("官方客服", text(service, R.id.toolbar_title));
        service.findViewById(R.id.rl_customer_service_mobile_phone).performClick();
        // The dial intent is read from the application's shadow. ACTION_DIAL opens the dialer with
        // the number filled in and does not place the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }
}
