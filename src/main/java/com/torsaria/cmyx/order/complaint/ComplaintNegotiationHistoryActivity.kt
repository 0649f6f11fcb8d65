/*
 * Shows the negotiation history of one complaint: the complaint id from the launching intent is
 * sent to HttpUtils.complaintHistory, and a successful reply fills a RecyclerView through the
 * nested adapter. Each row shows an avatar, type, time, text and up to three thumbnails taken from
 * a comma-separated images string. Tapping a thumbnail rebuilds that row's full URL list and opens
 * PicturePreviewActivity at the tapped index with a shared-element transition. The subscription is
 * kept in disposable so that both showMessage and onDestroy can dispose of it.
 */
package com.torsaria.cmyx.order.complaint

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.torsaria.cmyx.PicturePreviewActivity
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.ComplaintHistoryData
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_complaint_negotiation_history.*

class ComplaintNegotiationHistoryActivity : BaseActivity() {
    // Set in onSubscribe; showMessage and onDestroy dispose of it.
    var disposable: Disposable? = null
    private var complaintId = 0
    private var selectionData: List<LocalMedia>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_negotiation_history)
        // Sizes the placeholder view above the toolbar to the system status bar height by changing
        // its existing layout params in place.
        val layoutParams = statusBarView.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        initStatusbar()

        toolbarTitle.text = "协商历史"
        returnPager.setOnClickListener { this@ComplaintNegotiationHistoryActivity.finish() }
        navMenu.setOnClickListener {
            MenuPopup(this@ComplaintNegotiationHistoryActivity).showPopupWindow(it)
        }

        // A missing "id" extra gives 0, which is still sent to the request.
        complaintId = intent.getIntExtra("id", 0)
        HttpUtils.complaintHistory(complaintId)
            .subscribe(object : Observer<BaseData<MutableList<ComplaintHistoryData>>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: BaseData<MutableList<ComplaintHistoryData>>) {
                    val code = t.code
                    // The list is built only for code 200 with a non-null result; any other code
                    // shows the server's msg through showMessage.
                    if (code == 200) {
                        val result = t.result
                        if (result != null) {
                            // The adapter gets a copy of result, but the click handler reads
                            // images from result itself, so the same position picks the same entry
                            // in both.
                            val adapter = ComplaintNegotiationHistoryAdapter(result.toMutableList())
                            recyclerView.addItemDecoration(XavierItemDecoration(RecyclerView.VERTICAL, 0f, 12f))
                            recyclerView.adapter = adapter
                            // Only the three thumbnail ids registered in the adapter's init reach
                            // this listener.
                            adapter.setOnItemChildClickListener { baseAdapter, view, position ->
                                val strings = ArrayList<String>()
                                var indexof = 0
                                val images = result[position].images
                                // An entry with no images opens nothing.
                                if(StringUtils.isEmpty(images)){
                                    return@setOnItemChildClickListener
                                }
                                // "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"], and a value with no
                                // comma becomes a one-element list, so the preview always gets
                                // every URL of the row.
                                if (images.contains(comma)) {
                                    val split = images.split(",")
                                    for (i in split) {
                                        strings.add(i)
                                    }
                                } else {
                                    strings.add(images)
                                }
                                // The tapped view picks the start page: image2 gives indexOf 2, so
                                // the preview opens on the third URL.
                                when(view.id){
                                    R.id.complaint_negotiation_history_activity_adapter_image->
                                        indexof = 0
                                    R.id.complaint_negotiation_history_activity_adapter_image1->
                                        indexof = 1
                                    R.id.complaint_negotiation_history_activity_adapter_image2->
                                        indexof = 2
                                }
                                val intent1 = Intent(mContext, PicturePreviewActivity::class.java)
                                intent1.putStringArrayListExtra("list",strings)
                                intent1.putExtra("indexOf",indexof)
                                // The tapped thumbnail is the shared element, matched by the
                                // transition name in R.string.transition.
                                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    this@ComplaintNegotiationHistoryActivity, view, getString(R.string.transition)
                                )
                                ActivityCompat.startActivity(this@ComplaintNegotiationHistoryActivity, intent1, options.toBundle())
                            }
                        }
                    } else {
                        showMessage(t.msg)
                    }
                }

                // A network or parsing failure is logged and its message shown, which also
                // disposes of the subscription.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showMessage(e.message)
                }

                override fun onComplete() {}
            })
    }

    // Disposing here stops a late reply from touching this destroyed activity's views.
    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    // Disposes of the current subscription first, then returns silently for a null or empty
    // message, and otherwise logs it and shows a short toast.
    fun showMessage(message: String?) {
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (StringUtils.isEmpty(message)) {
            return
        }
        Log.w("TypeComplaintActivity", "showMessage: $message")
        ToastUtils.showShort(message)
    }

    // Separator checked by the thumbnail click handler in onCreate.
    val comma = ","
    // Binds one ComplaintHistoryData per row and registers the three thumbnail views as
    // child-click targets for the activity's listener.
    class ComplaintNegotiationHistoryAdapter @JvmOverloads constructor(data: MutableList<ComplaintHistoryData>) :
        BaseQuickAdapter<ComplaintHistoryData, BaseViewHolder>(R.layout.complaint_negotiation_history_item, data) {
        private val format = "yyyy-MM-dd HH:mm"
        private val size = SizeUtils.dp2px(80f)
        private val space = SizeUtils.dp2px(12f)
        private val params = LinearLayout.LayoutParams(size, size)
        private val comma = ","

        init {
            // Without this registration, taps on the thumbnails would not reach
            // setOnItemChildClickListener.
            addChildClickViewIds(R.id.complaint_negotiation_history_activity_adapter_image,
                    R.id.complaint_negotiation_history_activity_adapter_image1,
                    R.id.complaint_negotiation_history_activity_adapter_image2)
        }

        override fun convert(helper: BaseViewHolder, item: ComplaintHistoryData) {
            GlideImageLoding.create()
                .loadHeadPortrait(context,item.avatar, helper.getView<ImageView>(R.id.image))
            helper.setText(R.id.name, item.type)
                .setText(R.id.time, TimeUtils.millis2String(item.createTime * 1000L, format))
                .setText(R.id.content,item.content)
            val images = item.images
            // With no images, the container with id recyclerView is hidden entirely.
            if (StringUtils.isEmpty(images)) {
                helper.setGone(R.id.recyclerView,true)
            } else {
                helper.setVisible(R.id.recyclerView,true)
                // All three thumbnails are hidden first because rows are reused, and a row with
                // fewer images must not keep the previous row's pictures.
                helper.setGone(R.id.complaint_negotiation_history_activity_adapter_image,true)
                    .setGone(R.id.complaint_negotiation_history_activity_adapter_image1,true)
                    .setGone(R.id.complaint_negotiation_history_activity_adapter_image2,true)
                if (images.contains(comma)) {
                    val split = images.split(",")
                    // Only indices 0 to 2 are drawn: "a,b,c,d" shows a, b and c, while d still
                    // appears in the preview list built on click.
                    for (iMaxIndex in split.indices) {
                        if (iMaxIndex== 0) {
                            loadImage(helper.getView(R.id.complaint_negotiation_history_activity_adapter_image),split[0])
                        }
                        if (iMaxIndex == 1) {
                            loadImage(helper.getView(R.id.complaint_negotiation_history_activity_adapter_image1),split[1])
                        }
                        if (iMaxIndex == 2) {
                            loadImage(helper.getView(R.id.complaint_negotiation_history_activity_adapter_image2),split[2])
                        }
                    }
                } else {
                    loadImage(helper.getView(R.id.complaint_negotiation_history_activity_adapter_image),images)
                }
            }
        }

        /**
         * Shows the view again, since convert hid it, and then loads the URL.
         */
        private fun loadImage(view: ImageView, url: String) {
            view.visibility = View.VISIBLE
            GlideImageLoding.create().loadDefaultMapImage(context, url, view)
        }
    }
}
