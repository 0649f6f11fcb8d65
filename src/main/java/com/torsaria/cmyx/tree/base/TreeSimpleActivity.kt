/*
 * Base screen that, in onCreate, stores itself as both context and activity and records the status
 * bar height. Every later setContentView call applies transparent, immersive status bar styling
 * and then calls init(), so subclass setup runs after the layout exists. Subclasses open other
 * screens through the intent helpers. The logged-in variants read the stored user record and send
 * the user to LoginActivity when isLogin is false.
 */
package com.torsaria.cmyx.tree.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils
import com.torsaria.cmyx.login.LoginActivity
import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil

import kotlin.properties.Delegates

abstract class TreeSimpleActivity : BaseActivity(), TreeUIPresentation {

    protected var TAG = "TAG"
    /**
     * The notNull delegate throws IllegalStateException if this is read before onCreate assigns
     * it.
     */
    protected var statusBarHeight by Delegates.notNull<Int>()
    /**
     * This is lateinit, so the intent helpers fail with UninitializedPropertyAccessException if
     * they are called before onCreate.
     */
    protected lateinit var context: Context
    protected lateinit var activity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        activity = this
        // This is measured only after context is assigned, because it is passed in.
        statusBarHeight = getStatusBarHeight(context)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The status bar is styled only after super has set the content, and init() runs last so
        // it sees both the layout and the styling.
        initStatusBar()
        init()
    }

    protected open fun initStatusBar() {

        //设置状态栏透明
        StatusBarUtil.setTransparentForImageView(this, null)
        //设置状态栏字体颜色
        OS_StatusBarUtil.setImmersiveStatusBar(this, true)
    }

    override fun layoutRes(): Int {
        // The default of 0 means no layout is given, and subclasses override it to supply one.
        return 0
    }

    /**
     * 界面跳转
     *
     * @param clazz
     */
    protected fun intent(clazz: Class<*>) {
        startActivity(Intent(context, clazz))
    }

    /**
     * 界面跳转
     *
     * @param clazz
     */
    protected fun intent(clazz: Class<*>, bundle: Bundle) {
        val intent = Intent(context, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    protected fun intentWhenLoggedin(clazz: Class<*>) {
        val userModel = GreenDaoUtils.getInstance().unique()
        // The login flag comes from the single stored user record returned by unique().
        if (userModel.isLogin) {
            startActivity(Intent(context, clazz))
        } else {
            startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    protected fun intentWhenLoggedin(clazz: Class<*>, bundle: Bundle) {
        val userModel = GreenDaoUtils.getInstance().unique()
        if (userModel.isLogin) {
            val intent = Intent(context, clazz)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // On the login redirect, the target class and the bundle are not carried over to
            // LoginActivity.
            startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
