package com.torsaria.cmyx.livemarketing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity

/**
 * 粉丝等级规则, opened from a live room's fan popup; the live room keeps playing in the small
 * window that BaseActivity opens from the values the popup stored.
 */
class RulesFanRankActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules_fan_rank)
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = BarUtils.getStatusBarHeight()
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "粉丝等级规则"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
    }
}
