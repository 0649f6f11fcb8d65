/*
 * Holds app-wide state. Login status and token are read from GreenDao storage. A foreground flag
 * sends a local broadcast each time its value actually changes.
 */
package com.torsaria.cmyx.xavier.app

import android.annotation.SuppressLint
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils

/**
 *describe app的管理记录
 */
@SuppressLint("StaticFieldLeak")
object AppManager {

    /**
     * 判断用户是否已经登录
     */
    val isLogin: Boolean
        get() =GreenDaoUtils.getInstance().loginStatus()

    /**
     * One shared Intent is reused by every broadcast. It carries no extras, so receivers must read
     * foreground themselves.
     */
    val intent = Intent().apply {
        action = "com.torsaria.cmyx.broadcast.tachycardia.receiver.action"

    }

    fun resetUser() {
    }

    fun getToken(): String {
        return GreenDaoUtils.getInstance().userToken
    }
    /*
     * 状态变化时发送本地广播
     * */
    var foreground=true
        set(value) {
            //去重
            if (field==value) return
            // The field is set before the broadcast, so receivers reading foreground see the new
            // value.
            field = value
            LocalBroadcastManager.getInstance(CmyxApplication.appContext).sendBroadcast(intent)
        }

}
