/*
 * Drives the shipping-address screens reached from the mine tab's service grid, using PayScreens
 * helpers to log in, build the next started activity and read text. Results are checked against
 * the addresses ShopState holds for the test user's phone. The address list has one extra row
 * before the addresses: with two addresses the adapter counts 3, and the first address is child 1.
 * filledAddScreen fills the name, phone and street first and picks the region last. tearDown calls
 * PayScreens.restore after every test.
 */
package com.torsaria.cmyx.order;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.order.PayScreens.idle;
import static com.torsaria.cmyx.order.PayScreens.logIn;
import static com.torsaria.cmyx.order.PayScreens.next;
import static com.torsaria.cmyx.order.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.order.settleAccounts.AddShippingAddressActivity;
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Shipping addresses from the mine tab's 收货地址: list, add, edit, delete, set the default. */
@RunWith(ShopTestRunner.class)
public class ShippingAddressTest {

    @After
    public void tearDown() {
        PayScreens.restore();
    }

    private static ShippingAddressListActivity openList() throws InterruptedException {
        logIn();
        View mine = MineFragmentTest.openTab(R.id.main_tab_mine, MineFragment.class);
        RecyclerView services = mine.findViewById(R.id.serviceManagementRecycle);
        // Taps every entry whose name matches; there is no break, so a duplicated entry would be
        // tapped twice.
        for (int i = 0; i < services.getChildCount(); i++) {
            View entry = services.getChildAt(i);
            if ("收货地址".equals(text(entry, R.id.menuName))) entry.performClick();
        }
        ShippingAddressListActivity list = next(ShippingAddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // More than one child means the extra row plus at least one address.
        waitUntil("the addresses", () -> rows.getChildCount() > 1);
        return list;
    }

    private static List<ShopState.Address> addresses() {
        return ShopServer.state().addressesOf(ShopServer.state().userByPhone("13800138000"));
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Picks province, city and county in the address popup. */
    private static void pickRegion(Activity page, String... names) {
        page.findViewById(R.id.ll_select_region).performClick();
        // The same popup view is reused for all three levels of the region pick.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String name : names) {
            idle();
            // The popup is measured and laid out again before each pick, so rows for the level
            // just loaded exist.
            popup.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            popup.layout(0, 0, 720, 1200);
            View item = null;
            // Only shown items count, so a matching name in a hidden level's list is not tapped;
            // the tappable item is the text's parent.
            for (View text : PayScreens.all(popup, R.id.itemTvZone)) {
                if (text.isShown() && name.equals(((android.widget.TextView) text).getText().toString())) item = (View) text.getParent();
            }
            if (item == null) throw new AssertionError("no " + name + " in the address popup");
            item.performClick();
        }
        // Saving confirms the three levels picked into the add screen's area field.
        popup.findViewById(R.id.save).performClick();
        idle();
    }

    /** The add screen filled with an address whose region is picked last. */
    private static AddShippingAddressActivity filledAddScreen() throws Exception {
        openList().findViewById(R.id.bottom_add_btn).performClick();
        AddShippingAddressActivity add = next(AddShippingAddressActivity.class);
        type(add, R.id.consignee, "李雷");
        type(add, R.id.cellphoneNumber, "13900139000");
        type(add, R.id.address, "文三路1号院");
        // The region is picked after the text fields, so the tests check that typed fields survive
        // the popup.
        pickRegion(add, "浙江省", "杭州市", "西湖区");
        return add;
    }

    @Test
    public void anAddressWhoseRegionIsPickedLastIsAdded() throws Exception {
        AddShippingAddressActivity add = filledAddScreen();
        add.findViewById(R.id.save_btn).performClick();
        // Two addresses means the one that already existed plus the new one.
        waitUntil("the address added", () -> addresses().size() == 2);
        assertEquals("西湖区", addresses().get(1).county);
    }

    @Test
    public void aDoubleTappedSaveAddsTheAddressOnce() throws Exception {
        AddShippingAddressActivity add = filledAddScreen();
        View save = add.findViewById(R.id.save_btn);
        // A disabled button takes no taps.
        for (int i = 0; i < 2; i++) if (save.isEnabled()) save.performClick();
        // Once the screen is closing, the extra 300 ms gives any second request time to land
        // before the count is checked.
        waitUntil("the add screen closed", add::isFinishing);
        Thread.sleep(300);
        assertEquals(2, addresses().size());
    }

    @Test
    public void listsAddsEditsAndDeletesAddresses() throws Exception {
        ShippingAddressListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("王小美", text(rows.getChildAt(1), R.id.name_and_phoneNumber));
        // The phone number is shown masked, keeping its first three and last three digits.
        assertEquals("138*****000", text(rows.getChildAt(1), R.id.phoneNumber));
        // The checkbox marks the user's existing default address.
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.address_logo)).isChecked());

        // Add
        list.findViewById(R.id.bottom_add_btn).performClick();
        AddShippingAddressActivity add = next(AddShippingAddressActivity.class);
        type(add, R.id.consignee, "李雷");
        type(add, R.id.cellphoneNumber, "13900139000");
        pickRegion(add, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", text(add.getWindow().getDecorView(), R.id.area));
        type(add, R.id.address, "文三路1号院");
        add.findViewById(R.id.save_btn).performClick();
        waitUntil("the address added", () -> addresses().size() == 2);
        ShopState.Address added = addresses().get(1);
        assertEquals("李雷", added.name);
        assertEquals("西湖区", added.county);
        assertEquals("文三路1号院", added.address);
        waitUntil("the add screen closed", add::isFinishing);

        // The list reloads on return; tapping the new row makes it the default.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(list, "onRestart");
        // Three items means the extra row plus two addresses.
        waitUntil("two addresses", () -> rows.getAdapter().getItemCount() == 3);
        idle();
        // Child 2 is the new address; tapping a row makes it the default.
        rows.getChildAt(2).performClick();
        waitUntil("李雷 is the default", () -> added.is_default == 1);
        // The former default drops to -1 rather than 0.
        assertEquals(-1, addresses().get(0).is_default);

        // Edit
        rows.getChildAt(2).findViewById(R.id.right_ll).performClick();
        AddShippingAddressActivity edit = next(AddShippingAddressActivity.class);
        assertEquals("修改收货地址", text(edit.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("李雷", text(edit.getWindow().getDecorView(), R.id.consignee));
        type(edit, R.id.consignee, "韩梅梅");
        edit.findViewById(R.id.save_btn).performClick();
        waitUntil("the address edited", () -> "韩梅梅".equals(added.name));
        // Editing the name leaves the region as it was.
        assertEquals("西湖区", added.county);

        // Delete, after the confirmation
        rows.getChildAt(2).findViewById(R.id.right_ll).performClick();
        AddShippingAddressActivity delete = next(AddShippingAddressActivity.class);
        // Delete is offered on the edit screen and asks for confirmation in a TDialog.
        delete.findViewById(R.id.delete).performClick();
        idle();
        View dialog = null;
        for (androidx.fragment.app.Fragment fragment : delete.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.timmy.tdialog.TDialog) dialog = fragment.requireView();
        }
        assertEquals("确定删除此收货地址吗？", text(dialog, R.id.title));
        dialog.findViewById(R.id.right_btn).performClick();
        waitUntil("the address deleted", () -> addresses().size() == 1);
        // Deleting the default address makes the remaining one the default again.
        assertEquals(1, addresses().get(0).is_default);
        idle();
    }

    @Test
    public void anAddressWithNoNameIsRefused() throws Exception {
        ShippingAddressListActivity list = openList();
        list.findViewById(R.id.bottom_add_btn).performClick();
        AddShippingAddressActivity add = next(AddShippingAddressActivity.class);
        type(add, R.id.cellphoneNumber, "13900139000");
        type(add, R.id.address, "文三路1号院");
        add.findViewById(R.id.save_btn).performClick();
        // The name is checked before the phone number; once a name is given, the 7-digit number is
        // refused.
        assertEquals("请填写您的真实姓名", toastText());
        type(add, R.id.consignee, "李雷");
        type(add, R.id.cellphoneNumber, "1390013");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入正确手机号码", toastText());
        // Neither refused save reaches the server, so only the original address remains.
        assertEquals(1, addresses().size());
    }
}
