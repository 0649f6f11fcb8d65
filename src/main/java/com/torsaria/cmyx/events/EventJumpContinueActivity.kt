/*
 * Sizes a placeholder view to the device's status bar height. It then runs the status bar setup
 * from BaseActivity.
 */
package com.torsaria.cmyx.events

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity

class EventJumpContinueActivity : BaseActivity() {
    /**
     * 已参与赛事，跳转继续赛事中介页面
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_jump_continue)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = statusBarHeight
        initStatusbar()
    }
}
