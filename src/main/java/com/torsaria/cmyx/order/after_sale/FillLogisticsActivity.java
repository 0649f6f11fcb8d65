/*
 * Drives the screen where a buyer enters courier details for a return or exchange, identified by
 * the "rid" and "flag" intent extras. On creation it loads the refund record through
 * HttpUtils.getExchange. Depending on write_delivery, the screen either becomes an editable form
 * or shows the already-submitted courier data read-only. On submit, the form checks the courier
 * company, tracking number and phone. Any selected photos are first uploaded one by one to Qiniu
 * with freshly fetched tokens, and submitLogistics runs only after every upload has reported its
 * key. The picked courier comes from LogisticsPopup and is routed back through onItemClick into
 * logisticsId and the logistics label.
 */
package com.torsaria.cmyx.order.after_sale;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.PicturePreviewActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExchangeResult;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.torsaria.cmyx.widght.popup.LogisticsPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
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

/**
 * 退换货填写物流信息
 */

public class FillLogisticsActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private String TAG = "FillLogisticsActivity";

    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private LinearLayout toobarLayout;
    private ImageView commodityImage;
    private TextView commodityName;
    private TextView commoditySpecifications;
    private RelativeLayout commodity;
    private ImageView goLogistics;
    private TextView logistics;
    private RelativeLayout logisticsLayout;
    private View viewCutOffOne;
    private TextView tvOdd;
    private ImageView goZxing;
    private EditText odd;
    private View viewCutOffTwo;
    private TextView tvPhone;
    private EditText phone;
    private TextView tvExplanation;
    private EditText explanation;
    private View viewCutOffThree;
    private RecyclerView recyclerView;
    private Button submitBtn;

    private PostPictureAdapter adapter;
    /**
     * Pictures chosen in the picker. The whole list is replaced by each picker result and shrunk
     * by the clear button; it also serves as the preselection passed back to the picker and as the
     * upload queue in submitAfterUploading.
     */
    private List<LocalMedia> selPicListback = new ArrayList<>();
    /**
     * Refund/exchange record id from the intent (-1 when absent). It is used both to load the
     * record and as the "rid" field on submit.
     */
    private int rid;
    private LinearLayout uploadImageLayout;
    /**
     * Stays null until the load request returns code 200; onClick refuses every click while it is
     * null, so nothing can be submitted before the record is known.
     */
    private ExchangeResult result;
    private RecyclerView uploadedList;
    /**
     * 1 selects the return wording and 2 the exchange wording; any other value keeps the return
     * title set in onCreate.
     */
    private int flag;
    private int goods_id;
    /**
     * Courier companies offered by the server. The popup lists them, and onItemClick indexes into
     * this same list by position.
     */
    private List<ExchangeResult.ExpressDeliveryBean> express_delivery;

    private LogisticsPopup logisticsPopup;
    /**
     * These three hold the form values captured at the moment of a valid submit click.
     * submitLogistics reads them later, possibly after asynchronous uploads finish, rather than
     * re-reading the views.
     */
    private String oodText;
    private String phoneText;
    private String logisticsText;
    /**
     * Server id of the chosen courier, set only in onItemClick; it stays at its default 0 if no
     * company was ever picked from the popup.
     */
    private int logisticsId;
    private LinearLayout imageUploadedLayout;
    /**
     * Comma-joined upload keys such as "k1,k2", or null when no picture is attached.
     * submitLogistics sends it only when non-blank.
     */
    private String images;
    /**
     * Modal "submitting" indicator that neither outside taps nor back can close. It is shown when
     * the first token request subscribes and hidden on failure or when the submit request ends.
     */
    private GravityAnimationPopup popupAnimate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_logistics);
        // initView must run before init and getIntentData because both touch views it looks up
        // (recyclerView, toolbarTitle, tvExplanation). http must come after getIntentData because
        // it needs rid.
        initStatusbar();
        initView();
        init();
        // Default title; getIntentData overrides it for flag 2.
        toolbarTitle.setText("填写退货物流");
        getIntentData();
        http();
    }

    private void init() {
        picAdapter();
        // Built once here and reused for every submit attempt; the isShowing checks elsewhere keep
        // it from being shown or dismissed twice.
        popupAnimate = new GravityAnimationPopup(mContext);
        popupAnimate.setOutSideDismiss(false);
        popupAnimate.setBackPressEnable(false);
        popupAnimate.setText("提交中...");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields -1, which is still sent to getExchange as is.
        rid = intent.getIntExtra("rid", -1);
        flag = intent.getIntExtra("flag", -1);
        if (flag == 1) {
            toolbarTitle.setText("填写退货物流");
            tvExplanation.setText("退货说明");
        } else if (flag == 2) {
            toolbarTitle.setText("填写换货物流");
            tvExplanation.setText("换货说明");
        }
    }

//--------------------------------------图片数据操作---------------------------------------------

    /**
     * 图片选择
     */
    private void picAdapter() {
        // Horizontal strip with scrolling disabled, so the picture row (at most three picks plus
        // whatever the adapter adds) must fit on screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(FillLogisticsActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        this.recyclerView.setLayoutManager(layoutManager);
        HashMap<String, Integer> hashMap = new HashMap<>();
        // The decoration reads the "right_decoration" key to put 4dp of space to the right of each
        // thumbnail.
        hashMap.put("right_decoration", SizeUtils.dp2px(4));
        this.recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        // The adapter's add-picture callback ignores its arguments and always opens the gallery
        // picker.
        adapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(View view, String forbidCopy, int position) {
                addPictures();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View view, int position) {
                switch (view.getId()) {
                    case R.id.clear_btn:
                        // Removes the tapped picture and hands the shrunk list back to the
                        // adapter. The position is assumed to index selPicListback directly, so
                        // adapter positions and list order must match.
                        selPicListback.remove(position);
                        adapter.setList(selPicListback);
                        break;
                    case R.id.pic_media_file:
                        // Opens the picker library's full-screen preview at the tapped picture,
                        // paging through all selected pictures.
                        PictureSelector.create(FillLogisticsActivity.this)
                                .themeStyle(R.style.picture_default_style).openExternalPreview(position, selPicListback.get(position).getPath(), selPicListback);
                        break;
                }
            }
        });
    }

    private void addPictures() {
        // Opens the multi-select gallery, camera allowed, capped at three images, with the current
        // selection pre-checked. The result returns to onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)//风格样式(不设置默认深色主题)
                .maxSelectNum(3)
                .imageSpanCount(4)//每行显示个数int
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .selectionMedia(selPicListback)
                .previewEggs(true)//预览图片和视频时，切换选中和未选中的方式
                .imageFormat(PictureMimeType.ofPNG())
                .isZoomAnim(true)
                .imageEngine(GlidePicImageEngine.createGlideEngine())
                .isGif(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks (resultCode not OK) leave the current selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Replaces the selection with the picker's full result instead of merging,
                    // because the picker was opened with the old selection already checked.
                    selPicListback = PictureSelector.obtainMultipleResult(data);
                    // The adapter is refreshed only for a non-empty result; an empty result still
                    // replaces selPicListback but leaves the adapter showing its previous list.
                    if (selPicListback.size() > 0) {
                        adapter.setList(selPicListback);
                    }
                    break;
            }
        }
    }

//--------------------------------------上传操作---------------------------------------------------

    /**
     * 网络请求
     */
    private void http() {
        // Loads the refund record once per screen creation. The response decides between the
        // editable form and the read-only view of an earlier submission.
        HttpUtils.getExchange(rid)
                .subscribe(new ResourceObserver<BaseData<ExchangeResult>>() {
                    @Override
                    public void onNext(BaseData<ExchangeResult> exchangeResultBaseData) {
                        if (exchangeResultBaseData.getCode() == 200) {
                            Log.i(TAG, "onNext: " + exchangeResultBaseData.toString());
                            // Assigning result first lifts the onClick guard; goods_id and
                            // express_delivery are taken from the same response for the product
                            // link and the courier popup.
                            result = exchangeResultBaseData.getResult();
                            ExchangeResult.RefundInfoBean refundInfo = result.getRefundInfo();
                            goods_id = refundInfo.getGoods_id();
                            express_delivery = result.getExpress_delivery();
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(FillLogisticsActivity.this, refundInfo.getGoods_image(), commodityImage);
                            commodityName.setText(refundInfo.getGoods_name());
                            commoditySpecifications.setText(refundInfo.getSku_condition());
                            // write_delivery 0 means courier details are still due: the upload
                            // area is shown and every input keeps its click handling. Any other
                            // value switches to read-only.
                            if (refundInfo.getWrite_delivery() == 0) {
                                uploadImageLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Read-only mode disables and greys out the submit button, courier
                                // selector and text fields, and fills them with the stored values.
                                // The product row stays clickable.
                                submitBtn.setEnabled(false);
                                submitBtn.setOnClickListener(null);
                                submitBtn.setBackgroundColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                                submitBtn.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff666666));
                                //物流
                                logistics.setEnabled(false);
                                logisticsLayout.setOnClickListener(null);
                                logistics.setText(refundInfo.getLogistics_company());
                                logistics.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                                //物流单号
                                odd.setEnabled(false);
                                odd.setText(refundInfo.getRefund_logistics());
                                odd.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                                //手机号
                                phone.setEnabled(false);
                                phone.setText(refundInfo.getMobile());
                                phone.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                                //说明
                                explanation.setEnabled(false);
                                explanation.setText(refundInfo.getRemark());
                                explanation.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                                //图片
                                String images = refundInfo.getImages();
                                if (!StringUtils.isTrimEmpty(images)) {
                                    imageUploadedLayout.setVisibility(View.VISIBLE);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(FillLogisticsActivity.this, LinearLayoutManager.HORIZONTAL, false) {
                                        @Override
                                        public boolean canScrollHorizontally() {
                                            return false;
                                        }
                                    };
                                    // Stored images arrive as one comma-separated string; for
                                    // example "a.jpg,b.jpg" becomes two thumbnails. Copying into
                                    // an ArrayList is needed because putStringArrayListExtra
                                    // requires that type.
                                    final List<String> pathList = Arrays.asList(images.split(","));
                                    final ArrayList<String> picDataList = new ArrayList<>();
                                    for (String path : pathList) {
                                        picDataList.add(path);
                                    }
                                    uploadedList.setLayoutManager(layoutManager);
                                    UploadedAdapter adapter = new UploadedAdapter(R.layout.item_pic, picDataList);
                                    uploadedList.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Opens the full-screen viewer with every stored image
                                            // and the tapped index, animating the tapped thumbnail
                                            // as a shared element under the R.string.transition
                                            // name.
                                            Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                                            intent.putStringArrayListExtra("list", picDataList);
                                            intent.putExtra("indexOf", position);
                                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(FillLogisticsActivity.this, view, getString(R.string.transition));
                                            ActivityCompat.startActivity(FillLogisticsActivity.this, intent, options.toBundle());
                                        }
                                    });
                                }
                            }
                        } else {
                            // A non-200 code leaves result null, so every later click only shows
                            // the "no data" toast.
                            Log.d(TAG, "onNext: " + exchangeResultBaseData.getMsg());
                            ToastUtils.showShort(exchangeResultBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures are only logged; result stays null and clicks stay
                        // blocked.
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Read-only thumbnail list for already-submitted images, one image URL string per row of
     * item_pic.
     */
    class UploadedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        UploadedAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Log.i(TAG, "convert: " + item);
            // Loads the string as is into the row's image view, with no prefix or path change.
            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, item, helper.<ImageView>getView(R.id.pic_media_file));
        }
    }

    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        // Back arrow simply closes the screen without saving anything.
        returnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        // A new menu popup is created on every tap and anchored to the menu icon.
        navMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopup menuPopup = new MenuPopup(FillLogisticsActivity.this);
                menuPopup.showPopupWindow(v);
            }
        });
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        toobarLayout = (LinearLayout) findViewById(R.id.toobarLayout);
        commodityImage = (ImageView) findViewById(R.id.commodityImage);
        commodityName = (TextView) findViewById(R.id.commodityName);
        commoditySpecifications = (TextView) findViewById(R.id.commoditySpecifications);
        commodity = (RelativeLayout) findViewById(R.id.commodity);
        // The product row, courier row, scan icon and submit button all route through this
        // activity's onClick. The back arrow and menu have their own listeners.
        commodity.setOnClickListener(this);
        goLogistics = (ImageView) findViewById(R.id.goLogistics);
        logistics = (TextView) findViewById(R.id.logistics);
        logisticsLayout = (RelativeLayout) findViewById(R.id.logisticsLayout);
        logisticsLayout.setOnClickListener(this);
        viewCutOffOne = findViewById(R.id.view_cut_off_one);
        tvOdd = (TextView) findViewById(R.id.tvOdd);
        goZxing = (ImageView) findViewById(R.id.goZxing);
        goZxing.setOnClickListener(this);
        odd = (EditText) findViewById(R.id.odd);
        viewCutOffTwo = findViewById(R.id.view_cut_off_two);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        phone = (EditText) findViewById(R.id.phone);
        tvExplanation = (TextView) findViewById(R.id.tvExplanation);
        explanation = (EditText) findViewById(R.id.explanation);
        viewCutOffThree = findViewById(R.id.view_cut_off_three);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        uploadImageLayout = findViewById(R.id.uploadImageLayout);
        uploadedList = findViewById(R.id.uploadedList);
        imageUploadedLayout = findViewById(R.id.imageUploadedLayout);
    }

    @Override
    public void onClick(View v) {
        // Every routed click, including the product row, is blocked until the record has loaded
        // successfully.
        if (result == null) {
            ToastUtils.showShort("未解析到数据哦~");
            return;
        }
        // Hides the keyboard first so a visible soft keyboard does not stay over the popup or
        // toasts.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        switch (v.getId()) {
            case R.id.commodity:
                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", goods_id);
                startActivity(intent);
                break;
            case R.id.logisticsLayout:
                showLogisticsPopup();
                break;

            case R.id.submit_btn:
                // Checks run in a fixed order: courier, tracking number, phone. Only the first
                // blank one produces a toast, and the remark is optional.
                logisticsText = logistics.getText().toString();
                if (StringUtils.isTrimEmpty(logisticsText)) {
                    ToastUtils.showShort("请选择物流公司");
                } else {
                    oodText = odd.getText().toString();
                    if (StringUtils.isTrimEmpty(oodText)) {
                        ToastUtils.showShort("请填写物流单号");
                    } else {
                        phoneText = phone.getText().toString();
                        if (StringUtils.isTrimEmpty(phoneText)) {
                            ToastUtils.showShort("请填写你的手机号");
                        } else {
                            // With pictures attached, submission waits for every upload; without
                            // them, images is reset to null so an earlier attempt's keys are not
                            // resent.
                            if (selPicListback.size() > 0) {
                                submitAfterUploading();
                            } else {
                                images = null;
                                submitLogistics();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 七牛云上传图片
     */
    private void submitAfterUploading() {
        // Collects the Qiniu keys of finished uploads. The keys are appended in completion order,
        // so they may not follow selection order.
        final List<String> imageArray = new ArrayList<>();//包含多张图片的数组
        // Fixes the expected count before uploading starts; submitLogistics fires only when this
        // many keys have arrived.
        final int size = selPicListback.size();
        for (final LocalMedia localMedia : selPicListback) {
            // Each picture requests its own upload token, so three pictures mean three token calls
            // and three parallel uploads.
            HttpUtils.getQnToken().subscribe(new Observer<BaseData<QnTokenResult>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The first subscription shows the indicator; later ones see it already
                    // showing and skip it.
                    if (!popupAnimate.isShowing()) {
                        popupAnimate.showPopupWindow();
                    }
                }

                @Override
                public void onNext(BaseData<QnTokenResult> qnTokenResultBaseData) {
                    if (qnTokenResultBaseData.getCode() == 200) {
                        QnTokenResult result = qnTokenResultBaseData.getResult();
                        final String path = localMedia.getPath();
                        String imagePath = path;
                        // On API levels above 28 the picker's Android Q path is uploaded instead
                        // of getPath.
                        if (Build.VERSION.SDK_INT > 28) {
                            imagePath = localMedia.getAndroidQToPath();
                        }
                        String token = result.getToken();
                        UploadManager uploadManager = new UploadManager();
                        // A null key lets Qiniu name the object; the name it assigned is read back
                        // from the response.
                        uploadManager.put(imagePath, null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo qiNiuInfo, JSONObject response) {
                                if (qiNiuInfo.isOK()) {//这个是七牛返回提交状态
                                    try {
                                        String image = response.getString("key");
                                        imageArray.add(image);
                                        // Only the upload that brings the count up to size
                                        // triggers the submit, so submitLogistics runs once per
                                        // fully successful batch.
                                        if (imageArray.size() == size) {
                                            // ArrayList.toString gives "[k1, k2]"; stripping the
                                            // brackets and then removing spaces yields "k1,k2",
                                            // the comma format the read-only view splits again.
                                            images = StringUtils.strip(imageArray.toString(), "[]");
                                            images = images.replace(" ", ""); //不需要空格存进去
                                            submitLogistics();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A failed upload hides the indicator. The count can then
                                    // never reach size, so nothing is submitted and the user must
                                    // tap submit again.
                                    Log.e("qiniu", "Upload Fail");
                                    ToastUtils.showLong("上传失败");
                                    if (popupAnimate.isShowing()) {
                                        popupAnimate.dismiss();
                                    }
                                }
                            }
                        }, null);
                    } else {
                        // A rejected token request also stops the batch, since that picture's key
                        // will never be added.
                        Log.d(TAG, "onNext: " + qnTokenResultBaseData.getMsg());
                        ToastUtils.showShort(qnTokenResultBaseData.getMsg());
                        if (popupAnimate.isShowing()) {
                            popupAnimate.dismiss();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A transport error on the token call hides the indicator; uploads already
                    // running for other pictures still continue.
                    Log.e(TAG, "onError: ", e);
                    if (popupAnimate.isShowing()) {
                        popupAnimate.dismiss();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 提交物流信息到服务器
     */
    private void submitLogistics() {
        // Builds the form body from the values captured at click time.
        Map<String, Object> map = new HashMap<>();
        map.put("rid", rid);//退换货ID
        map.put("lid", logisticsId);//物流ID
        map.put("refund_logistics", oodText);//物流单号
        map.put("mobile", phoneText);//手机号码
        String s = explanation.getText().toString();
        // The optional remark is sent only when it contains more than whitespace.
        if (!StringUtils.isTrimEmpty(s)) {
            map.put("remark", s);//退货商品说明
        }
        // Images are omitted both when no picture was chosen (null) and when the joined string is
        // blank.
        if (!StringUtils.isTrimEmpty(images)) {
            map.put("images", images);//说明图片
        }
        // On code 200 the screen confirms, then posts PagerMsg("IMFragment", 3) on EventBus for
        // whoever subscribes, and opens MainActivity; this activity itself is not finished here.
        HttpUtils.submitLogistics(map).subscribe(new ResourceObserver<BaseData<ExchangeResult>>() {
            @Override
            public void onNext(BaseData<ExchangeResult> exchangeResultBaseData) {
                if (exchangeResultBaseData.getCode() == 200) {
                    ToastUtils.showShort("提交成功");
                    EventBus.getDefault().post(new PagerMsg("IMFragment", 3));
                    startActivity(new Intent(FillLogisticsActivity.this, MainActivity.class));
                } else {
                    // Server rejection shows its message; the indicator is closed by onComplete.
                    ToastUtils.showShort(exchangeResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
                // Both terminal callbacks hide the indicator, so it closes on any outcome; the
                // isShowing check covers the no-picture path where it was never shown.
                if (popupAnimate.isShowing()) {
                    popupAnimate.dismiss();
                }
            }

            @Override
            public void onComplete() {
                if (popupAnimate.isShowing()) {
                    popupAnimate.dismiss();
                }
            }
        });
    }

    /**
     * 展示物流公司弹窗
     */
    private void showLogisticsPopup() {
        // Built lazily once with this activity and the express_delivery list as loaded, then
        // reused on every later tap.
        if (logisticsPopup == null) {
            logisticsPopup = new LogisticsPopup(this, express_delivery);
        }
        logisticsPopup.showPopupWindow();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is read as an index into express_delivery, the same list the popup was
        // created with. The chosen name is shown in the form, its id is kept for the "lid" field,
        // and the popup is closed.
        ExchangeResult.ExpressDeliveryBean bean = express_delivery.get(position);
        logistics.setText(bean.getNames());
        logisticsId = bean.getId();
        if (logisticsPopup.isShowing()) {
            logisticsPopup.dismiss();
        }
    }
}
