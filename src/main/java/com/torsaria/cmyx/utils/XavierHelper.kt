/*
 * Holds small stateless helpers: a soft-keyboard visibility check from a height, a picked-media
 * path chosen by Android version, and a server query whose result code decides which event screen
 * opens.
 */
package com.torsaria.cmyx.utils

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

import com.luck.picture.lib.entity.LocalMedia
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.events.BfctEventsActivity
import com.torsaria.cmyx.events.EventActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.code.StringUtils
import com.torsaria.cmyx.utils.code.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object XavierHelper {

    fun helpJudgeSoftKeyboardPopUp(windowManager: WindowManager, height: Int): Boolean {
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val screenHeight = point.y
        // Uses integer division, so on a 2000 px screen a height of 600 exceeds 500 and counts as
        // the keyboard being shown.
        return height > screenHeight / 4
    }

    //Android Q 以下取原路径，Q 及以上取 androidQToPath
    fun getAvailablePath(media: LocalMedia): String {
        var imagePath: String
        // Below API 29 the media's path is used, otherwise androidQToPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imagePath = media.path
        } else {
            imagePath = media.androidQToPath
        }
        return imagePath
    }

    /**
     * 根据活动查询结果跳转到对应的活动页面
     */
    fun jumpEvent (context:Context?) {
        val mUserService = HttpUtils.appMyAttendActive()
        mUserService.subscribe(object : Observer<BaseData<*>> {

            var disposable: Disposable? = null

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: BaseData<*>) {
                // Code 200 opens EventActivity and 400 opens BfctEventsActivity. Any other code
                // disposes the subscription and toasts msg if it is non-empty.
                if(t.code == 200) { //正常跳转
                    // If context is null, onNext returns here and nothing is launched.
                    val intent = Intent(context ?: return, EventActivity::class.java)
                    // NEW_TASK is required because the context passed in may not be an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                }
                else if (t.code == 400) {
                    val intent = Intent(context ?: return, BfctEventsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                }
                else {
                    disposable?.dispose()
                    val message = t.msg
                    if (StringUtils.isEmpty(message))
                        return
                    else {
                        ToastUtils.showShort(message)
                    }
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // A failed request is printed and its message is toasted, and no screen is opened.
                ToastUtils.showShort(e.message)
            }

            override fun onComplete() {
            }

        })
    }
}
