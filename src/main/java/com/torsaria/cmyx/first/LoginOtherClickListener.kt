package com.torsaria.cmyx.first

import android.view.View
import com.torsaria.cmyx.R
import com.torsaria.cmyx.login.LoginActivity
import com.torsaria.cmyx.widght.popup.ReminderPopup

/**
 * "Log in another way" on the mine screen's second-login row: the login prompt, whose right
 * button opens the login screen with all its ways.
 */
class LoginOtherClickListener(
    private val fragment: MineFragment,
    private val loginActivity: LoginActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        ReminderPopup(fragment.context, object : ReminderPopup.OnClickEvent {
            override fun onClick(view: View) {
                if (view.id == R.id.right_btn) {
                    fragment.startPager(LoginActivity::class.java)
                }
            }
        }, "您还未登录，请先登录", "", "再逛逛", "去登录").showPopupWindow()
    }
}
