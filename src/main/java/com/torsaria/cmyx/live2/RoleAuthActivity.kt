/*
 * Lets the user pick a role to apply for. The bottom image is stretched by the status bar height,
 * and the status bar is made translucent and immersive. Each apply button then opens
 * HostAuthenticationActivity with its own "character" code.
 */
package com.torsaria.cmyx.live2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livebroadcast.HostAuthenticationActivity
import com.torsaria.cmyx.utils.ResourcesUtil
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil

class RoleAuthActivity : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_auth)
        val roleAuthBottom = findViewById<ImageView>(R.id.roleAuthBottom)
        // Grows the height given in the layout by the status bar height, matching the translucent
        // status bar set up below.
        roleAuthBottom!!.layoutParams.height+= getStatusBarHeight(this)
        findViewById<ImageView>(R.id.roleAuthBottom)!!.background= ResourcesUtil.getDrawable(this,R.mipmap.role_auth_bottom)

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<RelativeLayout>(R.id.toolbar))
        OS_StatusBarUtil.setImmersiveStatusBar(this, true)

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.personageApply)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.specialtyApply)!!.setOnClickListener(this)

    }

    /**
     * A null view is ignored, and ids other than the three registered in onCreate do nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            when(it.id){
                R.id.personageApply->{//个人认证
                    startHostAuthenticationActivity(3)
                }
                R.id.specialtyApply->{//专业基地认证
                    startHostAuthenticationActivity(1)
                }
                R.id.returnPager->{
                    finish()
                }
            }
        }
    }

    /**
     * The type goes under the "character" extra: 3 for the personal apply button and 1 for the
     * professional base button.
     */
    private fun startHostAuthenticationActivity(type: Int) {
        val intent = Intent(mContext,HostAuthenticationActivity::class.java)
        intent.putExtra("character", type)
        startActivity(intent)
    }


}
