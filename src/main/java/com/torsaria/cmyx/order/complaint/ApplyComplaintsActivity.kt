/*
 * Runs the screen where a user files a complaint about an order: the user picks a complaint type
 * and reason in single-choice popups, picks goods from the order in a multi-select popup, enters a
 * contact number and complaint text, and attaches up to three images. onCreate seeds the state
 * from intent extras. "status" picks which type list is offered, "投诉类型" gives the starting type,
 * and "json" gives the order's goods. typeComplaint is shared state: it decides the list of
 * reasons and whether the goods section is shown. On the submit button, fieldMap is rebuilt from
 * the on-screen values and sent by submitComplaint, and either the details screen opens or an
 * error toast appears.
 */
package com.torsaria.cmyx.order.complaint

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.OrderDeatailResult
import com.torsaria.cmyx.utils.XavierHelper
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine
import com.torsaria.cmyx.utils.xavier.XavierJsonUtils
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.xavierpopup.ChoiceCommodityPopup
import com.torsaria.cmyx.widght.xavierpopup.ChoiceSingleItemPopup

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.json.JSONArray

/**
 * Activity behind the complaint form; the image grid's adapter and its backing list are built in
 * init, before onCreate runs.
 */
class ApplyComplaintsActivity : BaseActivity() {

    /**
     * Loading popup shown while a submission is in flight; it is created only on a submit click,
     * and showMessage later dismisses it.
     */
    lateinit var animationPopup: GravityAnimationPopup
    /**
     * Order status from the intent; a value above 1 offers the full list of complaint types, and
     * anything else offers only the not-yet-shipped list.
     */
    private var status: Int = 0
    lateinit var contactNumberBehindTv: EditText

    /**
     * 已选择的图片
     */
    var selectionData: MutableList<LocalMedia> = mutableListOf()
    /**
     * maxSelectNum and minSelectNum bound the gallery picker, while maxMediaNum decides when the
     * grid's add placeholder is dropped.
     */
    private val maxSelectNum = 3
    private val minSelectNum = 1
    private val maxMediaNum = 3

    /**
     * Bound to mediaList, which is cleared and refilled in place, so the adapter keeps seeing the
     * same list instance.
     */
    private val adapter: ApplyComplaintsAdapter
    /**
     * What the grid shows: selectionData plus, when fewer than three images are picked, one
     * trailing placeholder whose path is "none".
     */
    private val mediaList = mutableListOf<LocalMedia>()

    /** 类型投诉 */
    var typeComplaint: String = "none"
    /**
     * Reasons valid for the current typeComplaint; recomputed whenever a new type is confirmed.
     */
    private lateinit var complaintReasonArray: Array<String>

    /**
     * 类型和原因
     */
    private lateinit var selectTypeComplaintPopup: ChoiceSingleItemPopup
    private lateinit var selectReasonComplaintPopup: ChoiceSingleItemPopup

    private lateinit var complaintsTypeBehindTv: TextView
    lateinit var complaintsReasonsBehindTv: TextView

    val gidList = mutableListOf<Int>()

    val didList = mutableListOf<Int>()
    /**
     * Set only when the "json" extra passes validation, which is why commoditySelection checks
     * isInitialized first.
     */
    lateinit var goodsBeanList: List<OrderDeatailResult.GoodsBean>
    /**
     * Created lazily on the first open of the goods picker and reused after that, so selection
     * states persist between openings.
     */
    private var choiceCommodityPopup: ChoiceCommodityPopup? = null

    /**
     *  用于适配器选择item的时候，提供对应的state
     *  单个商品
     */
    val choiceCommodityList = mutableListOf<OrderDeatailResult.GoodsBean>()
    var choiceCommodityAdapter: ChoiceCommodityPopup.ChoiceCommodityAdapter? = null

    /** 图片集合 */
    val imageList = mutableListOf<String>()

    /**
     * Request parameters. "mid" and "order_sn" are set once in onCreate and kept; the other keys
     * are rewritten on each submit attempt.
     */
    val fieldMap = mutableMapOf<String, Any>()

    /** 请求管理器 */
    val disposable = CompositeDisposable()

    /**
     * Runs before onCreate, so the grid starts with only the add placeholder; adapter is a val and
     * must be assigned here.
     */
    init {

        /**
         * 添加一个空的占位符
         * 简单粗暴的实现始终有一个【添加】选项 在最后一个位置
         */
        mediaList.add(getNoneLocalMedia())
        adapter = ApplyComplaintsAdapter(mediaList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_complaints)
        // The status bar spacer view is sized to the real status bar height, and the same height
        // is handed to the keyboard helper.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val statusBarView: View = findViewById(R.id.statusBarView)!!
        statusBarView.layoutParams.height = statusBarHeight
        initStatusbar()
        SoftHideKeyBoardUtil.assistActivity(this, statusBarHeight)

        status = intent.getIntExtra("status", 0)

        val typeExtra = intent.getStringExtra("投诉类型")

        // Without the extra, the type stays "none", which the submit handler treats as "no type
        // chosen".
        typeComplaint = if (typeExtra != null) {
            typeExtra
        }else {
            "none"
        }

        // For example, status 2 offers every type, while status 0 or 1 offers only the types
        // allowed before shipping.
        val complaintTypeList = if(status>1){
            TypeReasonComplaint.ARRAY_OF_COMPLAINT_TYPES.toList()
        }else{
            TypeReasonComplaint.ARRAY_OF_COMPLAINT_TYPES_NOT_YET_SHIPPED.toList()
        }
        selectTypeComplaintPopup = ChoiceSingleItemPopup(this, complaintTypeList)
        selectTypeComplaintPopup.setTitleText("投诉类型")
        selectTypeComplaintPopup.setChoiceText(typeComplaint)
        // The popup reports "none" when nothing was picked; in that case confirming just closes it
        // and leaves the current type as it is.
        selectTypeComplaintPopup.submit.setOnClickListener {

            // 如果不是none
            if (selectTypeComplaintPopup.choiceText != "none"){
                typeComplaint = selectTypeComplaintPopup.choiceText
                complaintsTypeBehindTv.text = typeComplaint

                // Switching type can make the current reason invalid. For example, if the shown
                // reason is not in the new type's array, the reason popup is reset to "none" and
                // the field is cleared, so a stale reason is never submitted.
                complaintReasonArray = TypeComplaintUtil.getTypeComplaintArray(typeComplaint)

                // 判断投诉原因字数组中是否包含对应的原因
                val complaintText = complaintsReasonsBehindTv.text.toString()

                if (complaintText !in complaintReasonArray){
                    selectReasonComplaintPopup.setChoiceText("none")
                    complaintsReasonsBehindTv.text = ""
                }

                // The new type may be one that needs no goods, so the goods section is shown or
                // hidden again.
                commoditySelectionVisibility()
            }
            selectTypeComplaintPopup.dismiss()
        }

        commoditySelectionVisibility()


        // Starting reasons come from the starting type, which may be "none"; the array is
        // refreshed when the type changes.
        complaintReasonArray = TypeComplaintUtil.getTypeComplaintArray(typeComplaint)
        selectReasonComplaintPopup = ChoiceSingleItemPopup(
            this,
            complaintReasonArray.toList()
        )
        selectReasonComplaintPopup.setTitleText("投诉原因")
        selectReasonComplaintPopup.submit.setOnClickListener {

            // A "none" choice leaves the existing reason text untouched.
            if (selectReasonComplaintPopup.choiceText != "none") {
                complaintsReasonsBehindTv.text = selectReasonComplaintPopup.choiceText
            }
            selectReasonComplaintPopup.dismiss()
        }
        val jsonStr = intent.getStringExtra("json")

        if (XavierJsonUtils.validate(jsonStr)) {
            goodsBeanList =
                GsonUtils.fromJson(
                    jsonStr,
                    object : TypeToken<List<OrderDeatailResult.GoodsBean>>() {}.type
                )
            // 取第一个商品的商家和订单号
            if (goodsBeanList.isNotEmpty()) {
                val bean = goodsBeanList[0]
                fieldMap["mid"] = bean.shop_id
                fieldMap["order_sn"] = bean.order_sn
            }
        }

        findViewById<TextView>(R.id.toolbarTitle)!!.text = getString(R.string.apply_for_a_complaint)
        //返回按钮
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }
        //右侧按钮 展开主菜单
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener {
            val menuPopup = MenuPopup(this)
            menuPopup.showPopupWindow(it)
        }

        complaintsTypeIncludeLayout()
        complaintsReasonsIncludeLayout()
        commoditySelectionIncludeLayout()
        contactNumberIncludeLayout()

        // Checks run in this order: type, then goods (except for the two types that need none),
        // then content. Each failure shows a toast and returns before the loading popup or the
        // request.
        findViewById<Button>(R.id.buttonInclude)!!.setOnClickListener {
            // 把所有参数拼起来
            with(fieldMap) {
                if (typeComplaint == "none") {
                    ToastUtils.showShort("请选择投诉类型")
                    return@setOnClickListener
                }
                // Optional keys are removed first, so a value from an earlier attempt does not
                // remain when its field is now empty.
                remove("title")
                remove("txt_mobile")
                remove("clms_goods_ids")
                this["type"] = typeComplaint
                val reason = complaintsReasonsBehindTv.text.toString()
                if (reason.isNotEmpty()) {
                    this["title"] = reason
                }
                val connect = contactNumberBehindTv.text.toString()
                if (connect.isNotEmpty()) {
                    this["txt_mobile"] = connect
                }

                // 商品参数
                val jsonArray = JSONArray()

                // Must match the pair in commoditySelectionVisibility; for these two types the
                // goods section is hidden and no goods ids are sent.
                if (typeComplaint != "承诺未履行" && typeComplaint != "骚扰他人") {
                    if (choiceCommodityList.isEmpty()) {
                        ToastUtils.showShort("请选择商品")
                        return@setOnClickListener
                    } else {
                        choiceCommodityList.forEach {
                            // Each chosen item is looked up in goodsBeanList, and that entry's id
                            // goes into the JSON array.
                            val i = goodsBeanList.indexOf(it)
                            jsonArray.put(goodsBeanList[i].id)
                        }
                    }
                }

                // The key is only added when at least one id was collected, so the two no-goods
                // types send no "clms_goods_ids".
                if (jsonArray.length() > 0) {
                    this["clms_goods_ids"] = jsonArray
                }

                val content = findViewById<EditText>(R.id.editTextTextPersonName)!!.text.toString()
                if (content.isEmpty()) {
                    ToastUtils.showShort("请填写投诉内容")
                    return@setOnClickListener
                }

                this["content"] = content
            }

            // A fresh loading popup is created for each attempt; showMessage dismisses it on
            // failure, and on success the activity finishes.
            animationPopup = GravityAnimationPopup(this)
            animationPopup.showPopupWindow()

            submitComplaint()
        }

        // 通过监听键盘弹起软件隐藏按钮
        KeyboardUtils.registerSoftInputChangedListener(this,
            object : KeyboardUtils.OnSoftInputChangedListener{
                override fun onSoftInputChanged(height: Int) {
                    if (XavierHelper.helpJudgeSoftKeyboardPopUp(windowManager, height)) {
                        findViewById<Button>(R.id.buttonInclude)!!.visibility = View.GONE
                    } else {
                        findViewById<Button>(R.id.buttonInclude)!!.visibility = View.VISIBLE
                    }
                }
            })

        val editText = findViewById<EditText>(R.id.editTextTextPersonName)!!
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null){
                    // Counter shows the current length out of 200, for example "37/200".
                    findViewById<TextView>(R.id.textCounter)!!.text = "${s.length}/200"
                }
            }
        })

        // Each side of every image cell gets a 4.5dp inset, so neighbouring cells end up 9dp
        // apart.
        val dp2px = SizeUtils.dp2px(4.5f)
        // 图片之间的间距
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(dp2px, dp2px, dp2px, dp2px)
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Because the placeholder is always last, a position on a real image matches the same
        // index in selectionData, which the preview uses.
        adapter.setOnItemClickListener { _, _, position ->
            // 如果是一个空的占位符
            if (getLocalMediaPath(mediaList[position]) == "none") {
                pictureSelection()
            } else {
                // 打开页面查看
                PictureSelector.create(this@ApplyComplaintsActivity)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlidePicImageEngine.createGlideEngine())
                    .openExternalPreview(position, selectionData)
            }
        }

        // 设置子item点击事件
        adapter.setOnItemChildClickListener { _, _, position ->
            selectionData.removeAt(position)
            suitableMediaList()
        }
    }

    /**
     * Opens the goods picker when the order has goods. Tapping a row toggles its state between 1
     * (chosen) and 0, keeps choiceCommodityList in step, and the popup's submit replaces that list
     * with the goods its adapter reports as chosen. The listeners are set again on each open,
     * replacing the previous ones.
     */
    private fun commoditySelection() {
        if (::goodsBeanList.isInitialized && goodsBeanList.isNotEmpty()) {
            if (choiceCommodityPopup == null) newChoiceCommodityPopup()

            val popup = choiceCommodityPopup
            if (popup != null) {

                popup.showPopupWindow()

                popup.adapter.setOnItemClickListener { instanceAdapter, _, position ->
                    val item =
                        instanceAdapter.getItem(position) as OrderDeatailResult.GoodsBean

                    val adapter = instanceAdapter as ChoiceCommodityPopup.ChoiceCommodityAdapter

                    // Toggle: a chosen item (state 1) is removed and set to 0, and anything else
                    // is added and set to 1.
                    item.state = if (item.state == 1) {
                        choiceCommodityList.remove(item)
                        0
                    } else {
                        choiceCommodityList.add(item)
                        1
                    }
                    choiceCommodityAdapter = adapter

                    adapter.notifyDataSetChanged()
                }

                // The header text acts as a switch: "全选" marks every row as 1, and any other text
                // marks them all as 0. Only the row flags change; choiceCommodityList is rebuilt
                // on submit.
                popup.headerView.setOnClickListener {
                    val headerView = (it as TextView)
                    val select = headerView.text.toString()
                    if (select == "全选") {
                        val adapter = popup.adapter

                        adapter.data.forEach { bean ->

                            val goodsItem =
                                bean as OrderDeatailResult.GoodsBean

                            if (goodsItem.state == 0) {
                                goodsItem.state = 1
                            }
                        }
                        adapter.notifyDataSetChanged()

                        headerView.text = "全不选"
                        //点击后.自动全选,然后文字切换成全不选
                    } else {
                        val adapter = popup.adapter

                        adapter.data.forEach { bean ->
                            val goodsItem =
                                bean as OrderDeatailResult.GoodsBean

                            if (goodsItem.state == 1) {
                                goodsItem.state = 0
                            }
                        }
                        adapter.notifyDataSetChanged()

                        headerView.text = "全选"
                    }
                }
                popup.submit.setOnClickListener {

                    // Clearing before addAll makes the popup's selection authoritative, so row
                    // toggles and select-all end up in the same list.
                    choiceCommodityList.clear()
                    choiceCommodityList.addAll(popup.adapter.getSelectGoods())

                    popup.dismiss()
                }
            }
        }
    }

    /**
     * Built from a copy of goodsBeanList, but over the same item objects, so state flags set in
     * the popup are visible in goodsBeanList too.
     */
    private fun newChoiceCommodityPopup() {
        choiceCommodityPopup =
            ChoiceCommodityPopup(this, goodsBeanList.toMutableList())
        choiceCommodityPopup!!.title.text = "请选择商品"
    }

    /**
     * Reuses the shared include row as a free-text phone field: the arrow is hidden but still
     * takes its space, and input is limited to 11 phone characters.
     */
    private fun contactNumberIncludeLayout() {
        val contactNumberInclude =
            findViewById<View>(R.id.contactNumberInclude)!!.findViewById<TextView>(R.id.includeTitle)!!
        val electActionIv =
            findViewById<View>(R.id.contactNumberInclude)!!.findViewById<ImageView>(R.id.electActionIv)!!
        contactNumberBehindTv =
            findViewById<View>(R.id.contactNumberInclude)!!.findViewById(R.id.electActionBehindTv)!!

        // 他是一个非可选项目 所以显示的东西是不一样的,
        contactNumberInclude.text = getString(R.string.contact_number)
        electActionIv.visibility = View.INVISIBLE
        contactNumberBehindTv.visibility = View.VISIBLE
        contactNumberBehindTv.hint = getString(R.string.please_enter_the_correct_contact_number)


        contactNumberBehindTv.gravity = Gravity.START
        contactNumberBehindTv.isEnabled = true
        contactNumberBehindTv.inputType = InputType.TYPE_CLASS_PHONE
        contactNumberBehindTv.filters = arrayOf(InputFilter.LengthFilter(11))

        findViewById<View>(R.id.contactNumberInclude)!!.background =
            ResourceUtils.getDrawable(R.drawable.shape_cart_view)
    }

    /**
     * Labels the goods row and makes the whole row open the goods picker.
     */
    private fun commoditySelectionIncludeLayout() {
        val commoditySelectionInclude =
            findViewById<View>(R.id.commoditySelectionInclude)!!.findViewById<TextView>(R.id.includeTitle)!!
        val commoditySelectionBehindTv =
            findViewById<View>(R.id.commoditySelectionInclude)!!.findViewById<EditText>(R.id.electActionBehindTv)!!

        commoditySelectionInclude.text = getString(R.string.commodity_selection)
        commoditySelectionBehindTv.visibility = View.VISIBLE

        findViewById<View>(R.id.commoditySelectionInclude)!!.setOnClickListener {
            commoditySelection()
        }
        findViewById<View>(R.id.commoditySelectionInclude)!!.background =
            ResourceUtils.getDrawable(R.drawable.shape_cart_view)
    }


    /**
     * Sends fieldMap and tracks the subscription in disposable. A response with code 200 opens the
     * complaint details with the returned id (0 if null) and the "isSubmit" flag, then closes this
     * screen. Any other code or an error goes through showMessage.
     */
    internal fun submitComplaint() {
        HttpUtils.releaseComplaint(fieldMap)
            .subscribe(object : Observer<BaseData<Int>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d)
                }

                override fun onNext(t: BaseData<Int>) {
                    if (t.code == 200) {
                        ToastUtils.showShort("提交成功")
                        startActivity(
                            Intent(
                                this@ApplyComplaintsActivity,
                                ComplaintDetailsActivity::class.java
                            ).apply {
                                putExtra("id", t.result ?: 0)
                                putExtra("isSubmit", true)
                            }
                        )
                        finish()
                    } else {
                        showMessage(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    showMessage(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Drops any pending request and removes the keyboard listener registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    /**
     * Common failure path: it closes the loading popup, drops pending subscriptions, and shows a
     * toast only when the message is non-empty.
     */
    internal fun showMessage(message: String?) {
        if (animationPopup.isShowing) {
            animationPopup.dismiss()
        }

        if (disposable.size() > 0) {
            disposable.clear()
        }

        if (StringUtils.isEmpty(message)) {
            return
        }

        Log.w("tag", "showMessage: $message")
        ToastUtils.showShort(message)
    }

    /**
     * Binds complaintsReasonsBehindTv, which the type popup's handler later reads and clears.
     */
    private fun complaintsReasonsIncludeLayout() {
        val complaintsReasonsInclude =
            findViewById<View>(R.id.complaintsReasonsInclude)!!.findViewById<TextView>(R.id.includeTitle)!!
        complaintsReasonsBehindTv =
            findViewById<View>(R.id.complaintsReasonsInclude)!!.findViewById(R.id.electActionBehindTv)!!

        complaintsReasonsInclude.text = getString(R.string.reason_for_complaint)
        complaintsReasonsBehindTv.visibility = View.VISIBLE
        complaintsReasonsBehindTv.hint = getString(R.string.select_the_reason_for_the_complaint)

        findViewById<View>(R.id.complaintsReasonsInclude)!!.setOnClickListener {
            selectReasonComplaint()
        }
    }

    /**
     * The popup is refilled on each open because complaintReasonArray may have changed since the
     * popup was built.
     */
    private fun selectReasonComplaint() {

        // 更新数据
        selectReasonComplaintPopup.updateData(complaintReasonArray.toList())
        selectReasonComplaintPopup.showPopupWindow()
    }

    /**
     * Binds complaintsTypeBehindTv and shows the starting type, which is "none" if no type came
     * in.
     */
    private fun complaintsTypeIncludeLayout() {
        val complaintsTypeInclude =
            findViewById<View>(R.id.complaintsTypeInclude)!!.findViewById<TextView>(R.id.includeTitle)!!
        complaintsTypeBehindTv =
            findViewById<View>(R.id.complaintsTypeInclude)!!.findViewById(R.id.electActionBehindTv)!!

        complaintsTypeInclude.text = getString(R.string.type_of_complaint)
        complaintsTypeBehindTv.visibility = View.VISIBLE
        complaintsTypeBehindTv.text = typeComplaint

        findViewById<View>(R.id.complaintsTypeInclude)!!.setOnClickListener {
            selectTypeComplaint()
        }
    }

    private fun selectTypeComplaint() {
        selectTypeComplaintPopup.showPopupWindow()
    }

    /**
     * The goods section is hidden for the two types that the submit handler also excludes from the
     * goods check.
     */
    private fun commoditySelectionVisibility() {
        val commoditySelectLayout =
            findViewById<LinearLayout>(R.id.commoditySelectionLayout)!!

        if (typeComplaint in arrayOf("承诺未履行", "骚扰他人")) {
            commoditySelectLayout.visibility = View.GONE
        } else {
            commoditySelectLayout.visibility = View.VISIBLE
        }
    }


    //---------------------------------------------------------------
    private fun getLocalMediaPath(localMedia: LocalMedia): String {
        // The path is read from path below Android Q and from androidQToPath from Q on; the
        // placeholder sets both to "none", so the check works on every version.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            localMedia.path
        } else {
            localMedia.androidQToPath
        }
    }

    /**
     * 未选满时在列表最后保留一个占位符，用于添加图片
     */
    private fun suitableMediaList() {
        // For example, 2 picked images give 3 grid cells (2 images and the placeholder), while 3
        // picked images give 3 cells and no placeholder.
        mediaList.clear()
        mediaList.addAll(selectionData)

        if (selectionData.size < maxMediaNum)
            mediaList.add(getNoneLocalMedia())

        adapter.notifyDataSetChanged()
    }

    /**
     * A marker item whose only meaning is its "none" path, which the adapter and the click handler
     * test for.
     */
    private fun getNoneLocalMedia(): LocalMedia {
        val none = LocalMedia()
        none.path = "none"
        none.androidQToPath = "none"
        return none
    }

    //---------------------------------------------------------------
    private fun pictureSelection() {
        // The gallery is opened in multiple mode with the camera enabled, 1 to 3 images, and the
        // current selectionData preselected, so reopening it edits the existing picks instead of
        // adding to them.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .imageEngine(GlidePicImageEngine.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .isZoomAnim(true)
            .maxSelectNum(maxSelectNum)
            .minSelectNum(minSelectNum)
            .selectionData(selectionData)
            .isPreviewImage(true)
            .isPreviewEggs(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {

                    if (result != null) {
                        // The result replaces the whole selection, and the grid is rebuilt from
                        // it; a null result keeps the old selection.
                        selectionData = result
                    }
                    suitableMediaList()
                }

                override fun onCancel() {
                }

            })
    }

    /**
     * Grid adapter; the delete button is registered as a child click view so that
     * setOnItemChildClickListener receives its taps.
     */
    inner class ApplyComplaintsAdapter(data: MutableList<LocalMedia>) :
        BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.cl_upload_image_layout, data) {
        init {
            addChildClickViewIds(R.id.delBtn)
        }

        override fun convert(helper: BaseViewHolder, item: LocalMedia) {
            val path = getLocalMediaPath(item)
            // The placeholder shows the add icon and hides delete; a real image is loaded from its
            // path with delete visible.
            if (path == "none") {
                helper.setImageResource(R.id.uploadImage, R.mipmap.upload_image_btn)
                    .setGone(R.id.delBtn, true)

            } else {
                GlideImageLoding.create().loadImage(
                    context, path,
                    helper.getView(R.id.uploadImage)
                )
                helper.setVisible(R.id.delBtn, true)
            }
        }
    }
}
