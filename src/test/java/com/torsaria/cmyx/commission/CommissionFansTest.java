/*
 * Checks the fan screens for the seed member 1002, whose one fan is 1003. It covers the fans list
 * and the details screen opened from a row, the details screen refusing a user who is not the
 * member's fan, and the invite screen's share images. Each screen is built from the intent that
 * the mine tab's panel or a list row starts. Each check waits for the stub server's data to
 * arrive.
 */
package com.torsaria.cmyx.commission;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.commission.CommissionScreens.fromMineTab;
import static com.torsaria.cmyx.commission.CommissionScreens.logInMember;
import static com.torsaria.cmyx.commission.CommissionScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.commission.data.CommissionFansItem;
import com.torsaria.cmyx.commission.data.CommissionRebateShareImageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The member's fans and a fan's details (我的粉丝), and the share images to invite friends (邀请好友). */
@RunWith(ShopTestRunner.class)
public class CommissionFansTest {

    @Test
    public void aFanIsListedAndTheirDetailsShown() throws Exception {
        logInMember();
        CommissionMyFansActivity fans = Robolectric.buildActivity(CommissionMyFansActivity.class, fromMineTab(R.id.myFans)).setup().get();
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        waitUntil("the fans", () -> data(list).size() == 1);
        // The header shows that 1002 has no inviter above it and one fan.
        assertEquals("邀请人：无\n粉丝 1", ((TextView) fans.findViewById(R.id.superior)).getText().toString());
        row(list, 0).performClick();
        Intent intent = shadowOf(fans).getNextStartedActivity();
        // The row's click passes the fan's user id as the "id" extra.
        assertEquals(1003, intent.getIntExtra("id", 0));
        CommissionFanDetailsActivity details = Robolectric.buildActivity(CommissionFanDetailsActivity.class, intent).setup().get();
        TextView info = details.findViewById(R.id.info);
        waitUntil("the fan", () -> info.getText().toString().startsWith("昵称：小鹿\n邀请人：爱穿裙子\nID：1003"));
    }

    @Test
    public void someoneElsesDetailsAreRefused() throws Exception {
        logInMember();
        // 1001 is not a fan of 1002, so this screen is started directly with that id instead of
        // from the list. The refusal is expected as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommissionFanDetailsActivity.class).putExtra("id", 1001);
        Robolectric.buildActivity(CommissionFanDetailsActivity.class, intent).setup();
        waitUntil("the refusal", () -> "该用户不是您的粉丝".equals(toastText()));
    }

    @Test
    public void theShareImagesCarryTheInvitationCode() throws Exception {
        logInMember();
        CommissionInviteBuddyActivity invite =
                Robolectric.buildActivity(CommissionInviteBuddyActivity.class, fromMineTab(R.id.inviteFriends)).setup().get();
        RecyclerView list = invite.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        List<CommissionRebateShareImageResult> images = ((BaseQuickAdapter<CommissionRebateShareImageResult, ?>) list.getAdapter()).getData();
        waitUntil("the images", () -> images.size() == 2);
        // The first image's link is a relative path with the member's invitation code appended as
        // the code query. The second link is only checked for the same suffix.
        assertEquals("img/share-invite-1.png?code=CM1002", images.get(0).getLink());
        assertTrue(images.get(1).getLink().endsWith("?code=CM1002"));
    }

    @SuppressWarnings("unchecked")
    private static List<CommissionFansItem> data(RecyclerView list) {
        // Unchecked cast: the fans list's adapter is taken to be a BaseQuickAdapter of
        // CommissionFansItem.
        return ((BaseQuickAdapter<CommissionFansItem, ?>) list.getAdapter()).getData();
    }
}
