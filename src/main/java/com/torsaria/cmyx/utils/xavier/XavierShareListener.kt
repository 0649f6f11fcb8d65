/*
 * Handles Umeng share callbacks for an Activity. onResult shows a favourite or success toast.
 * onError ignores a fixed set of platforms. For other platforms, when the error message equals one
 * specific text, it copies the shared text to the clipboard and hands it to a QQ share instead.
 */
package com.torsaria.cmyx.utils.xavier

import android.app.Activity
import android.util.Log
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.PlatformUtil
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import java.lang.ref.WeakReference

private const val TAG = "XavierShareListener"
private const val WEIXIN_FAVORITE = "WEIXIN_FAVORITE"

class XavierShareListener(activity: Activity, val text: String = "") : UMShareListener {
    /**
     * Held weakly so a pending callback does not keep the Activity alive. get() can return null
     * once it is collected, and that null is passed straight to shareQQ.
     */
    private val activity: WeakReference<Activity> = WeakReference(activity)

    override fun onResult(platform: SHARE_MEDIA) {
        Log.i(TAG, "onResult: platform = $platform")
        // The order matters. The favourite check compares the enum name as a string and runs
        // first. The listed platforms then get no toast, and every other platform counts as a
        // success.
        when {
            (platform.name == WEIXIN_FAVORITE) -> {
                Log.i(TAG, "onResult: $platform 收藏成功")
                toast("收藏成功")
            }
            (platform === SHARE_MEDIA.MORE || platform === SHARE_MEDIA.SMS || platform === SHARE_MEDIA.EMAIL || platform === SHARE_MEDIA.FLICKR || platform === SHARE_MEDIA.FOURSQUARE || platform === SHARE_MEDIA.TUMBLR || platform === SHARE_MEDIA.POCKET || platform === SHARE_MEDIA.PINTEREST || platform === SHARE_MEDIA.INSTAGRAM || platform === SHARE_MEDIA.GOOGLEPLUS || platform === SHARE_MEDIA.YNOTE || platform === SHARE_MEDIA.EVERNOTE) -> {
            }
            else -> {
                Log.i(TAG, "onResult: $platform 分享成功")
                toast("分享成功")
            }
        }
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        // This is the same platform list as in onResult, so errors from these platforms return
        // without logging or a fallback.
        if (platform === SHARE_MEDIA.MORE || platform === SHARE_MEDIA.SMS || platform === SHARE_MEDIA.EMAIL || platform === SHARE_MEDIA.FLICKR || platform === SHARE_MEDIA.FOURSQUARE || platform === SHARE_MEDIA.TUMBLR || platform === SHARE_MEDIA.POCKET || platform === SHARE_MEDIA.PINTEREST || platform === SHARE_MEDIA.INSTAGRAM || platform === SHARE_MEDIA.GOOGLEPLUS || platform === SHARE_MEDIA.YNOTE || platform === SHARE_MEDIA.EVERNOTE) {
            return
        }
        Log.i(TAG, "onResult:  $platform 分享失败")
        // The fallback runs only on an exact message match. With the default text, an empty string
        // is copied and shared.
        if("该平台不支持纯文本分享" == t.message) {
            ClipboardUtils.copyText(text)
            PlatformUtil.shareQQ(activity.get(), text)
        }
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        Log.i(TAG, "onResult: $platform 分享取消")
    }

    override fun onStart(platform: SHARE_MEDIA) {}
}
