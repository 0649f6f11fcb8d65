/*
 * Collects and submits a refund (status 1), return-and-refund (status 2) or exchange (status 3)
 * request for one order passed in through the intent. onCreate binds the views, then getInfo reads
 * the order and shows only the rows that fit the status, shipping_method and single_status. Clicks
 * open popups or other screens, and their choices land in TextViews and in fields such as rc,
 * maxMoney, skuDatum and the order's address. The submit click checks the visible rows and copies
 * them into form fields, uploads any chosen pictures to Qiniu first, then submitDirectly posts to
 * the refund or exchange endpoint and starts MainActivity on success.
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
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TransitionUtils;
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
import com.torsaria.cmyx.widght.popup.ExchangeReasonPop;
import com.torsaria.cmyx.widght.popup.ExchangeReasonPopupWindow;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RefundActivity";
    /**
     * Intent extra keys, prefixed with TAG, under which callers pass the RefundIndexResult, the
     * toolbar title and the request status; getInfo reads all three.
     */
    public static final String KEY_result = TAG + "_result";
    public static final String KEY_title = TAG + "_title";
    public static final String KEY_status = TAG + "_status";
    public static final String KEY_address = TAG + "_address";
    private int returnFlag;
    private TextView mToolbarTitle;
    private ImageView mProductMap;
    private TextView mProductName;
    private RelativeLayout mCommodityStatus;
    private View mViewCutOffOne;
    private TextView mReasonForSelection;
    private RelativeLayout mReasonForReturn;
    private View mViewCutOffTwo;
    private EditText mInputMoney;
    private RelativeLayout mRefundAmountLayout;
    private View mViewCutOffThree;
    private EditText mRefundInstructions;
    private RelativeLayout mRefundInstructionsLayout;
    private View mViewCutOffFour;
    private RelativeLayout mReasonForReplacementSel;
    private View mViewCutOffFive;
    private RelativeLayout mExchangeGoodsSel;
    private TextView mNameAndPhoneNumber;
    private EditText mAddress;
    private RelativeLayout mRlAddress;
    private RecyclerView mRecyclerView;
    /**
     * Request code shared by both address screens, picking from the list and adding a new one;
     * onActivityResult tells them apart by the result code each returns, not by this value.
     */
    private static final int KEY_itfor = 198;//选择收货地址
    /**
     * The order from the intent's RefundIndexResult. setAddress overwrites its address fields, so
     * after a pick it, not result.getAddress(), holds the address that is shown and whose id
     * becomes aid.
     */
    private RefundIndexResult.OrderBean order;
    private int num;
    private PostPictureAdapter adapter;
    private String buySku;
    private String sku;
    /**
     * SKU chosen for an exchange; null until the specification lookup finds the order's SKU or the
     * SKU popup confirms one. submitDirectly sends to the exchange endpoint exactly when this is
     * non-null.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum;
    private TextView reasonForExchange;
    private TextView exchangeGoods;
    RelativeLayout rlAddAddress;

    /**
     * Pictures currently attached. The picker result replaces the list wholesale, the list is
     * handed back to the picker as its preselection and the clear button trims it. Its size is the
     * number of uploads submitAfterUploading waits for.
     */
    private List<LocalMedia> selPicListback = new ArrayList<>();
    private RefundIndexResult.AddressBean address;
    /**
     * status comes from the intent and is -1 if absent, which matches none of the branches in
     * getInfo. wantAddress stays 1 and is always sent. aid stays -1 until setAddressData copies
     * the order's address id. optionalQuantity is the exchange count confirmed in the SKU popup.
     */
    private int status, wantAddress = 1, single_status, id, gid, optionalQuantity, aid = -1, shipping_method;
    /**
     * Item ids confirmed in the item popup, kept so that reopening the popup starts with the same
     * selection.
     */
    private ArrayList<Integer> ids;
    private TextView mSelectionStatus;
    private ArrayList<String> productStatusList;
    private ArrayList<String> refundReasonList;
    private GravityAnimationPopup popupAnimate;
    /**
     * Form values for submitDirectly, which leaves out any that are null or empty. They live
     * across submit attempts, so a value set on an earlier attempt is sent again unless it is
     * overwritten. maxMoney starts as the order's realmoney and is recomputed when items are
     * picked; rc holds the chosen item ids.
     */
    private String money, cause, images, remark, maxMoney, rc;
    private View viewCutOffMulti;
    private RelativeLayout rlRefundItem;
    private TextView refundItem;
    private TextView mRefundAmount;
    private TextView mProductSpecifications;
    private List<RefundIndexResult.OrderBean.DataListBean> dataList;
    private RefundIndexResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_redray);
        initStatusbar();
        // initView must run before getInfo, which writes into the views it looks up; picAdapter
        // then creates the adapter that onActivityResult and the picture clicks use.
        initView();
        getInfo();
        picAdapter();
    }

    private void getInfo() {
        Intent intent = getIntent();
        // Must be present: the order is taken from this parcel a few lines below.
        result = intent.getParcelableExtra(KEY_result);
        String title = intent.getStringExtra(KEY_title);
        status = intent.getIntExtra(KEY_status, -1);
        returnFlag = intent.getIntExtra("flag", 1);
        order = result.getOrder();

        shipping_method = order.getShipping_method();
        single_status = order.getSingle_status();
        buySku = order.getSku();
        mToolbarTitle.setText(title);
        num = order.getNum();
        // The order's item list; the item popup shows it, and its size divides realmoney when
        // items are picked.
        dataList = order.getDataList();

        // The address on file for the order; for status 3 its id is compared with the order's
        // address_id to decide whether the original address still applies.
        address = result.getAddress();
        GlideTools.loadPfeFilletImage(mContext, order.getGoods_image(), mProductMap);
        mProductName.setText(order.getGoods_name());
        maxMoney = order.getRealmoney();
        // Shown cap for the amount. The submit check compares the entered amount with maxMoney,
        // which this label mirrors until items are picked.
        mRefundAmount.setText("最多可退：￥".concat(maxMoney));
        // The specification text is filled only when shipping_method is 0.
        if (shipping_method == 0)
            mProductSpecifications.setText(order.getSku_condition());
        // Refund without return: the reason and instructions rows are always shown, while the
        // amount row depends on shipping_method below.
        if (status == 1) {
            OtherUtils.setViewVisible(mViewCutOffOne, mReasonForReturn, mViewCutOffThree, mRefundInstructionsLayout, mViewCutOffThree, mRefundInstructionsLayout);
            // When single_status is 1, the amount is fixed to the full realmoney, or to the
            // prorated amount once items are picked, and cannot be edited.
            if (single_status == 1) {
                mInputMoney.setFocusable(false);
                mInputMoney.setCursorVisible(false);
                mInputMoney.setText(order.getRealmoney());
            }
            // The product-state row appears only for shipping_method 0 with single_status 2. Once
            // it is visible, submit requires a state and the reason list depends on it.
            if (shipping_method == 0 && single_status == 2)
                OtherUtils.setViewVisible(mCommodityStatus);
            // With shipping_method 2 and more than one unit, the item picker is shown instead of
            // the amount row, which appears only after items are confirmed in onConfirm. With a
            // single unit the amount row shows at once and rc is preset to that one item's id, so
            // no picking is needed; an empty dataList leaves rc unset.
            if (shipping_method == 2) {
                if (num > 1) {
                    viewCutOffMulti.setVisibility(View.VISIBLE);
                    rlRefundItem.setVisibility(View.VISIBLE);
                } else {
                    OtherUtils.setViewVisible(mViewCutOffTwo, mRefundAmountLayout);
                    List<RefundIndexResult.OrderBean.DataListBean> dataList = order.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        RefundIndexResult.OrderBean.DataListBean dataListBean = dataList.get(0);
                        rc = String.valueOf(dataListBean.getId());
                    }
                }
            } else
                OtherUtils.setViewVisible(mViewCutOffTwo, mRefundAmountLayout);
        }

        // Return and refund: the amount row is always shown, and the product-state row appears
        // whenever single_status is 2, whatever the shipping_method.
        if (status == 2) {
            OtherUtils.setViewVisible(mViewCutOffOne, mReasonForReturn, mViewCutOffTwo, mRefundAmountLayout, mViewCutOffThree, mRefundInstructionsLayout);
            if (single_status == 2)
                OtherUtils.setViewVisible(mCommodityStatus);
        }

        // Exchange: the address on file is kept only if it still matches the order's address_id.
        // When it is missing or differs, the address row stays hidden and the add-address row is
        // shown, so no address_id is sent until the user adds or picks one. Otherwise the order's
        // stored name, phone and address fill the row and aid is set.
        if (status == 3) {
            OtherUtils.setViewVisible(mViewCutOffFour, mReasonForReplacementSel, mViewCutOffFive, mExchangeGoodsSel);
            if (address == null) {
                ToastUtils.showLong("原收货地址已失效，请添加新的收货地址");
                mRlAddress.setVisibility(View.GONE);
                rlAddAddress.setVisibility(View.VISIBLE);
            } else if (address.getId() != order.getAddress_id()) {
                ToastUtils.showLong("原收货地址已失效，请选择新的收货地址");
                mRlAddress.setVisibility(View.GONE);
                rlAddAddress.setVisibility(View.VISIBLE);
            } else {
                // The hint reads e.g. "2件 请选择" for two units. A hint is not text, so the submit
                // check on exchangeGoods still fails until a SKU is confirmed.
                exchangeGoods.setHint(String.valueOf(order.getNum()).concat("件 ").concat("请选择"));
                mRlAddress.setVisibility(View.VISIBLE);
                setAddressData();
            }
        }

        // id is the order id sent with every request; gid is used only for the specification
        // lookup.
        id = order.getId();
        gid = order.getGoods_id();

        productStatusList = new ArrayList<>();
        productStatusList.add("已收到货");
        productStatusList.add("未收到货");


        refundReasonList = new ArrayList<>();
        refundReasonList.add("拍错/多拍/不想要");
        refundReasonList.add("和商家协商一致退款");
        refundReasonList.add("未按约定时间发货");
        refundReasonList.add("其他");

        //提交时的加载弹窗，点击外部或返回键不关闭
        popupAnimate = new GravityAnimationPopup(mContext);
        popupAnimate.setOutSideDismiss(false);
        popupAnimate.setBackPressEnable(false);
        popupAnimate.setText("提交中...");

        mInputMoney.addTextChangedListener(new DecimalInputTextWatcher(mInputMoney, 4));
    }

    /**
     * Copies a chosen address into the order only. The screen and aid do not change until
     * setAddressData runs, which is why every caller follows this with that call. The full address
     * joins province, city, county and detail with single spaces, e.g. "A B C D".
     */
    private void setAddress(IndexResult.ResultBean resultBean) {
        Log.i(TAG, "setAddress: aid = " + resultBean.getId());
        order.setAddress_id(resultBean.getId());
        order.setTruename(resultBean.getName());
        order.setPhone(resultBean.getMobile());
        String address = resultBean.getProvince().concat(" ").concat(resultBean.getCity())
                .concat(" ").concat(resultBean.getCounty()).concat(" ").concat(resultBean.getAddress());
        order.setAddress(address);
    }

    /**
     * Shows the order's current address and sets aid from it. Making mRlAddress visible is what
     * makes submitDirectly include address_id.
     */
    private void setAddressData() {
        aid = order.getAddress_id();
        mRlAddress.setVisibility(View.VISIBLE);
        mNameAndPhoneNumber.setText(order.getTruename().concat(" ").concat(order.getPhone()));
        mAddress.setText(order.getAddress());
    }

    /**
     * 添加图片
     */
    private void addPictures() {
        // Opens the gallery picker for up to three images, with a camera entry and the current
        // list preselected so earlier picks survive reopening. The choice returns through
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .selectionMedia(selPicListback)
                .previewEggs(true)
                .imageFormat(PictureMimeType.ofPNG())
                .isZoomAnim(true)
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .isGif(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled under RESULT_OK. Address results are matched in the else
        // branch by request code, then by AddShippingAddressActivity.IT_result or
        // ShippingAddressListActivity.IT_FOR, so an address screen that returned RESULT_OK would
        // be ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selPicListback = PictureSelector.obtainMultipleResult(data);

                    if (selPicListback.size() > 0) {
                        adapter.setList(selPicListback);
                    }
                    break;
            }
        } else if (requestCode == KEY_itfor) {
            if (resultCode == AddShippingAddressActivity.IT_result) {
                // After a new address is added, the list is fetched again and every entry with
                // is_default == 1 is applied. The loop does not stop at the first, so with several
                // defaults the last one wins, and with none the address stays as it was.
                HttpUtils.address_index_server("v3/address/index")
                        .subscribe(new ResourceObserver<BaseData<List<IndexResult.ResultBean>>>() {
                            @Override
                            public void onNext(BaseData<List<IndexResult.ResultBean>> listBaseData) {
                                if (listBaseData.code == 200) {
                                    List<IndexResult.ResultBean> result = listBaseData.getResult();
                                    for (IndexResult.ResultBean resultBean : result) {
                                        if (resultBean.getIs_default() == 1) {
                                            setAddress(resultBean);
                                            setAddressData();
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort(listBaseData.getMsg());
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
                if (data == null)
                    return;
                // The list screen returns the chosen address under this extra key; a null data or
                // a missing extra leaves the current address untouched.
                IndexResult.ResultBean remark = data.getParcelableExtra("选择收货地址");
                if (remark != null) {
                    setAddress(remark);
                    setAddressData();
                }
            }
        }
    }

    /**
     * Sets up the picture strip: a horizontal list that cannot scroll, a right_decoration of 4dp
     * passed to the item decoration, an add callback that opens the picker, and item clicks that
     * preview or remove a picture.
     */
    private void picAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                //禁止水平滚动
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        HashMap<String, Integer> map = new HashMap<>();
        //右边间隔
        map.put("right_decoration", SizeUtils.dp2px(4));
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        adapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(View v, String text, int index) {
                addPictures();
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View v, int index) {
                switch (v.getId()) {
                    case R.id.pic_media_file:
                        //查看
                        PictureSelector.create(RefundActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(index, selPicListback.get(index).getPath(), selPicListback);
                        break;
                    case R.id.clear_btn:
                        // Removing from selPicListback itself keeps the picker preselection and
                        // the upload count in step with what the strip shows.
                        selPicListback.remove(index);
                        adapter.setList(selPicListback);
                        break;
                }
            }
        });
    }

    /**
     * 上传图片-七牛
     */
    private void submitAfterUploading() {
        // Uploads each selected picture on its own: one token request and one Qiniu upload per
        // picture, all started in this loop without waiting. Keys are appended as uploads finish,
        // so their order may differ from the selection order. Only when the count reaches size,
        // e.g. the third key of three, are they joined into images and submitDirectly called. Any
        // failure dismisses the loading popup, and because the count then never reaches size,
        // nothing is submitted.
        final ArrayList<String> imageArray = new ArrayList<>();
        final int size = selPicListback.size();

        for (final LocalMedia media : selPicListback) {
            HttpUtils.getQnToken().subscribe(new Observer<BaseData<QnTokenResult>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // The first subscription shows the loading popup; later ones find it already
                    // showing, so it is not shown twice.
                    if (!popupAnimate.isShowing())
                        popupAnimate.showPopupWindow();
                }

                @Override
                public void onNext(BaseData<QnTokenResult> qnTokenResultBaseData) {
                    if (qnTokenResultBaseData.getCode() == 200) {
                        QnTokenResult result = qnTokenResultBaseData.getResult();
                        String path = media.getPath();
                        //兼容安卓 Q版本获取本地路径
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = media.getAndroidQToPath();
                        }
                        String token = result.getToken();
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(path, null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        String key1 = response.getString("key");
                                        imageArray.add(key1);
                                        // size was read before the loop, so this compares against
                                        // the number of pictures present when submit was pressed.
                                        if (imageArray.size() == size) {
                                            images = TransitionUtils.Companion.getInstance().listToCommaString(imageArray);
                                            submitDirectly();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e("qiniu", "Upload Fail");
                                    ToastUtils.showLong("上传失败");
                                    if (popupAnimate.isShowing())
                                        popupAnimate.dismiss();
                                }
                            }
                        }, null);
                    } else {
                        ToastUtils.showShort(qnTokenResultBaseData.getMsg());
                        if (popupAnimate.isShowing())
                            popupAnimate.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                    if (popupAnimate.isShowing())
                        popupAnimate.dismiss();
                }

                @Override
                public void onComplete() {

                }


            });
        }
    }

    /**
     * 直接提交
     */
    private void submitDirectly() {
        // Builds the form from the current fields and sends it. String values are added only when
        // non-empty, and address_id is added only while the address row is visible, in which case
        // it is aid.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", status);
        map.put("wantAddress", wantAddress);
        if (!StringUtils.isEmpty(money))
            map.put("refundMoney", money);
        if (!StringUtils.isEmpty(cause))
            map.put("cause", cause);
        if (!StringUtils.isEmpty(images))
            map.put("images", images);
        if (!StringUtils.isEmpty(remark))
            map.put("remark", remark);
        if (!StringUtils.isEmpty(rc))
            map.put("rc", rc);
        if (!StringUtils.isEmpty(sku))
            map.put("sku", sku);
        if (mRlAddress.getVisibility() == View.VISIBLE)
            map.put("address_id", aid);
        LogUtils.i("refund_submitRefund",
                "id = " + id,
                "status = " + status,
                "refundMoney = " + money,
                "wantAddress = " + wantAddress,
                "cause = " + cause,
                "images = " + images,
                "remark = " + remark,
                "rc = " + rc,
                "sku = " + sku,
                "aid = " + aid);

        // The endpoint is chosen by skuDatum alone: null goes to submitRefund, and non-null goes
        // to exchange with num added. skuDatum is set only in the exchange specification flow, and
        // a status 3 submit requires it.
        if (skuDatum == null)
            HttpUtils.refund_submitRefund("v3/order/matter/submitRefund", map)
                    .subscribe(new ResourceObserver<BaseData>() {

                        @Override
                        public void onNext(BaseData baseData) {
                            if (baseData.getCode() == 200) {
                                LogUtils.e(baseData.toString());
                                // On success a sticky PagerMsg is posted, so a subscriber that
                                // registers later still receives it, and MainActivity is started;
                                // this activity is not finished here. onComplete dismisses the
                                // loading popup for any response code.
                                EventBus.getDefault().postSticky(new PagerMsg("申请提交成功", 3));
                                startActivity(new Intent(mContext, MainActivity.class));
                            } else {
                                LogUtils.w("refund_submitRefund", baseData.getMsg());
                                ToastUtils.showShort(baseData.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                            if (popupAnimate.isShowing())
                                popupAnimate.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            if (popupAnimate.isShowing())
                                popupAnimate.dismiss();
                        }
                    });
        else {
            // num is the count confirmed in the SKU popup. The submit check on exchangeGoods' text
            // makes sure that popup was confirmed, since only its callback sets that text.
            map.put("num", optionalQuantity);
            for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
                Log.e("exchange", stringObjectEntry.getKey() + " = " + stringObjectEntry.getValue());
            }
            HttpUtils.exchange(map)
                    .subscribe(new ResourceObserver<BaseData>() {
                        @Override
                        public void onNext(BaseData data) {
                            if (data.getCode() == 200) {
                                // Same success handling as the refund path, with its own message.
                                EventBus.getDefault().postSticky(new PagerMsg("换货提交成功", 3));
                                startActivity(new Intent(mContext, MainActivity.class));
                            } else {
                                LogUtils.w("exchange: " + data.getMsg());
                                ToastUtils.showShort(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("exchange: " + e.getMessage());
                            if (popupAnimate.isShowing())
                                popupAnimate.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            if (popupAnimate.isShowing())
                                popupAnimate.dismiss();
                        }
                    });
        }
    }

    /**
     * The address row starts hidden. It is shown once an address is set, by getInfo for an
     * exchange with a still-valid address or after an address is added or picked.
     */
    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ((ImageView) findViewById(R.id.more)).setOnClickListener(this);
        mProductMap = (ImageView) findViewById(R.id.product_map);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductSpecifications = findViewById(R.id.product_specifications);
        ((RelativeLayout) findViewById(R.id.rl_product)).setOnClickListener(this);
        mSelectionStatus = (TextView) findViewById(R.id.selection_status);
        mSelectionStatus.setOnClickListener(this);
        mCommodityStatus = (RelativeLayout) findViewById(R.id.commodity_status);
        mCommodityStatus.setOnClickListener(this);
        mViewCutOffOne = findViewById(R.id.view_cut_off_one);
        mReasonForSelection = (TextView) findViewById(R.id.reason_for_selection);
        mReasonForReturn = (RelativeLayout) findViewById(R.id.reason_for_return);
        mReasonForReturn.setOnClickListener(this);
        mViewCutOffTwo = findViewById(R.id.view_cut_off_two);
        mInputMoney = (EditText) findViewById(R.id.input_money);
        mRefundAmount = (TextView) findViewById(R.id.refund_amount);
        mRefundAmountLayout = (RelativeLayout) findViewById(R.id.refund_amount_layout);
        mViewCutOffThree = findViewById(R.id.view_cut_off_three);
        mRefundInstructions = (EditText) findViewById(R.id.refund_instructions);
        mRefundInstructionsLayout = (RelativeLayout) findViewById(R.id.refund_instructions_layout);
        mViewCutOffFour = findViewById(R.id.view_cut_off_four);
        mReasonForReplacementSel = (RelativeLayout) findViewById(R.id.reason_for_replacement_sel);
        mReasonForReplacementSel.setOnClickListener(this);
        mViewCutOffFive = findViewById(R.id.view_cut_off_five);
        mExchangeGoodsSel = (RelativeLayout) findViewById(R.id.exchange_goods_sel);
        mExchangeGoodsSel.setOnClickListener(this);
        mNameAndPhoneNumber = (TextView) findViewById(R.id.name_and_phoneNumber);
        mAddress = (EditText) findViewById(R.id.address);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);
        rlAddAddress = (RelativeLayout) findViewById(R.id.rl_add_address);
        rlAddAddress.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ((TextView) findViewById(R.id.submit_btn)).setOnClickListener(this);
        mRlAddress.setVisibility(View.GONE);
        reasonForExchange = findViewById(R.id.reasonForExchange);
        exchangeGoods = findViewById(R.id.exchangeGoods);
        viewCutOffMulti = findViewById(R.id.view_cut_off_multi);
        rlRefundItem = findViewById(R.id.rlRefundItem);
        rlRefundItem.setOnClickListener(this);
        refundItem = findViewById(R.id.refundItem);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable row. The selection rows only update TextViews and fields;
        // submit_btn later reads those TextViews back and treats the placeholder "请选择" as not
        // chosen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                new MenuPopup(mContext).showPopupWindow(v);
                break;
            case R.id.rl_product:
                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                // Opens the product details for the ordered goods id.
                intent.putExtra("CommodityDetailsActivity_id", result.getOrder().getGoods_id());
                startActivity(intent);
                break;
            case R.id.commodity_status:
                //当键盘显示时才隐藏
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);

                // The popup lists ApiEnumeration.商品状态数组 and starts on the current state unless the
                // text is still the placeholder.
                final List<String> asList = Arrays.asList(ApiEnumeration.商品状态数组);
                CommodityStatusPopup statusPopup = new CommodityStatusPopup(this, asList);
                // Captured when the popup opens, so the callback below compares the new choice
                // with the state shown at that moment.
                final String selTitle = mSelectionStatus.getText().toString();

                if (!selTitle.equals("请选择")) {
                    statusPopup.initSelTitle(selTitle);
                }
                statusPopup.showPopupWindow(Gravity.BOTTOM);
                statusPopup.setOnSelTitleSelCallBack(new CommodityStatusPopup.OnSelTitleSelCallBack() {
                    @Override
                    public void onSelTitle(String selTitle1) {
                        // A real change of state also resets the reason to the placeholder,
                        // because the reason list offered under reason_for_return depends on the
                        // chosen state. Picking the same state changes nothing.
                        if (!StringUtils.isEmpty(selTitle1) && !selTitle.equals(selTitle1)) {
                            mSelectionStatus.setText(selTitle1);
                            mSelectionStatus.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));

                            if (!mReasonForSelection.getText().toString().equals("请选择")) {
                                mReasonForSelection.setText("请选择");
                                mReasonForSelection.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                            }
                        }
                    }
                });

                break;
            case R.id.reason_for_return:
                Log.i(TAG, "onClick: shipping_method = " + shipping_method + " ~~~ single_status = " + single_status);
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
                // The reason list follows shipping_method, status, single_status and, where the
                // state row is used, the chosen state. Example: shipping_method 0, status 2,
                // single_status 2 and state "未收到货" gives ApiEnumeration.实物未收到货退换货原因数组, while any
                // nonzero shipping_method gives ApiEnumeration.虚拟退换原因数组. While the state is still
                // "请选择" the popup is refused with a toast.
                if (shipping_method == 0) {

                    if (status == 1) {
                        if (single_status == 1)
                            showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物未发货退款原因数组));
                        else if (single_status == 2) {
                            String charSequence = mSelectionStatus.getText().toString();
                            if (charSequence.equals("请选择")) {
                                ToastUtils.showShort("请先选择商品状态");
                                return;
                            }
                            if (charSequence.equals("已收到货"))
                                showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组));
                            else
                                showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物未收到货退换货原因数组));

                        } else {
                            showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组));
                        }
                    } else if (status == 2) {
                        if (single_status == 2) {
                            String charSequence = mSelectionStatus.getText().toString();
                            if (charSequence.equals("请选择")) {
                                ToastUtils.showShort("请先选择商品状态");
                                return;
                            }
                            if (charSequence.equals("已收到货"))
                                showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组));
                            else
                                showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物未收到货退换货原因数组));

                        } else {
                            showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.实物已收到货退换货原因数组));
                        }
                    }
                } else {
                    //虚拟退换原因
                    showExchangeReasonPopupWindow(Arrays.asList(ApiEnumeration.虚拟退换原因数组));
                }
                break;
            case R.id.reason_for_replacement_sel:
                //当键盘显示时才隐藏
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
                // Exchange reasons come from ExchangeReasonPop with no preselection; the popup is
                // dismissed here once a non-empty reason is picked.
                final ExchangeReasonPop reasonPop = new ExchangeReasonPop(this);
                reasonPop.showPopupWindow(Gravity.BOTTOM);
                reasonPop.setOnSelTitleSelCallBack(new ExchangeReasonPop.OnSelTitleSelCallBack() {
                    @Override
                    public void onSelTitle(String selTitle) {
                        if (!StringUtils.isEmpty(selTitle)) {
                            reasonForExchange.setText(selTitle);
                            reasonForExchange.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                            reasonPop.dismiss();
                        }
                    }
                });
                break;
            case R.id.exchange_goods_sel:
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
                // The specification lookup sends the goods id and the order's SKU as buySku.
                Map<String, Object> map = new HashMap<>();
                map.put("gid", gid);
                map.put("buySku", buySku);
                HttpUtils.getAttr("v6/goods/selectSpecifications", map)
                        .subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
                            String orderSku = order.getSku();

                            @Override
                            public void onNext(BaseData<DetailsResult.RowsBean.AttrBean> attrBeanBaseData) {
                                if (attrBeanBaseData.getCode() == 200) {
                                    DetailsResult.RowsBean.AttrBean data = attrBeanBaseData.getResult();
                                    List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData = data.getSkuData();
                                    // Only on the first open is the order's own SKU looked up in
                                    // the returned list. Later opens keep the last confirmed
                                    // skuDatum, so the popup starts from the previous choice. If
                                    // nothing matches, skuDatum stays null and no popup is shown.
                                    if (skuDatum == null)
                                        for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuData) {
                                            if (orderSku.equals(skuDataBean.getSku()))
                                                skuDatum = skuDataBean;
                                        }

                                    if (skuDatum != null) {
                                        SkuPopup skuPopup = new SkuPopup(mContext, data, order.getNum(), order.getNum(), 1, 1, 0, 0, skuDatum,
                                                null, new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {
                                            @Override
                                            public void onDetarmine(int count, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum) {
                                                // Confirming stores the chosen SKU, its sku string
                                                // and the count. The text becomes e.g. "2件  X" for
                                                // count 2 and condition X, and the submit check on
                                                // exchangeGoods requires this text.
                                                RefundActivity.this.skuDatum = skuDatum;
                                                sku = RefundActivity.this.skuDatum.getSku();
                                                optionalQuantity = count;
                                                exchangeGoods.setText(String.valueOf(count).concat("件 ").concat(" ").concat(RefundActivity.this.skuDatum.getCondition()));
                                            }
                                        }, 2);
                                        // The exchange count is capped at the ordered quantity.
                                        skuPopup.setMaxCanBuy(order.getNum());
                                        skuPopup.showPopupWindow();
                                    }
                                } else {
                                    ToastUtils.showShort(attrBeanBaseData.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e.getMessage());
                                ToastUtils.showShort("获取规格失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.rl_address:
                //选择收货地址
                Intent addAddress = new Intent(this, ShippingAddressListActivity.class);
                addAddress.putExtra("ShippingAddressListActivity_class", "选择收货地址");
                // Both address screens use KEY_itfor; onActivityResult separates their results by
                // result code.
                startActivityForResult(addAddress, KEY_itfor);
                break;
            case R.id.rl_add_address:
                //添加收货地址
                Intent intent1 = new Intent(this, AddShippingAddressActivity.class);
                intent1.putExtra("AddShippingAddressActivity_title", "添加收货地址");
                startActivityForResult(intent1, KEY_itfor);
                break;
            case R.id.rlRefundItem:
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);

                // The item popup lists the order's dataList and, after the first confirm, starts
                // from the ids confirmed last.
                CamiloRefundPopup camiloRefundPopup = new CamiloRefundPopup(this, dataList);
                if (ids != null && ids.size() > 0)
                    camiloRefundPopup.setIds(ids);
                camiloRefundPopup.showPopupWindow(Gravity.BOTTOM);
                camiloRefundPopup.setOnConfirmCallback(new CamiloRefundPopup.OnConfirmCallback() {
                    @Override
                    public void onConfirm(ArrayList<Integer> ids) {
                        RefundActivity.this.ids = ids;
                        int size = ids.size();
                        if (size > 0) {
                            // rc is built from ids.toString(), e.g. "[3, 7]", passed through
                            // StringUtils.strip with "[]", and is sent as rc.
                            rc = StringUtils.strip(ids.toString(), "[]");
                            refundItem.setText("已选择".concat(String.valueOf(size)).concat("件"));
                            refundItem.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));

                            OtherUtils.setViewVisible(mViewCutOffTwo, mRefundAmountLayout);
                            // The cap is the order's realmoney split evenly per item and scaled by
                            // the count picked. For realmoney "90", 3 items and 2 picked, 90 / 3 *
                            // 2 = 60.0, so maxMoney becomes "60.0". With single_status 1 the fixed
                            // amount field follows this cap.
                            double v = Double.parseDouble(order.getRealmoney()) / dataList.size() * size;
                            maxMoney = v + "";
                            mRefundAmount.setText("最多可退：￥".concat(maxMoney).concat(" ").concat(String.valueOf(size)).concat("件"));
                            if (single_status == 1)
                                mInputMoney.setText(maxMoney);
                        } else {
                            // An empty confirm hides the amount row again and restores the
                            // placeholder, which submit then rejects.
                            refundItem.setText("请选择");
                            OtherUtils.setViewBlack(View.GONE, mViewCutOffTwo, mRefundAmountLayout);
                            refundItem.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                        }
                        camiloRefundPopup.dismiss();
                    }
                });
                break;
            case R.id.submit_btn:
                if (ButtonUtils.isFastDoubleClick(R.id.now_buy))
                    return;
                String charSequence;
                //判断商品状态
                if (mCommodityStatus.getVisibility() == View.VISIBLE) {
                    charSequence = mSelectionStatus.getText().toString();
                    if (StringUtils.isEmpty(charSequence) || charSequence.equals("请选择")) {
                        ToastUtils.showShort("请选择商品状态");
                        return;
                    }
                }

                //判断退款原因
                if (status == 1 || status == 2) {
                    charSequence = mReasonForSelection.getText().toString();
                    if (StringUtils.isEmpty(charSequence) || charSequence.equals("请选择")) {
                        ToastUtils.showShort("请选择退款原因");
                        return;
                    }
                    // The chosen reason becomes cause.
                    cause = charSequence;
                    if (rlRefundItem.getVisibility() == View.VISIBLE) {
                        // With the item row visible, items must be picked, and the row's text,
                        // e.g. "已选择2件", becomes remark unless non-empty instructions replace it
                        // below.
                        String s = refundItem.getText().toString();
                        if (StringUtils.isEmpty(s) || s.equals("请选择")) {
                            ToastUtils.showShort("请选择退款卡密");
                            return;
                        }
                        remark = s;
                    }
                    //退款金额
                    charSequence = mInputMoney.getText().toString();
                    if (StringUtils.isEmpty(charSequence) || charSequence.equals("请输入退款金额")) {
                        ToastUtils.showShort("请输入退款金额");
                        return;
                    }

                    // Example: with maxMoney "60.0", an entry of 75 is refused and 0 or 0.00 is
                    // refused as zero; 60 passes and is sent as typed.
                    double parseDouble = Double.parseDouble(charSequence);
                    if (parseDouble > Double.parseDouble(maxMoney)) {
                        ToastUtils.showShort("退款金额最大不能大于" + maxMoney);
                        return;
                    } else if (parseDouble == 0) {
                        ToastUtils.showShort("退款金额不能为零");
                        return;
                    }
                    money = charSequence;
                }
                //退款说明
                if (mRefundInstructionsLayout.getVisibility() == View.VISIBLE) {
                    charSequence = mRefundInstructions.getText().toString();
                    if (!StringUtils.isEmpty(charSequence))
                        remark = charSequence;
                }
                // An exchange needs a reason, confirmed goods text and skuDatum; sku is taken from
                // skuDatum again here.
                if (status == 3) {
                    //换貨
                    charSequence = reasonForExchange.getText().toString();
                    if (StringUtils.isEmpty(charSequence) || charSequence.equals("请选择")) {
                        ToastUtils.showShort("请选择商品换货原因");
                        return;
                    }
                    cause = charSequence;
                    charSequence = exchangeGoods.getText().toString();
                    if (StringUtils.isEmpty(charSequence)) {
                        ToastUtils.showShort("请选择换货商品");
                        return;
                    }
                    if (skuDatum == null) {
                        ToastUtils.showShort("请选择换货商品");
                        return;
                    }
                    sku = skuDatum.getSku();
                }

                // With pictures attached, the upload path sets images before it calls
                // submitDirectly. Without pictures, submitDirectly runs at once with whatever
                // images already holds.
                if (selPicListback != null && selPicListback.size() > 0) {
                    submitAfterUploading();
                } else {
                    submitDirectly();
                }
                break;
        }
    }

    /**
     * 显示退款原因选择弹窗
     *
     * @param strings 可选的原因列表
     */
    private void showExchangeReasonPopupWindow(List<String> strings) {
        // Shows the given reasons under a title chosen by status and starts on the current reason
        // unless it is still the placeholder. A non-empty pick is written to mReasonForSelection,
        // which submit reads as cause.
        final ExchangeReasonPopupWindow exchangeReasonPopupWindow = new ExchangeReasonPopupWindow(this, strings);
        //设置标题
        if (status == 1)
            exchangeReasonPopupWindow.setTitleText("退款原因");
        else if (status == 2)
            exchangeReasonPopupWindow.setTitleText("退货退款原因");

        String selTitle = mReasonForSelection.getText().toString();
        if (!selTitle.equals("请选择")) {
            exchangeReasonPopupWindow.initSelTitle(selTitle);
        }

        exchangeReasonPopupWindow.showPopupWindow(Gravity.BOTTOM);
        exchangeReasonPopupWindow.setOnSelTitleSelCallBack(new ExchangeReasonPopupWindow.OnSelTitleSelCallBack() {
            @Override
            public void onSelTitle(String selTitle) {
                if (!StringUtils.isEmpty(selTitle)) {
                    mReasonForSelection.setText(selTitle);
                    mReasonForSelection.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                }
            }
        });
    }
}
