/*
 * Screen for adding or editing a shipping address. The user types a name, a mobile number and a
 * detailed address, and picks province, city and county in a popup built from a bundled JSON
 * asset. Three text watchers and the region callback each recompute validity flags and switch the
 * save button between an orange ready style and a gray style, tracked by isBlack and isGray. On
 * save, the toolbar title decides whether an edit request (with the record id) or an add request
 * is posted; a successful add hands the new address back to the caller through setResult. In edit
 * mode a delete action opens a confirm dialog whose confirm button posts a delete by id.
 */
package com.torsaria.cmyx.order.settleAccounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.AddressChooseEntity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.IndexResult;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.ResourceUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.popup.AddressChoosePopup;
import com.torsaria.cmyx.widght.popup.BottomSelAddressPopup;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * Acts as its own click listener for the toolbar back icon, the save button, the region row and
 * the delete text, and as the handler for the address selector callback and the TDialog button
 * clicks.
 */
public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener, OnViewClickListener {

    private LinearLayout llSelectRegion;
    private EditText consignee, inputAddress, cellphoneNumber;
    /**
     * Region parts sent as form fields on save; filled by onChoose or onAddressSelected, or copied
     * from mResultBean at edit-save time when no region was picked in this session.
     */
    private String mProvince, mCity, mCounty, mStreet;
    /**
     * Joined region text; it stays "" until a region is picked in this session, so edit-save and
     * the validation toasts use its emptiness to tell whether a new region was chosen.
     */
    String address = "";
    private Button saveBtn;
    private ImageView returnPager,toolbarBg;
    private TextView toolbarTitle, delete, area;
    private FrameLayout toolbar;
    private BottomSelAddressPopup bottomSelAddressPopup;
    private boolean isCanSubmit;
    private IndexResult.ResultBean mResultBean;
    /**
     * Each flag is set by the watcher of its own field; isHaveArea is recomputed from the length
     * of the area text whenever the other three are all true.
     */
    private boolean isHaveName = false,//收货人姓名是否有效
            isHavePhone = false, //是否为有效手机号
            isHaveArea = false, //是否已选择地区
            isHaveAddress = false;//是否已填写详细地址
    /**
     * Kept opposite to each other and gray at start; a save click submits only while isBlack is
     * true, otherwise it falls through to the validation toasts.
     */
    private boolean isBlack = false, isGray = true;
    /**
     * Extra holding the address being edited; when it is absent the form starts empty.
     */
    public static final String KEY_IndexResult_ResultBean = "AddShippingAddressActivity_IndexResult_ResultBean";
    /**
     * Extra for the toolbar title; the exact title text also selects edit or add mode on save.
     */
    public static final String KEY_title = "AddShippingAddressActivity_title";
    public static final String KEY_class = "AddShippingAddressActivity_class";
    private static final String KEY = AddShippingAddressActivity.class.getSimpleName();
    /**
     * Kept so a successful add can reuse it as the result Intent.
     */
    private Intent intent;
    /**
     * Result code given to setResult after a successful add.
     */
    public static final int IT_result = 429;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initUiAndAction, because the latter attaches filters, watchers
        // and prefilled text to the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address);
        initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(AddShippingAddressActivity.this);
        getIntentData();
        initView();
        initUiAndAction();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        intent = getIntent();
    }

    private void initUiAndAction() {
        //姓名输入监听
        consignee.setFilters(new InputFilter[]{new MyLengthFilter(20, mContext)});//设置输入20
        consignee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name needs at least 2 characters, so a single character keeps the button gray.
                int numb = s.length();
                isHaveName = numb >= 2;
                if (isHaveName) {

                    // The button turns orange only when all of name, phone, detail address and
                    // area pass. Picking a region runs the same check in onChoose.
                    if (isHavePhone && isHaveAddress) {
                        // Area text must be at least 4 characters long; initView clears it, so it
                        // fails until a region is picked or prefilled, e.g. "广东省 深圳市 南山区" passes.
                        int areaSize = area.getText().toString().length();
                        isHaveArea = areaSize >= 4;
                        // Only this watcher checks !isBlack, so the orange style is not reapplied
                        // when the button is already orange.
                        if (isHaveArea && !isBlack) {
                            saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.orange_FFD0A147));
                            saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_publication_btn));
                            isBlack = true;
                            isGray = false;
                        }
                    }
                } else {

                    // Invalid input here reverts the button only if it is not gray already,
                    // keeping isBlack and isGray opposite.
                    if (!isGray) {
                        saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.black_ff333333));
                        saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_order_btn));
                        isBlack = false;
                        isGray = true;
                    }

                }

            }
        });

        //手机号输入监听
        cellphoneNumber.setFilters(new InputFilter[]{new MyLengthFilter(11, mContext)});//设置输入11
        cellphoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = cellphoneNumber.getText().toString();
                // Validity is decided by RegexUtils.isMobileExact on the full text; the filter
                // above caps input at 11 characters.
                isHavePhone = RegexUtils.isMobileExact(phoneNumber);
                if (isHavePhone) {

                    if (isHaveName && isHaveAddress) {
                        int areaSize = area.getText().toString().length();
                        isHaveArea = areaSize >= 4;
                        if (isHaveArea) {
                            saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.orange_FFD0A147));
                            saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_publication_btn));
                            isBlack = true;
                            isGray = false;
                        }


                    }
                } else {
                    if (!isGray) {
                        saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.black_ff333333));
                        saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_order_btn));
                        isBlack = false;
                        isGray = true;
                    }

                }

            }
        });

        //详细地址输入监听
        inputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int numb = s.length();
                // A detailed address needs at least 4 characters.
                isHaveAddress = numb >= 4;
                if (isHaveAddress) {

                    if (isHaveName && isHavePhone) {
                        int areaSize = area.getText().toString().length();
                        isHaveArea = areaSize >= 4;
                        if (isHaveArea) {
                            saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.orange_FFD0A147));
                            saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_publication_btn));
                            isBlack = true;
                            isGray = false;
                        }

                    }
                } else {
                    if (!isGray) {
                        saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.black_ff333333));
                        saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_order_btn));
                        isBlack = false;
                        isGray = true;
                    }

                }

            }
        });

        // Local Intent shadows the field but reads the same getIntent() value.
        Intent intent = getIntent();
        String str = intent.getStringExtra(AddShippingAddressActivity.KEY_title);

        if (!StringUtils.isEmpty(str)) {
            toolbarTitle.setText(str);
            // This exact title marks edit mode and reveals delete; onClick compares against the
            // same string to choose the edit request.
            if (str.equals("修改收货地址")) {
                if (delete.getVisibility() != View.VISIBLE) {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        }


        // The watchers are already attached, so these setText calls fire them. Traced in order:
        // name sets isHaveName, phone sets isHavePhone, the area text is filled, then the address
        // watcher finds all checks passing and turns the button orange.
        mResultBean = intent.getParcelableExtra(AddShippingAddressActivity.KEY_IndexResult_ResultBean);
        if (mResultBean != null) {
            consignee.setText(mResultBean.getName());
            cellphoneNumber.setText(mResultBean.getMobile());
            // Area shows province, city and county separated by spaces, but the address field
            // stays "", so edit-save falls back to these bean values.
            area.setText(mResultBean.getProvince() + " " + mResultBean.getCity() + " " + mResultBean.getCounty());
            inputAddress.setText(mResultBean.getAddress());
        }

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A keyboard height above 100 is treated as open; the bottom address popup is then
                // dismissed if it is showing.
                if (height > 100) { // 如果大于说明当前键盘是弹出状态,否则是关闭
                    if (bottomSelAddressPopup != null && bottomSelAddressPopup.isShowing()) {
                        bottomSelAddressPopup.dismiss();
                    }
                }
            }
        });

    }

    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.tv_title_left);
        returnPager.setOnClickListener(this);
        // Toolbar title and toolbar ids come from the com.luck.picture.lib R class rather than the
        // app's own R.
        toolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);


        consignee = findViewById(R.id.consignee);
        cellphoneNumber = findViewById(R.id.cellphoneNumber);
        area = findViewById(R.id.area);
        llSelectRegion = findViewById(R.id.ll_select_region);
        llSelectRegion.setOnClickListener(this);
        inputAddress = findViewById(R.id.address);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        // Clearing the area makes its length 0, so the area check fails until a region is chosen
        // or prefilled.
        area.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                finish();
                break;

            case R.id.save_btn:
                // isBlack means the last recomputation passed all four checks; the title then
                // picks edit or add.
                if (isBlack) {
                    String title = toolbarTitle.getText().toString();
                    if (title.equals("修改收货地址")) {
                        // An empty address means no region was picked this session, so the
                        // original region from mResultBean is sent unchanged.
                        if (StringUtils.isEmpty(address)) {
                            mProvince = mResultBean.getProvince();
                            mCity = mResultBean.getCity();
                            mCounty = mResultBean.getCounty();
                        }
                        // Edit form carries the record id plus every editable field, including the
                        // region parts.
                        FormBody body = new FormBody.Builder()
                                .add("id", mResultBean.getId() + "")
                                .add("name", consignee.getText().toString())
                                .add("mobile", cellphoneNumber.getText().toString())
                                .add("province", mProvince)
                                .add("city", mCity)
                                .add("county", mCounty)
                                .add("address", inputAddress.getText().toString())
                                .build();
                        // Request is authorised with the stored user token; success toasts and
                        // finishes without a result, and errors are only logged with the
                        // "address_edit" prefix.
                        HttpUtils.address_edit(GreenDaoUtils.getInstance().getUserToken(), body)
                                .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                    private static final String KEY = "address_edit";

                                    @Override
                                    public void onNext(BaseData baseData) {
                                        ToastUtils.showShort("修改地址成功");
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(KEY + e.getMessage());
                                    }
                                }));
                    } else if (title.equals("添加收货地址")) {
                        // Final locals are captured by the callback, so the returned bean holds
                        // exactly the values that were submitted.
                        final String address = inputAddress.getText().toString();
                        final String mobile = cellphoneNumber.getText().toString();
                        final String name = consignee.getText().toString();
                        FormBody body = new FormBody.Builder()
                                .add("name", name)
                                .add("mobile", mobile)
                                .add("province", mProvince)
                                .add("city", mCity)
                                .add("county", mCounty)
                                .add("address", address)
                                .build();
                        // The button is disabled during the request and re-enabled in doFinally on
                        // both success and error, so repeated taps cannot send duplicate adds.
                        saveBtn.setEnabled(false);
                        HttpUtils.address_add(GreenDaoUtils.getInstance().getUserToken(), body)
                                .doFinally(() -> saveBtn.setEnabled(true))
                                .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {

                                    @Override
                                    public void onNext(BaseData baseData) {
                                        ToastUtils.showShort("添加地址成功");
                                        // The returned bean is built locally from the submitted
                                        // values, with no fields from the response, and is put
                                        // under the extra key "添加收货地址" with result code IT_result.
                                        SettlementResult.AddressBean bean = new SettlementResult.AddressBean();
                                        bean.setAddress(address);
                                        bean.setCity(mCity);
                                        bean.setCounty(mCounty);
                                        bean.setMobile(mobile);
                                        bean.setName(name);
                                        bean.setProvince(mProvince);
                                        intent.putExtra("添加收货地址", bean);
                                        setResult(IT_result, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(e.getMessage());
                                    }
                                }));


                    }
                    // Returning here skips the validation toasts below after a submit.
                    return;
                }
                // Checks run in a fixed order and only the first failure is shown; e.g. an empty
                // phone with no region shows only "请填写手机号码".
                if (!isHaveName) {
                    ToastUtils.showShort("请填写您的真实姓名");
                    return;
                }
                String phoneNumber = cellphoneNumber.getText().toString();
                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("请填写手机号码");
                    return;
                }
                if (!RegexUtils.isMobileExact(phoneNumber)) {
                    ToastUtils.showShort("请输入正确手机号码");
                    return;
                }
                // The region check reads address, which only a pick in this session fills, so
                // prefilled area text alone does not satisfy it.
                if (StringUtils.isSpace(address)) {
                    ToastUtils.showShort("请您选择所在地区");
                    return;
                }
                if (!isHaveAddress) {
                    ToastUtils.showShort("请您输入详细收货地址");
                    return;
                }


                break;

            case R.id.ll_select_region:
                //关闭软键盘
                if (KeyboardUtils.isSoftInputVisible(AddShippingAddressActivity.this)) {
                    KeyboardUtils.hideSoftInput(AddShippingAddressActivity.this);
                }


                // The region list is read from the city_code.json asset and checked as valid JSON
                // before parsing; invalid data shows the "数据错误" toast instead of the popup.
                String s = ResourceUtils.readAssets2String("city_code.json");
                if (JsonUtil.getInstance().validate(s)) {
                    // An anonymous TypeToken subclass keeps the generic
                    // ArrayList<AddressChooseEntity> type for Gson.
                    Type listType = new TypeToken<ArrayList<AddressChooseEntity>>() {
                    }.getType();
                    ArrayList<AddressChooseEntity> list = GsonUtils.fromJson(s, listType);
                    new AddressChoosePopup(this, list, new AddressChoosePopup.OnAddressChooseCallBack() {
                        @Override
                        public void onChoose(String province, String city, String county) {
                            Log.i("AddressChoosePopup", "onChoose: province = " + province + " --- city = " + city + " --- county = " + county);
                            mProvince = province;
                            mCity = city;
                            mCounty = county;
                            // Parts are joined with single spaces, e.g. "广东省 深圳市 南山区", matching
                            // the format used when prefilling the area.
                            address = mProvince + " " + mCity + " " + mCounty;
                            area.setText(address);
                            // A region picked last enables saving as the text fields' watchers do.
                            isHaveArea = address.length() >= 4;
                            if (isHaveName && isHavePhone && isHaveAddress && isHaveArea) {
                                saveBtn.setTextColor(ResourcesUtil.getColor(AddShippingAddressActivity.this, R.color.orange_FFD0A147));
                                saveBtn.setBackground(ResourcesUtil.getDrawable(AddShippingAddressActivity.this, R.drawable.shape_publication_btn));
                                isBlack = true;
                                isGray = false;
                            }
                        }
                    }).showPopupWindow();
                } else {
                    Toast.makeText(AddShippingAddressActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete:
                // Confirm dialog with cancel and confirm labels, sized 300 by 140.
                OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(), "确定删除此收货地址吗？", "", "取消", "确定", 300, 140);
                break;
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Null parts become "", so the joined text always has four space-separated slots; e.g. a
        // null street gives "省 市 区 ".
        mProvince = province == null ? "" : province.name;
        mCity = city == null ? "" : city.name;
        mCounty = county == null ? "" : county.name;
        mStreet = street == null ? "" : street.name;
        address = mProvince + " " + mCity + " " + mCounty + " " + mStreet;
        area.setText(address);

    }

    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        // left_btn only closes the dialog; right_btn closes it, then posts a delete carrying
        // mResultBean's id, finishing on success and only logging on error.
        switch (view.getId()) {
            case R.id.left_btn:
                tDialog.dismiss();
                break;
            case R.id.right_btn:
                tDialog.dismiss();
                FormBody body = new FormBody.Builder()
                        .add("id", mResultBean.getId() + "").build();
                HttpUtils.address_del(GreenDaoUtils.getInstance().getUserToken(), body)
                        .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                            @Override
                            public void onNext(BaseData baseData) {
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e.getMessage());
                            }
                        }));
                break;
        }

    }
}
