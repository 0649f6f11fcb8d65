/*
 * Shows a four-entry navigation menu at the left and bottom of its anchor, with an unread-message
 * badge. Each entry relaunches MainActivity and then posts a PagerMsg over EventBus carrying a
 * page index: home 0, information 1, shopping 2, person 3. The unread count is read once in the
 * constructor, so the badge reflects the count when the popup is created, not each time it is
 * shown. The show and dismiss animations scale from the content's top-right corner while fading.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import cn.bingoogolapple.badgeview.BGABadgeView;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener {

    private final Context mContext;

    public MenuPopup(Context context) {
        super(context);
        mContext = context;
        findViewById(R.id.ll_menu_information).setOnClickListener(this);
        findViewById(R.id.ll_menu_home).setOnClickListener(this);
        findViewById(R.id.ll_menu_shopping).setOnClickListener(this);
        findViewById(R.id.ll_menu_person).setOnClickListener(this);
        unreadView = (BGABadgeView) findViewById(R.id.unreadMessages);
        setAlignBackground(false);
        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.LEFT | Gravity.BOTTOM);
        // A count above zero shows a styled badge. For example, 5 unread gives the text "5" at 10
        // sp with 4 dp padding in fixed colours. Zero or less hides the badge entirely.
        int count = MsgItemModelUtls.getInstance().queryUnreadMessages();
        if (count > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.showTextBadge("" + count);
            unreadView.getBadgeViewHelper().setBadgeTextSizeSp(10);
            unreadView.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFFFF"));
            unreadView.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#FFF42C2E"));
            unreadView.getBadgeViewHelper().setDraggable(true);
            unreadView.getBadgeViewHelper().setBadgePaddingDp(4);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    private BGABadgeView unreadView;
    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // The pivot at x 1 and y 0 relative to the view itself is its top-right corner. The menu
        // grows there from zero to full size while the alpha animation fades it in.
        // AnimationSet(true) makes both animations share the decelerate interpolator.
        set.addAnimation(getScaleAnimation(
                0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(getScaleAnimation(
                1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f));
        // Same pivot in reverse: the menu shrinks into the top-right corner while fading out.
        set.addAnimation(getDefaultAlphaAnimation(false));
        return set;
    }

    private LinearLayout llMenuInformation;
    private LinearLayout llMenuHome;
    private LinearLayout llMenuShopping;
    private LinearLayout llMenuPerson;
    @Override
    public void showPopupWindow(View v) {
        // Offsets the popup horizontally by half the anchor's width, so a 100 px anchor gives a 50
        // px offset.
        setOffsetX(v.getWidth() / 2);
        super.showPopupWindow(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_menu_information:
                startPager();
                // startActivity only queues the launch, so this event is posted before
                // MainActivity comes forward. A plain EventBus post reaches only subscribers
                // already registered at that moment.
                EventBus.getDefault().post(new PagerMsg(1));
                break;
            case R.id.ll_menu_home:
                startPager();
                EventBus.getDefault().post(new PagerMsg(0));
                break;
            case R.id.ll_menu_shopping:
                startPager();
                EventBus.getDefault().post(new PagerMsg(2));
                break;
            case R.id.ll_menu_person:
                startPager();
                EventBus.getDefault().post(new PagerMsg(3));
                break;

            default:break;
        }

    }

    private void startPager(){
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK is required when an activity is started from a non-Activity context, and the
        // constructor accepts any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
