package com.torsaria.cmyx.first

import android.content.Intent
import com.torsaria.cmyx.live2.RoleAuthActivity
import com.torsaria.cmyx.livebroadcast.HostAuthenticationActivity
import com.torsaria.cmyx.livebroadcast.PrepareLiveStreamingActivity
import com.torsaria.cmyx.result.AnchorInformation
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The answer to the mine screen's "直播" entry: the loading popup shows while the user's anchor
 * application is asked for, then its state picks the screen. Approved (audit_status 1): the screen
 * that starts a stream; under review (2) or rejected (3): the application; none yet: the choice of
 * anchor kind.
 */
class InformationObserver(private val fragment: MineFragment) : Observer<BaseData<AnchorInformation>> {

    override fun onSubscribe(d: Disposable) {
        fragment.showAnimPopup()
    }

    override fun onNext(t: BaseData<AnchorInformation>) {
        if (t.code == 200) {
            val result = t.result
            val intent: Intent
            when (result?.audit_status) {
                1 -> {
                    intent = Intent(fragment.context, PrepareLiveStreamingActivity::class.java)
                    intent.putExtra("avatar", result.avatar)
                    intent.putExtra("character", result.character)
                }
                2, 3 -> {
                    intent = Intent(fragment.context, HostAuthenticationActivity::class.java)
                    intent.putExtra("audit_status", result.audit_status)
                    intent.putExtra("character", result.character)
                }
                else -> {
                    intent = Intent(fragment.context, RoleAuthActivity::class.java)
                }
            }
            fragment.startActivity(intent)
        } else {
            t.msg.toast()
        }
    }

    override fun onError(e: Throwable) {
        fragment.dismissAnimPopup()
        e.message.toast()
    }

    override fun onComplete() {
        fragment.dismissAnimPopup()
    }
}
