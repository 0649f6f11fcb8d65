/*
 * Loads an existing after-sale request from the server by its id, lets the user change it, and
 * submits the changed request. The user can change the service type, reason, amount, refunded
 * items, exchange SKU, address and photos. onCreate binds the views, reads the intent extras and
 * sets up the photo row, then httpModifyApplication fills the screen and stores the server record
 * in `result`. Every tap goes through onClick, which does nothing but show a toast until that
 * record exists. Choices made in the popups are kept in shared fields (returnFlag, maxMoney,
 * strip, skuDatum, aid, images, cause, remark) and read by submitDirectly. Submission either sends
 * the request at once or first uploads each photo and sends once all upload keys are back.
 */
package com.torsaria.cmyx.order.alteration;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;
import com.torsaria.cmyx.app.api.ApiEnumeration;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.order.settleAccounts.AddShippingAddressActivity;
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.IndexResult;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.result.RefundIndexResult;
import com.torsaria.cmyx.result.UpdataRefundResult;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.widght.DecimalInputTextWatcher;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.CamiloRefundPopup;
import com.torsaria.cmyx.widght.popup.CommodityStatusPopup;
import com.torsaria.cmyx.widght.popup.ExchangeReasonPopupWindow;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//修改申请
public class ModifyApplicationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prefix for the intent extra names below; callers must put the request id, item id and
     * selected item ids under these exact keys.
     */
    private static final String KEY = "ModifyApplicationActivity";
    public static final String KEY_rid = KEY + "_rid";
    public static final String KEY_mid = KEY + "_mid";
    public static final String KEY_ids = KEY + "_ids";
    public static final String KEY_address = KEY + "_address";
    private String TAG = KEY;
    /**
     * Id of the after-sale request; it is sent as "rid" when loading and as "id" when
     * resubmitting, and defaults to 0 if the extra is missing.
     */
    private int rid = 0;
    private TextView toolbarTitle;
    /**
     * Photos from the last gallery result. Each new result replaces the whole list, and the list
     * is handed back to the picker as its preselection. It stays null until the first pick, and
     * submit checks it to decide whether to upload.
     */
    private List<LocalMedia> selPicListback;
    //商品图片
    private ImageView productPicture;
    //商品名称
    private TextView productName;
    //商品规格
    private TextView productSpecification;
    //服务类型
    private TextView selServiceType;
    //分割线
    private View viewCutOffNoe;
    //分割线
    private View viewCutOffTwo;
    //分割线
    private View viewCutOffMulti;
    private RelativeLayout rlRefundItem;
    private TextView refundItem;
    //分割线
    private View viewCutOffThere;
    //退款说明布局
    private LinearLayout refundInstructionsLayout;
    /**
     * Address id sent as "address_id" for an exchange; it is refreshed whenever setAddressData
     * runs and when the loaded record has an address.
     */
    private int aid;
    private TextView nameAndPhoneNumber;
    private EditText address;
    private RelativeLayout rlAddress;
    private RelativeLayout rlAddAddress;
    /**
     * Shipping method from the server, -1 until loaded; 0 selects the physical-goods reason lists
     * and 2 makes refund-only recompute the per-item maximum through setCamille.
     */
    private int shipping_method = -1;
    private PostPictureAdapter adapter;
    private TextView returnReason;
    private TextView selReasonForReturn;
    private RelativeLayout reasonForReturn;
    private List<String> refundReasonList;
    private RelativeLayout refundAmountLayout;
    private EditText mInputMoney;
    private TextView refundAmount;
    /**
     * Upper bound for the typed amount, kept as a string and parsed on submit; it is either the
     * full realmoney or the per-item share worked out for the selected items.
     */
    private String maxMoney;
    private EditText refundInstructions;
    private RecyclerView recyclerView;
    /**
     * Comma-separated upload keys; while empty, submitDirectly leaves the "images" field out.
     */
    private String images = "";
    /**
     * Exchange SKU; null means none chosen yet, which blocks submit while the exchange row is
     * visible. The first opening of the SKU popup seeds it from the order's own SKU.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum;
    //换货地址分割线
    private View viewCutOffFive;
    private RelativeLayout exchangeGoodsSel;
    private TextView exchangeGoods;
    /**
     * 1 refund only, 2 return and refund, 3 exchange; set by the service type popup and sent as
     * "status".
     */
    private int returnFlag = 1;//退款方式
    private UpdataRefundResult.AddressBean addressBean;
    /**
     * One request code for both address screens; onActivityResult tells them apart by their result
     * codes.
     */
    private static final int KEY_itfor = 0xc6;
    private String price = "";
    private int optionalQuantity = 1;
    private List<RefundIndexResult.OrderBean.DataListBean> dataList;
    /**
     * Ids of the items chosen for refund; they start from the intent extra and are replaced on
     * each confirm in the item popup.
     */
    private ArrayList<Integer> ids;
    private String money;
    private String strip;
    private String cause;
    private String remark;
    private int mid;
    /**
     * Request status from the server; 1 locks the amount field to realmoney and selects the
     * not-yet-shipped reason list.
     */
    private int status;
    private UpdataRefundResult result;
    private String buySku;
    private boolean aFlag = true;
    /**
     * Service type titles offered in the popup; filled from the enum at start, then rebuilt from
     * the server's step string and possibly cut down by setCamille.
     */
    private List<String> serviceTypeList;//服务类型
    /**
     * Paid amount from the server as text; it is the default refund maximum and the dividend in
     * the per-item share.
     */
    private String realmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_application);
        initStatusbar();
        // initView must run before getIntentData, which uses recyclerView and mInputMoney; the
        // fetch comes last so its callback finds every view bound.
        initView();
        getIntentData();
        toolbarTitle.setText("修改申请");
        httpModifyApplication();
    }

    /**
     * 初始化Data数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        rid = intent.getIntExtra(KEY_rid, 0);
        mid = intent.getIntExtra(KEY_mid, 0);
        ids = intent.getIntegerArrayListExtra(KEY_ids);
        // Default service types, shown only until the server reply replaces the list.
        serviceTypeList=Arrays.asList(ApiEnumeration.服务类型);
        // The photo row cannot scroll sideways, so it shows only what fits; the picker itself caps
        // the selection at three photos.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {//禁止横向滑动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
        // Converts 4dp to pixels for the right-hand gap between photo thumbnails.
        stringIntegerHashMap.put("right_decoration", SizeUtils.dp2px(4));//间隙
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
        // The add tile ignores the option and maxTotal values it is given and always opens the
        // gallery.
        adapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(View v, String option, int maxTotal) {
                addPictures();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View v, int position) {
                switch (v.getId()) {
                    case R.id.clear_btn:
                        // The clear button removes the photo at the tapped position from the
                        // shared list and resets the adapter, so the next submit sees the shorter
                        // list.
                        selPicListback.remove(position);
                        adapter.setList(selPicListback);
                        break;
                }
            }

        });

        // 使用TextWatcher：
        DecimalInputTextWatcher decimalInputTextWatcher = new DecimalInputTextWatcher(mInputMoney, 4);
        mInputMoney.addTextChangedListener(decimalInputTextWatcher);

        // Starting reason list. Each service type branch later replaces it with an enum array,
        // except return-and-refund for goods that are not physical, which keeps whichever list was
        // last set.
        refundReasonList = new ArrayList<>();
        refundReasonList.add("自己填错账号");
        refundReasonList.add("未收到账号/服务/充值等");
        refundReasonList.add("激活码/装备/账号错误或不符");
        refundReasonList.add("未收到虚拟商品/服务");
    }

    /**
     * 添加图片
     */
    private void addPictures() {
        // The result comes back to onActivityResult under CHOOSE_REQUEST. Passing selPicListback
        // reopens the gallery with the earlier picks already ticked, so the new result is the full
        // selection and not an addition.
        PictureSelector.create(ModifyApplicationActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)//最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .selectionMedia(selPicListback)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .imageFormat(PictureMimeType.ofPNG())// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                .isGif(true)// 是否显示gif图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 修改申请
     **/
    private void httpModifyApplication() {
        // Posts the request id as form field "rid" and expects the stored request with goods,
        // address, steps and items.
        Observable<BaseData<UpdataRefundResult>> updataRefundResultObservable =
                HttpUtils
                        .refund_updateRefund(new FormBody.Builder()
                                .add("rid", String.valueOf(rid))
                                .build());
        updataRefundResultObservable.subscribe(new ResourceObserver<BaseData<UpdataRefundResult>>() {

            @Override
            public void onNext(BaseData<UpdataRefundResult> updataRefundResultBaseData) {
                // Only code 200 fills the screen; otherwise `result` stays null and onClick turns
                // every tap into the "no data" toast.
                if (updataRefundResultBaseData.getCode() == 200) {
                    result = updataRefundResultBaseData.getResult();
                    status = result.getStatus();
                    buySku = result.getSku();
                    addressBean = result.getAddress();
                    if (addressBean != null) {
                        aid = addressBean.getId();
                        // Rewrites the address text as province, city, county and street joined by
                        // single spaces, for example "P C D 5 Road". setAddress builds the same
                        // format for newly picked addresses.
                        addressBean.setAddress(addressBean.getProvince()
                                .concat(" ")
                                .concat(addressBean.getCity())
                                .concat(" ")
                                .concat(addressBean.getCounty())
                                .concat(" ")
                                .concat(addressBean.getAddress()));
                    }
                    shipping_method = result.getShipping_method();
                    // The step string lists the allowed service types by digit, and each digit is
                    // tested with contains. For example, "1,3" gives refund only and exchange, in
                    // that order.
                    String s = result.get_step();
                    serviceTypeList=new ArrayList<>();

                    if(s.contains("1")){
                        serviceTypeList.add("仅退款");
                    }
                    if(s.contains("2")){
                        serviceTypeList.add("退货退款");
                    }
                    if(s.contains("3")){
                        serviceTypeList.add("换货");
                    }
                    //1为仅退款 2为退货退款 3为换货
                    GlideTools.loadPfeImage(mContext, result.getGoods_image(), productPicture);
                    productName.setText(result.getGoods_name());
                    productSpecification.setText(result.getSku_condition());
                    realmoney = result.getRealmoney();
                    // For status 1 the amount cannot be typed; it is filled with realmoney, which
                    // then passes the submit checks as long as maxMoney is not lower.
                    if (status == 1) {
                        mInputMoney.setFocusable(false);
                        mInputMoney.setCursorVisible(false);
                        mInputMoney.setText(result.getRealmoney());
                    }

                    UpdataRefundResult data = updataRefundResultBaseData.getResult();

                    dataList = data.getDataList();
                    // setCamille runs last so that, when the record carries items, it can override
                    // the service types built just above.
                    setCamille();
                } else {
                    ToastUtils.showShort(updataRefundResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Load failures are only logged; the screen stays empty and taps keep showing the
                // no-data toast.
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //检查所选中的框
    private void setCamille() {
        // A non-empty item list limits the service types to refund only, whatever the step string
        // allowed.
        if (dataList != null && dataList.size() > 0) {
            serviceTypeList.clear();
            serviceTypeList.add("仅退款");
            // With more than one item the item selector row is shown. With one item the request
            // always covers that single id.
            if (dataList.size() > 1) {
                OtherUtils.setViewVisible(viewCutOffMulti, rlRefundItem);
                if (ids != null) {
                    int size = ids.size();
                    if (size > 0) {
                        // The id list's text form "[3, 7]" loses its brackets and becomes "3, 7",
                        // which is sent as "rc".
                        strip = StringUtils.strip(ids.toString(), "[]");
                        refundItem.setText("已选择".concat(String.valueOf(size)).concat(" ").concat("件"));
                        refundItem.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                        OtherUtils.setViewVisible(viewCutOffTwo, refundAmountLayout);
                        // The maximum is an even share of the paid amount times the number of
                        // selected items, shown to two decimals. For example, realmoney 30.00 with
                        // 3 items and 2 selected gives 10 × 2 = 20.00.
                        double realmoney = Double.parseDouble(result.getRealmoney());
                        int size1 = dataList.size();
                        double v = realmoney / size1;
                        double v1 = v * size;
                        String s = String.format("%.2f", v1);
                        maxMoney = s;
                        refundAmount.setText("最多可退：￥".concat(s));
                    }
                } else {
                    // Without ids the row asks for a choice and the amount rows are hidden, so
                    // submit does not check the amount. An empty but non-null list changes nothing
                    // here.
                    refundItem.setText("请选择");
                    OtherUtils.setViewBlack(View.GONE, viewCutOffTwo, refundAmountLayout);
                    refundItem.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                }
            } else {
                // With a single item, "rc" is just that item's id.
                strip = "" + dataList.get(0).getId();
            }
        }
    }

    private void initView() {
        // Binds every view and registers this activity as the click listener for the goods card,
        // service type, reason, item selector, exchange SKU, both address rows and the submit
        // button.
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ImageView iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuPopup(mContext).showPopupWindow(v);
            }
        });
        //商品布局
        productPicture = (ImageView) findViewById(R.id.product_picture);
        productName = (TextView) findViewById(R.id.product_name);
        productSpecification = (TextView) findViewById(R.id.product_specification);
        findViewById(R.id.commodity).setOnClickListener(this);
        //服务类型
        selServiceType = (TextView) findViewById(R.id.sel_service_type);
        findViewById(R.id.service_type).setOnClickListener(this);
        //分割线
        viewCutOffNoe = findViewById(R.id.view_cut_off_noe);
        //退货原因
        returnReason = (TextView) findViewById(R.id.returnReason);
        ImageView reasonForReturnGoPager = (ImageView) findViewById(R.id.reason_for_return_go_pager);
        //选择退货原因
        selReasonForReturn = (TextView) findViewById(R.id.sel_reason_for_return);
        reasonForReturn = (RelativeLayout) findViewById(R.id.reason_for_return);
        reasonForReturn.setOnClickListener(this);
        //分割线
        viewCutOffTwo = findViewById(R.id.view_cut_off_two);
        //退款金额布局
        mInputMoney = (EditText) findViewById(R.id.input_money);
        refundAmount = (TextView) findViewById(R.id.refund_amount);
        refundAmountLayout = (RelativeLayout) findViewById(R.id.refund_amount_layout);
        //分割线
        viewCutOffThere = findViewById(R.id.view_cut_off_there);
        refundInstructionsLayout = (LinearLayout) findViewById(R.id.refundInstructionsLayout);
        //退款说明
        refundInstructions = (EditText) findViewById(R.id.refund_instructions);
        //七牛云图片
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //提交
        findViewById(R.id.add_voucher).setOnClickListener(this);
        //分割线
        viewCutOffMulti = findViewById(R.id.view_cut_off_multi);
        rlRefundItem = (RelativeLayout) findViewById(R.id.rlRefundItem);
        rlRefundItem.setOnClickListener(this);

        TextView refundItemText = (TextView) findViewById(R.id.refundItemText);
        ImageView refundItemLogo = (ImageView) findViewById(R.id.refundItemLogo);
        refundItem = (TextView) findViewById(R.id.refundItem);
        //换货地址分割线
        viewCutOffFive = findViewById(R.id.view_cut_off_five);
        //换货商品
        exchangeGoods = (TextView) findViewById(R.id.exchangeGoods);
        exchangeGoodsSel = (RelativeLayout) findViewById(R.id.exchange_goods_sel);
        exchangeGoodsSel.setOnClickListener(this);
        //换货地址
        nameAndPhoneNumber = (TextView) findViewById(R.id.name_and_phoneNumber);
        address = (EditText) findViewById(R.id.address);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        rlAddress.setOnClickListener(this);
        rlAddAddress = (RelativeLayout) findViewById(R.id.rl_add_address);
        rlAddAddress.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address screens answer with their own result codes, so they are handled in the else
        // branch, which is reached only when the result code is not RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selPicListback = PictureSelector.obtainMultipleResult(data);
                int size = selPicListback.size();
                if (size > 0) {
                    adapter.setList(selPicListback);
                }
            }
        } else if (requestCode == KEY_itfor) {
            if (resultCode == AddShippingAddressActivity.IT_result) {
                // After a new address is added, the full list is reloaded and the entry flagged
                // is_default == 1 is applied; if several are flagged, the last one wins.
                HttpUtils.address_index_server("v3/address/index")
                        .subscribe(new ResourceObserver<BaseData<List<IndexResult.ResultBean>>>() {

                            @Override
                            public void onNext(BaseData<List<IndexResult.ResultBean>> value) {
                                if (value.code == 200) {
                                    List<IndexResult.ResultBean> result = value.getResult();
                                    for (IndexResult.ResultBean resultBean :
                                            result) {
                                        if (resultBean.getIs_default() == 1) {
                                            setAddress(resultBean);
                                            setAddressData();
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort(value.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError: " + e);
                            }

                            @Override
                            public void onComplete() {

                            }


                        });
            } else if (resultCode == ShippingAddressListActivity.IT_FOR) {
                if (data != null) {
                    // The list screen returns the chosen address as a parcelable under the same
                    // key string it was opened with.
                    IndexResult.ResultBean resultBean = data.getParcelableExtra("选择收货地址");
                    if (resultBean != null) {
                        setAddress(resultBean);
                        setAddressData();
                    }
                }
            }
        }

    }

    private void setAddress(IndexResult.ResultBean resultBean) {
        // Creates a bean when the original address was missing, so an exchange can still get an
        // address. Id, name, mobile and the joined address text are copied from the picked entry.
        if (addressBean == null) {
            addressBean = new UpdataRefundResult.AddressBean();
        }
        addressBean.setId(resultBean.getId());
        addressBean.setName(resultBean.getName());
        addressBean.setMobile(resultBean.getMobile());
        addressBean.setAddress(resultBean.getProvince()
                .concat(" ")
                .concat(resultBean.getCity())
                .concat(" ")
                .concat(resultBean.getCounty())
                .concat(" ")
                .concat(resultBean.getAddress()));
    }

    @Override
    public void onClick(View v) {
        // Every button depends on the loaded record, so no action runs before
        // httpModifyApplication succeeds.
        if (result == null) {
            ToastUtils.showShort("未解析到数据哦~");
            return;
        }
        switch (v.getId()) {
            case R.id.commodity://商品
                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", result.getGoods_id());
                startActivity(intent);
                break;
            case R.id.service_type:
                // The keyboard is hidden so the bottom popup is not covered. The current title is
                // preselected unless the row still shows the placeholder.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                CommodityStatusPopup commodityStatusPopup = new CommodityStatusPopup(this, serviceTypeList);
                commodityStatusPopup.seTitleText("服务类型");
                String selText = selServiceType.getText().toString();
                if (!selText.equals("请选择")) {
                    commodityStatusPopup.initSelTitle(selText);
                }
                commodityStatusPopup.showPopupWindow(Gravity.BOTTOM);
                commodityStatusPopup.setOnSelTitleSelCallBack(new CommodityStatusPopup.OnSelTitleSelCallBack() {
                    @Override
                    public void onSelTitle(String title) {
                        if (!StringUtils.isEmpty(title)) {
                            selServiceType.setText(title);
                            selServiceType.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                            // Each title sets returnFlag and shows or hides rows. Submit later
                            // validates only the rows left visible, so these toggles decide which
                            // fields are required.
                            switch (title) {
                                case "仅退款":
                                    returnFlag = 1;
                                    viewCutOffThere.setVisibility(View.GONE);
                                    refundInstructionsLayout.setVisibility(View.GONE);
                                    viewCutOffFive.setVisibility(View.GONE);
                                    exchangeGoodsSel.setVisibility(View.GONE);
                                    rlAddress.setVisibility(View.GONE);
                                    rlAddAddress.setVisibility(View.GONE);
                                    viewCutOffNoe.setVisibility(View.VISIBLE);
                                    reasonForReturn.setVisibility(View.VISIBLE);
                                    // The reason list follows the goods type: shipping_method 0
                                    // with status 1 uses the not-shipped reasons, other physical
                                    // cases use the received-goods reasons, and everything else
                                    // uses the virtual reasons.
                                    returnReason.setText("退款原因");

                                    //退款原因
                                    if (shipping_method == 0) {
                                        //实物
                                        if (status == 1) {
                                            //未发货退款
                                            refundReasonList = Arrays.asList(ApiEnumeration.实物未发货退款原因数组);
                                        } else {
                                            refundReasonList = Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组);
                                        }
                                    } else {
                                        //虚拟
                                        refundReasonList = Arrays.asList(ApiEnumeration.虚拟退换原因数组);
                                    }
                                    viewCutOffTwo.setVisibility(View.VISIBLE);
                                    refundAmountLayout.setVisibility(View.VISIBLE);
                                    // Refund only starts from the full paid amount. For
                                    // shipping_method 2, setCamille then replaces it with the
                                    // per-item share when ids are selected, before the label is
                                    // drawn.
                                    maxMoney = realmoney;
                                    if (shipping_method == 2) {
                                        setCamille();
                                    }
                                    refundAmount.setText("最多可退：￥".concat(maxMoney));
                                    break;
                                case "退货退款":
                                    returnFlag = 2;
                                    viewCutOffFive.setVisibility(View.GONE);
                                    exchangeGoodsSel.setVisibility(View.GONE);
                                    rlAddress.setVisibility(View.GONE);
                                    rlAddAddress.setVisibility(View.GONE);
                                    viewCutOffNoe.setVisibility(View.VISIBLE);
                                    reasonForReturn.setVisibility(View.VISIBLE);
                                    returnReason.setText("退款原因");
                                    //退款原因
                                    if (shipping_method == 0) {
                                        //实物
                                        refundReasonList = Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组);
                                    }
                                    viewCutOffTwo.setVisibility(View.VISIBLE);
                                    refundAmountLayout.setVisibility(View.VISIBLE);
                                    viewCutOffThere.setVisibility(View.VISIBLE);
                                    refundInstructionsLayout.setVisibility(View.VISIBLE);
                                    // Return and refund always allows the full paid amount, and
                                    // its label has no "max" prefix.
                                    maxMoney = realmoney;
                                    refundAmount.setText("￥".concat(maxMoney));
                                    break;
                                case "换货":
                                    returnFlag = 3;
                                    viewCutOffThere.setVisibility(View.GONE);
                                    refundInstructionsLayout.setVisibility(View.GONE);
                                    viewCutOffTwo.setVisibility(View.GONE);
                                    refundAmountLayout.setVisibility(View.GONE);
                                    viewCutOffNoe.setVisibility(View.VISIBLE);
                                    reasonForReturn.setVisibility(View.VISIBLE);
                                    returnReason.setText("换货原因");
                                    refundReasonList = Arrays.asList(ApiEnumeration.实物换货原因);
                                    viewCutOffFive.setVisibility(View.VISIBLE);
                                    exchangeGoodsSel.setVisibility(View.VISIBLE);
                                    // An exchange needs a delivery address. Without one, only the
                                    // add-address row is shown; with one, the hint shows the
                                    // bought count, so buyNum 2 gives "2件  请选择".
                                    if (addressBean == null) {
                                        ToastUtils.showLong("原收货地址已失效，请添加新的收货地址");
                                        rlAddress.setVisibility(View.GONE);
                                        rlAddAddress.setVisibility(View.VISIBLE);
                                    } else {
                                        String int2String = String.valueOf(result.getBuyNum());
                                        String hint = int2String.concat("件 ").concat(" ").concat("请选择");
                                        exchangeGoods.setHint(hint);
                                        rlAddress.setVisibility(View.VISIBLE);
                                        rlAddAddress.setVisibility(View.GONE);
                                        setAddressData();
                                    }

                                    break;
                                default:
                                    break;
                            }


                        }
                    }
                });
                break;
            case R.id.reason_for_return://原因
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // The popup lists whatever refundReasonList holds now, so picking the service type
                // first gives the matching reasons. A title is set only for flags 1 and 2.
                ExchangeReasonPopupWindow exchangeReasonPopupWindow = new ExchangeReasonPopupWindow(this, refundReasonList);
                String exchangeSelText = selReasonForReturn.getText().toString();
                if (!exchangeSelText.equals("请选择")) {
                    exchangeReasonPopupWindow.initSelTitle(exchangeSelText);
                }
                if (returnFlag == 1) {
                    exchangeReasonPopupWindow.setTitleText("退款原因");
                } else if (returnFlag == 2) {
                    exchangeReasonPopupWindow.setTitleText("退货退款原因");
                }
                exchangeReasonPopupWindow.showPopupWindow(Gravity.BOTTOM);
                exchangeReasonPopupWindow.setOnSelTitleSelCallBack(new ExchangeReasonPopupWindow.OnSelTitleSelCallBack() {
                    @Override
                    public void onSelTitle(String title) {
                        if (!StringUtils.isEmpty(title)) {
                            selReasonForReturn.setText(title);
                            selReasonForReturn.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                        }
                    }
                });
                break;
            case R.id.exchange_goods_sel://换货商品
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Asks for the goods' specifications using the goods id and the SKU that was
                // bought.
                Map<String, Object> map = new HashMap<>();
                map.put("gid", result.getGoods_id());
                map.put("buySku", buySku);
                Observable<BaseData<DetailsResult.RowsBean.AttrBean>> attr = HttpUtils.getAttr("v6/goods/selectSpecifications", map);
                attr.subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
                    // The order's SKU is read once, when this observer is built, and used to find
                    // the starting selection.
                    String orderSku = result.getSku();

                    @Override
                    public void onNext(BaseData<DetailsResult.RowsBean.AttrBean> attrBeanBaseData) {
                        if (attrBeanBaseData.getCode() == 200) {
                            DetailsResult.RowsBean.AttrBean data = attrBeanBaseData.getResult();
                            List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData = data.getSkuData();
                            // Only the first opening looks up the order's SKU; later openings keep
                            // the user's previous choice as the selection.
                            if (skuDatum == null) {
                                for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean :
                                        skuData) {
                                    if (orderSku.equals(skuDataBean.getSku())) {
                                        skuDatum = skuDataBean;
                                    }
                                }
                            }
                            // The popup opens only when a starting SKU was found. The bought count
                            // is passed as the quantity and also set as the purchase cap, so the
                            // exchange cannot exceed it.
                            if (skuDatum != null) {
                                SkuPopup exchangeSkuPopup = new SkuPopup(mContext, attrBeanBaseData.getResult()
                                        , result.getBuyNum(), result.getBuyNum(), 1, 1, 0, 0
                                        , skuDatum, null, new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {
                                    @Override
                                    public void onDetarmine(int optionalQuantity, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum) {
                                        // The confirmed SKU and quantity go into the activity
                                        // fields that submit reads; the spec line and the exchange
                                        // row show the new condition.
                                        ModifyApplicationActivity.this.skuDatum = skuDatum;
                                        ModifyApplicationActivity.this.optionalQuantity = optionalQuantity;
                                        productSpecification.setText(skuDatum.getCondition());
                                        exchangeGoods.setText(String.valueOf(optionalQuantity).concat("件 ").concat(skuDatum.getCondition()));
                                    }
                                }, 2);
                                exchangeSkuPopup.setMaxCanBuy(result.getBuyNum());
                                exchangeSkuPopup.showPopupWindow();
                            }

                        } else {
                            ToastUtils.showShort(attrBeanBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case R.id.rlRefundItem://退款项
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Items chosen earlier are pre-ticked when the list is non-empty.
                CamiloRefundPopup camiloRefundPopup = new CamiloRefundPopup(this, dataList);
                if (ids != null) {
                    if (ids.size() > 0) {
                        camiloRefundPopup.setIds(ids);
                    }
                }
                camiloRefundPopup.showPopupWindow(Gravity.BOTTOM);
                camiloRefundPopup.setOnConfirmCallback(new CamiloRefundPopup.OnConfirmCallback() {
                    @Override
                    public void onConfirm(ArrayList<Integer> ids1) {
                        // Confirm replaces the id list and uses the same share formula as
                        // setCamille. An empty choice hides the amount rows and leaves strip as it
                        // was.
                        ids = ids1;
                        int size = ids1.size();
                        if (size > 0) {
                            strip = StringUtils.strip(ids1.toString(), "[]");
                            refundItem.setText("已选择".concat(String.valueOf(size)).concat("件"));
                            refundItem.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                            OtherUtils.setViewVisible(viewCutOffTwo, refundAmountLayout);
                            double realmoney = Double.parseDouble(result.getRealmoney());
                            int size1 = dataList.size();
                            double v = realmoney / size1;
                            double v1 = v * size;
                            String s = String.format("%.2f", v1);
                            maxMoney = s;
                            refundAmount.setText("最多可退：￥".concat(s));
                        } else {
                            refundItem.setText("请选择");
                            OtherUtils.setViewBlack(View.GONE, viewCutOffTwo, refundAmountLayout);
                        }
                        camiloRefundPopup.dismiss();
                    }
                });
                break;
            case R.id.rl_address://收货地址
                Intent intent1 = new Intent(this, ShippingAddressListActivity.class);
                intent1.putExtra("ShippingAddressListActivity_class", "选择收货地址");
                // Both address screens use KEY_itfor; their different result codes send the reply
                // to the right branch.
                startActivityForResult(intent1, KEY_itfor);
                break;
            case R.id.rl_add_address://添加收货地址
                Intent intent2 = new Intent(this, AddShippingAddressActivity.class);
                intent2.putExtra("AddShippingAddressActivity_title", "添加收货地址");
                startActivityForResult(intent2, KEY_itfor);
                break;
            case R.id.add_voucher://提交
                // Repeated taps within the helper's interval are ignored, so one tap cannot send
                // two requests.
                if (ButtonUtils.isFastDoubleClick(R.id.add_voucher)) {
                    return;
                }
                if (selServiceType.getText().toString().equals("请选择")) {
                    ToastUtils.showShort("请选择服务类型");
                    return;
                }
                // Checks follow row visibility: the reason is required only while its row is
                // shown, and the toast wording follows the row label.
                if (reasonForReturn.getVisibility() == View.VISIBLE) {
                    cause = selReasonForReturn.getText().toString();
                    if (StringUtils.isEmpty(cause) || cause.equals("请选择")) {
                        if (returnReason.getText().toString().equals("退款原因")) {
                            ToastUtils.showShort("请选择退款原因");
                        } else {
                            ToastUtils.showShort("请选择换货原因");
                        }
                        return;
                    }
                }
                if (refundAmountLayout.getVisibility() == View.VISIBLE) {
                    String inputMoney = mInputMoney.getText().toString();
                    if (StringUtils.isEmpty(inputMoney) || inputMoney.equals("请输入退款金额")) {
                        ToastUtils.showShort("请输入退款金额");
                        return;
                    }
                    // The typed amount must be above zero and not above maxMoney. For example,
                    // with maximum "20.00", 25 is rejected and 20 passes.
                    double v1 = Double.parseDouble(inputMoney);
                    if (v1 > Double.parseDouble(maxMoney)) {
                        ToastUtils.showShort("退款金额最大不能大于" + maxMoney);
                        return;
                    } else if (v1 == 0) {
                        ToastUtils.showShort("退款金额不能为零");
                        return;
                    }
                    money = inputMoney;
                }

                // An exchange cannot be sent until a target SKU is chosen in the SKU popup.
                if (exchangeGoodsSel.getVisibility() == View.VISIBLE) {
                    if (skuDatum == null) {
                        ToastUtils.showShort("请选择换货商品");
                        return;
                    }
                }
                remark = refundInstructions.getText().toString();
                // With photos, sending waits until every upload has returned its key; otherwise
                // the request goes out at once with images left empty.
                if (selPicListback != null && selPicListback.size() > 0) {
                    submitAfterUploading();
                } else {
                    submitDirectly();
                }

                break;

        }
    }

    private void setAddressData() {
        // Needs a non-null addressBean; it keeps aid in step with the address shown, so the
        // submitted id matches what the user sees.
        aid = addressBean.getId();
        nameAndPhoneNumber.setText(addressBean.getName().concat(" ").concat(addressBean.getMobile()));
        address.setText(addressBean.getAddress());
    }

    /**
     * 数据直接提交
     */
    private void submitDirectly() {
        // The amount is read for every type but sent only for flags 1 and 2; an exchange sends
        // address_id and the SKU code instead.
        price = mInputMoney.getText().toString();
        Map<String, Object> stringIntegerMap = new HashMap<>();
        stringIntegerMap.put("id", rid);
        stringIntegerMap.put("status", returnFlag);
        if (returnFlag == 3) {
            stringIntegerMap.put("address_id", aid);
            stringIntegerMap.put("sku", skuDatum.getSku());
            //换货
        } else {
            stringIntegerMap.put("refundMoney", price);
        }
        // Optional fields are added only when non-empty, so unused ones are left out of the
        // request instead of being sent blank.
        if (!StringUtils.isEmpty(cause)) {
            stringIntegerMap.put("cause", cause);
        }
        if (!StringUtils.isEmpty(images)) {
            stringIntegerMap.put("images", images);
        }
        if (!StringUtils.isEmpty(remark)) {
            stringIntegerMap.put("remark", remark);
        }
        if (!StringUtils.isEmpty(strip)) {
            stringIntegerMap.put("rc", strip);
        }

        Observable<BaseData<UpdataRefundResult>> baseDataObservable = HttpUtils.refund_submitUpdate(stringIntegerMap);
        // On success a sticky PagerMsg is posted. EventBus keeps sticky events until removed, so
        // the screen opened next can still receive it after it registers.
        baseDataObservable.subscribe(new ResourceObserver<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    ToastUtils.showShort("申请提交成功");
                    //首页显示售后消息
                    PagerMsg pagerMsg = new PagerMsg("IMFragment", 3);
                    EventBus.getDefault().postSticky(pagerMsg);
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("refund_submitUpdate", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * 上传图片再提交
     */
    private void submitAfterUploading() {
        // Each photo gets its own token request and upload. Keys are added in the order uploads
        // complete, and images is built and sent only when the count equals the number of photos.
        final ArrayList imageArray = new ArrayList();
        int size = selPicListback.size();
        for (LocalMedia localMedia : selPicListback) {
            Observable<BaseData<QnTokenResult>> qnToken = HttpUtils.getQnToken();
            qnToken.subscribe(new Observer<BaseData<QnTokenResult>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseData<QnTokenResult> qnTokenResultBaseData) {
                    if (qnTokenResultBaseData.getCode() == 200) {
                        QnTokenResult qnTokenResult = qnTokenResultBaseData.getResult();
                        String path = localMedia.getPath();
                        // Above API 28 the picker's Android Q path is uploaded in place of the
                        // plain path.
                        if (Build.VERSION.SDK_INT > 28) {
                            path = localMedia.getAndroidQToPath();
                        }
                        String token = qnTokenResult.getToken();
                        UploadManager uploadManager = new UploadManager();
                        // No key is passed to the upload, so the key in the response is what is
                        // stored. A failed upload adds no key, the count never matches, and the
                        // request is not sent.
                        uploadManager.put(path, null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        String keyA = response.getString("key");
                                        imageArray.add(keyA);
                                        if (imageArray.size() == size) {
                                            images = StringUtils.strip(imageArray.toString(), "[]");
                                            submitDirectly();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e("qiniu", "Upload Fail");
                                    ToastUtils.showLong("上传失败");
                                }
                            }
                        }, null);
                    } else {
                        ToastUtils.showShort(qnTokenResultBaseData.getMsg());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }
}
