/*
 * Lets the user review every item of one order in a single screen and publish the reviews
 * together. The order id from the intent is posted to the server, each returned item gets a
 * PostParam stored in hashMap under its list index, and only then is the adapter created. Each
 * bound row stores its views in that PostParam, so later methods reach them through hashMap. The
 * shared position field tells onActivityResult which row the picture picker was opened for.
 * Publishing checks the text and the three star ratings, uploads any chosen media to Qiniu one
 * token per file, and calls submit after every upload has succeeded.
 */
package com.torsaria.cmyx.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentResult;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.StarBarView;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the publish button through onClick and handles the TDialog button clicks through
 * onViewClick.
 */
public class CommentMoreActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener {
    private Button publication;
    /**
     * id is the order id from the "oid" extra and flag comes from the "flag" extra; both are -1
     * when the extra is missing. After a finish, flag == -1 opens the order list, and any other
     * value is handed back to the caller as a result.
     */
    private int id, flag;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private String TAG = "CommentMoreActivity";
    /**
     * Items returned by the server. It stays null until the first successful response, and onClick
     * refuses to publish while it is null.
     */
    private List<CommentResult> result;
    /**
     * The upload queue of key and local path pairs. It is rebuilt from hashMap on every publish
     * that has media.
     */
    private List<PostEntity> allMadia = new ArrayList<>();
    private CommentMoreAdapter adapter;
    private int userid;
    /**
     * Index of the row whose picker or media item was last touched. All rows share it, so a picker
     * result is always applied to the row that opened the picker most recently.
     */
    private int position;
    /**
     * Maps each row index (0..n-1) to its editing state. http fills it, each bind replaces the
     * entry with one holding view references, onActivityResult adds media, and a failed check in
     * onClick can reset it.
     */
    private HashMap<Integer, PostParam> hashMap = new HashMap<>();
    private Context context;
    private Activity activity;
    private GravityAnimationPopup popupAnimate;
    /**
     * The three scores are read from the star bars when publishing and sent by submit.
     * logisticsStar is preset to 5 for virtual orders.
     */
    private int commodityStar;
    private int logisticsStar;
    private int serviceStar;
    private LinearLayout logisticsServicesLayout;
    private StarBarView mLogisticsServices;
    private StarBarView mProductRating;
    private StarBarView mServiceAttitude;
    /**
     * Taken from the first item only; a value of 1 hides the logistics rating.
     */
    private int virtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_more);
        activity = this;
        context = this;
        initStatusbar();
        initView();
        toolbarTitle.setText("发表评价");
        getIntentData();
        init();
        http();
    }

    /**
     * Sets up the progress popup so that outside touches and back presses do not close it. It also
     * loads the current user id, which goes into every upload key.
     */
    private void init() {
        popupAnimate = new GravityAnimationPopup(mContext);
        popupAnimate.setOutSideDismiss(false);
        popupAnimate.setBackPressEnable(false);
        popupAnimate.setText("发布中...");
        userid = GreenDaoUtils.getInstance().unique().getUserid();
    }

    /**
     * Posts the order id as the form field "oid" and builds the row state from the reply.
     */
    private void http() {
        FormBody build = new FormBody.Builder().add("oid", String.valueOf(id)).build();
        HttpUtils.comment(build)
                 .subscribe(new ResourceObserver<BaseData<List<CommentResult>>>() {
                     @Override
                     public void onNext(@NonNull BaseData<List<CommentResult>> basedata) {
                         // Only code 200 counts as success; any other code shows the server
                         // message and leaves result unchanged.
                         if (basedata.getCode() == 200) {
                             result = basedata.getResult();
                             // Builds the entries in the same order as the adapter list, so entry
                             // i matches layout position i.
                             for (int i = 0; i < result.size(); i++) {
                                 CommentResult commentResult = result.get(i);
                                 // The virtual flag is read only from the first item. When it is
                                 // 1, logistics is preset to 5 stars and its row is hidden, so the
                                 // zero-star check in onClick passes without user input.
                                 if (i == 0) {
                                     virtual = commentResult.getVirtual();
                                     if (virtual == 1) {
                                         logisticsStar = 5;
                                         mLogisticsServices.setStarRating(logisticsStar);
                                         logisticsServicesLayout.setVisibility(View.GONE);
                                     }
                                 }
                                 PostParam postParam = createPostParam(commentResult);
                                 hashMap.put(i, postParam);
                             }
                             // The adapter is created only after hashMap is filled, so that
                             // convert finds an existing entry for each position.
                             adapter = new CommentMoreAdapter(R.layout.item_comment, result);
                             recyclerView.setAdapter(adapter);
                         } else {
                             ToastUtils.showShort(basedata.getMsg());
                         }
                     }

                     @Override
                     public void onError(@NonNull Throwable e) {
                         // Errors are only logged; result stays null, and publish keeps showing
                         // the not-parsed toast.
                         Log.e(TAG, "onError: ", e);
                         LogUtils.e("comment", e.getMessage());
                     }

                     @Override
                     public void onComplete() {

                     }
                 });
    }

    /**
     * Returns a fresh state with empty content, images, video and lists, and copies the shop,
     * goods, price and sku fields from the item. All view references stay null until convert binds
     * the row.
     */
    private PostParam createPostParam(CommentResult commentResult) {
        return new PostParam().setContent("")
                              .setImages("")
                              .setImageList(new ArrayList<>())
                              .setVideo("")
                              .setShop_id(commentResult.getShop_id())
                              .setGoods_id(commentResult.getGoods_id())
                              .setGoods_name(commentResult.getGoods_name())
                              .setRealmoney(commentResult.getRealmoney())
                              .setSku(commentResult.getSku())
                              .setSku_condition(commentResult.getSku_condition())
                              .setVideoMedia(null)
                              .setSelectList(new ArrayList<>())
                              .setPicList(new ArrayList<>())
                              .setPostPictureAdapter(null)
                              .setInputEvaluate(null)
                              .setMediaCycler(null)
                              .setRlCenter(null)
                              .setLlBg(null)
                              .setNumberWords(null)
                              .setPicMadiaFile(null)
                              .setAddLogo(null)
                              .setClearBtn(null)
                              .setIvCenter(null)
                              .setTvText(null);
    }

    /**
     * Reads the order id and the flag that decides where to go after finishing.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("oid", -1);
        flag = intent.getIntExtra("flag", -1);
    }

    private void initView() {
        publication = findViewById(R.id.publication);
        publication.setOnClickListener(this);
        returnPager = findViewById(R.id.return_pager);
        // The toolbar back arrow goes to the same discard confirmation as the back key.
        returnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCosumenBackKey();
            }
        });
        // The title view is looked up with an id from the picture library's R class.
        toolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        recyclerView = findViewById(R.id.recyclerView);
        logisticsServicesLayout = findViewById(R.id.logisticsServicesLayout);
        mLogisticsServices = findViewById(R.id.logistics_services);
        mProductRating = findViewById(R.id.product_rating);
        mServiceAttitude = findViewById(R.id.service_attitude);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && (requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // position was set by the row click that opened the picker.
            PostParam postParam = hashMap.get(position);
            if (postParam != null) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // This local flag hides the field flag inside this method. It becomes true when
                // any returned media is a video, and if several videos come back, the last one is
                // kept.
                boolean flag = false;
                if (images != null && images.size() > 0) {
                    for (LocalMedia localMedia : images) {
                        int pictureType = PictureMimeType.getMimeType(localMedia.getMimeType());
                        if (pictureType == PictureConfig.TYPE_VIDEO) {
                            postParam.setVideoMedia(localMedia);
                            flag = true;
                        }
                    }
                }
                //选择视频
                if (flag) {
                    OtherUtils.setViewBlack(View.GONE,
                                            postParam.getAddLogo(),
                                            postParam.getTvText());
                    OtherUtils.setViewVisible(postParam.getPicMadiaFile(),
                                              postParam.getClearBtn(),
                                              postParam.getRlCenter(),
                                              postParam.getIvCenter());
                    Drawable drawable = ResourcesUtil.getResources(context)
                                                     .getDrawable(R.drawable.shape_white_bg);
                    postParam.getLlBg()
                             .setBackground(drawable);
                    GlideUtils.loadVideoScreenshot(context,
                                                   postParam.getVideoMedia()
                                                            .getPath(),
                                                   postParam.getPicMadiaFile(),
                                                   300);
                } else {
                    //选择图片
                    List<LocalMedia> picList = postParam.getPicList();
                    picList.clear();
                    if (images != null && images.size() > 0) {
                        for (LocalMedia image : images) {
                            int mimeType = PictureMimeType.getMimeType(image.getMimeType());
                            // Any video in the returned list is skipped here, so the picture list
                            // holds only images.
                            if (mimeType != PictureConfig.TYPE_VIDEO) {
                                picList.add(image);
                            }
                        }
                    }
                    // The row's picture adapter is refreshed only when at least one picture
                    // remains.
                    if (picList.size() > 0) {
                        PostPictureAdapter postPictureAdapter = postParam.getPostPictureAdapter();
                        if (postPictureAdapter != null) {
                            postPictureAdapter.setList(picList);
                        }
                    }
                }
            }
            // Stores the state back under the same row index.
            hashMap.put(position, postParam);
        }
    }

    @Override
    public void onClick(View v) {
        // Publishing needs the item list; before http has succeeded there is nothing to check.
        if (result == null) {
            ToastUtils.showShort("还未解析到数据哦~");
            return;
        }
        switch (v.getId()) {
            case R.id.publication:
                //发布评论
                if (ButtonUtils.isFastDoubleClick(R.id.now_buy)) {
                    return;
                }
                // hasVideo becomes true when any item has pictures or a video, and it selects the
                // upload path. The loop stops at the first problem, so at most one of isEmpty and
                // isUnCommission is set.
                boolean hasVideo = false;
                boolean isEmpty = false;
                boolean isUnCommission = false;
                for (int i = 0; i < result.size(); i++) {
                    // Text comes from the bound EditText when the row has been bound; otherwise
                    // the stored content is used.
                    PostParam postParam = hashMap.get(i);
                    if (postParam == null){
                        isUnCommission = true;
                        break;
                    }
                    EditText inputEvaluate = postParam.getInputEvaluate();
                    String text = inputEvaluate != null ? inputEvaluate.getText()
                                                                       .toString() : postParam.getContent();
                    // Text that is only whitespace counts as empty.
                    if (!StringUtils.isTrimEmpty(text)) {
                        postParam.setContent(text);
                    } else {
                        isEmpty = true;
                        break;
                    }

                    // selectList is rebuilt on each attempt, with pictures first and then the
                    // video, so repeated taps do not pile up media.
                    List<LocalMedia> selectList = new ArrayList<>();
                    List<LocalMedia> picList = postParam.getPicList();
                    if (picList != null && picList.size() > 0) {
                        selectList.addAll(picList);
                        hasVideo = true;
                    }
                    LocalMedia videoMedia = postParam.getVideoMedia();
                    if (videoMedia != null) {
                        selectList.add(videoMedia);
                        hasVideo = true;
                    }
                    postParam.setSelectList(selectList);
                }
                // Checks run in a fixed order: review text, missing entries, then each star
                // rating.
                if (isEmpty) {
                    ToastUtils.showShort("请输入评价内容");
                    return;
                }
                if (isUnCommission) {
                    ToastUtils.showShort("你不能发表空的内容哦~");
                    // A missing entry resets every row to a fresh state, which drops the text, the
                    // media and the view references.
                    for (int i = 0; i < result.size(); i++) {
                        PostParam orDefault = createPostParam(result.get(i));
                        hashMap.put(i, orDefault);
                    }
                    return;
                }
                // Ratings are cut to whole numbers, for example 4.5 becomes 4. A value below 1
                // becomes 0 and counts as not rated.
                commodityStar = (int) mProductRating.getStarRating();
                logisticsStar = (int) mLogisticsServices.getStarRating();
                serviceStar = (int) mServiceAttitude.getStarRating();
                if (commodityStar == 0) {
                    ToastUtils.showShort("请对商品进行评分");
                    return;
                }
                if (logisticsStar == 0) {
                    ToastUtils.showShort("请对物流服务进行评分");
                    return;
                }
                if (serviceStar == 0) {
                    ToastUtils.showShort("请对服务态度进行进行评分");
                    return;
                }
                // The keyboard is hidden before any upload or submit starts.
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                }
                // Logs every entry's state before publishing.
                Set<Map.Entry<Integer, PostParam>> entries = hashMap.entrySet();
                for (Map.Entry<Integer, PostParam> integerPostParamEntry : entries) {
                    PostParam value = integerPostParamEntry.getValue();
                    Log.i(TAG, "onClick: hashMap key = " + integerPostParamEntry.getKey() + " --- value = " + value.toString());
                }
                if (hasVideo) {
                    //上传图片和视频
                    allMadia.clear();
                    for (int i = 0; i < result.size(); i++) {
                        PostParam postParam = hashMap.get(i);
                        // The image keys of an earlier attempt are dropped because each new key
                        // carries a new timestamp.
                        postParam.setImageList(new ArrayList<>());
                        postParam.setImages("");
                        List<LocalMedia> selectList = postParam.getSelectList();
                        if (selectList != null && selectList.size() > 0) {
                            for (int k = 0; k < selectList.size(); k++) {
                                LocalMedia localMedia = selectList.get(k);
                                String goodsImage = null;
                                int pictureType = PictureMimeType.getMimeType(localMedia.getMimeType());
                                Log.i(TAG, "onClick: mimeType = " + pictureType);
                                // Each video gets a "video_" key stored as the item's video. Each
                                // picture gets an "image_" key appended to its image list.
                                if (pictureType == PictureConfig.TYPE_VIDEO) {
                                    goodsImage = generateVideoKey(localMedia, postParam);
                                    postParam.setVideo(goodsImage);
                                } else {
                                    goodsImage = generateImagesKey(localMedia, postParam);
                                    List<String> imageList = postParam.getImageList();
                                    if (imageList == null) {
                                        imageList = new ArrayList<>();
                                    }
                                    imageList.add(goodsImage);
                                    postParam.setImageList(imageList);
                                    // The comma-joined string is rebuilt after every new key and
                                    // the last comma is cut off. For example, keys a and b give
                                    // "a,b," and then "a,b".
                                    StringBuilder builder = new StringBuilder();
                                    for (String s : imageList) {
                                        builder.append(s)
                                               .append(",");
                                    }
                                    String content = builder.substring(0,
                                                                       builder.length() - 1)
                                                            .toString();
                                    postParam.setImages(content);
                                }
                                // The same path choice as in the key methods: the Q path on
                                // Android Q and later, and getPath on older versions.
                                String picPath = localMedia.getAndroidQToPath();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    picPath = localMedia.getPath();
                                }
                                // Each queued entry pairs the upload key with the local file path.
                                allMadia.add(new PostEntity(goodsImage, picPath));
                            }
                        }
                    }
                    for (PostEntity postEntity : allMadia) {
                        Log.i(TAG, "onClick: postEntity = " + postEntity.toString());
                    }

                    // imageArray collects the keys reported by successful uploads. length is the
                    // number of queued files and is used to detect when all of them are done.
                    List<String> imageArray = new ArrayList();
                    int length = allMadia.size();

                    // One token request and one upload are started for each file. They run at the
                    // same time, and each subscription shows the popup if it is not already
                    // showing.
                    for (PostEntity postEntity : allMadia) {
                        String key = postEntity.getKey();
                        String path = postEntity.getPath();
                        Log.w(TAG, "onClick: key = " + key + " ~~~ path = " + path);
                        HttpUtils.getQnToken()
                                 .subscribe(new Observer<BaseData<QnTokenResult>>() {
                                     @Override
                                     public void onSubscribe(@NonNull Disposable d) {
                                         if (!popupAnimate.isShowing()) {
                                             popupAnimate.showPopupWindow();
                                         }
                                     }

                                     @Override
                                     public void onNext(@NonNull BaseData<QnTokenResult> qnTokenResultBaseData) {
                                         if (qnTokenResultBaseData.getCode() == 200) {
                                             QnTokenResult result = qnTokenResultBaseData.getResult();
                                             UploadManager uploadManager = new UploadManager();
                                             // Uploads the local file under the generated key with
                                             // the fresh token and no extra options.
                                             uploadManager.put(path, key, result.getToken(), new UpCompletionHandler() {
                                                 @Override
                                                 public void complete(String key, ResponseInfo info, JSONObject res) {
                                                     if (info.isOK()) {
                                                         try {
                                                             // The key is read back from the upload response JSON
                                                             // before it is counted.
                                                             String results = res.getString("key");
                                                             imageArray.add(results);
                                                             // 全部上传完成后再提交评价
                                                             if (imageArray.size() == length) {
                                                                 submit();
                                                             }
                                                         } catch (JSONException e) {
                                                             e.printStackTrace();
                                                         }
                                                     } else {
                                                         Log.e("qiniu", "Upload Fail");
                                                         ToastUtils.showLong("上传失败");
                                                         if (popupAnimate.isShowing()) {
                                                             popupAnimate.dismiss();
                                                         }
                                                     }
                                                     Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                                 }
                                             }, null);
                                         } else {
                                             // A token reply that is not 200 shows the server
                                             // message and closes the popup; the file is not
                                             // uploaded.
                                             ToastUtils.showShort(qnTokenResultBaseData.getMsg());
                                             if (popupAnimate.isShowing()) {
                                                 popupAnimate.dismiss();
                                             }
                                         }
                                     }

                                     @Override
                                     public void onError(@NonNull Throwable e) {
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
                } else {
                    // Without media, the reviews are submitted right away and no upload popup is
                    // shown.
                    submit();
                }
                break;

        }
    }

    /**
     * Builds one CommentParam per hashMap entry from the stored text, image keys, video key and
     * goods fields. It posts them as a JSON array together with the order id and the three scores.
     */
    private void submit() {
        Map<String, Object> map = new HashMap<>();
        List<CommentParam> commentParams = new ArrayList<>();
        Set<Map.Entry<Integer, PostParam>> entries1 = hashMap.entrySet();
        for (Map.Entry<Integer, PostParam> integerPostParamEntry : entries1) {
            PostParam value = integerPostParamEntry.getValue();
            CommentParam commentParam = new CommentParam(value.getContent(), value.getImages(), value.getVideo(), value.getShop_id(), value.getGoods_id(), value.getGoods_name(), value.getRealmoney(), value.getSku(), value.getSku_condition());
            commentParams.add(commentParam);
        }
        // Field names sent to the server: oid, param (the JSON list), baby_score, service_score
        // and logistics_score.
        map.put("oid", id);
        map.put("param", GsonUtils.toJson(commentParams));
        map.put("baby_score", commodityStar);
        map.put("service_score", serviceStar);
        map.put("logistics_score", logisticsStar);
        HttpUtils.commentRelease(map)
                 .subscribe(new ResourceObserver<BaseData>() {
                     @Override
                     public void onNext(@NonNull BaseData basedata) {
                         // On success with flag -1, opens the order list with type -1 and
                         // finishes. Otherwise returns RESULT_OK with the original flag to the
                         // caller.
                         if (basedata.getCode() == 200) {
                             if (flag==-1){
                                 Intent intent = new Intent(mContext, OrderListActivity.class);
                                 intent.putExtra("type",-1);
                                 startActivity(intent);
                                 CommentMoreActivity.this.finish();
                             }else {
                                 if (KeyboardUtils.isSoftInputVisible(activity)) {
                                     KeyboardUtils.hideSoftInput(activity);
                                 }
                                 Intent intent = new Intent();
                                 intent.putExtra("flag", flag);
                                 setResult(RESULT_OK, intent);
                                 CommentMoreActivity.this.finish();
                             }

                         } else {
                             // A failed reply only shows the message; the popup is closed in
                             // onComplete or onError.
                             ToastUtils.showShort(basedata.getMsg());
                         }
                     }

                     @Override
                     public void onError(@NonNull Throwable e) {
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

    //生成图片的keyurl链接
    private String generateImagesKey(LocalMedia localMedia, PostParam postParam) {
        String path = localMedia.getAndroidQToPath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = localMedia.getPath();
        }
        return "image_" + path + "_" + TimeUtils.getNowMills() + "_" + id + "_" + postParam.getGoods_id() + "_" + userid + "_" + path.hashCode();
    }

    //生成视频的keyurl链接
    private String generateVideoKey(LocalMedia video, PostParam postParam) {
        String path = video.getAndroidQToPath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = video.getPath();
        }
        return "video_" + path + "_" + TimeUtils.getNowMills() + "_" + id + "_" + postParam.getGoods_id() + "_" + userid + "_" + path.hashCode();
    }

    /**
     * 重写实现返回键事件
     *
     * @return boolean
     */
    @Override
    protected boolean isCosumenBackKey() {
        OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(), "确认要放弃正在编辑的评价吗？", "", "再想想", "确认", 300, 144);
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        return true;
    }

    @Override
    public void onViewClick(BindViewHolder bindViewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            case R.id.left_btn:
                //取消
                tDialog.dismiss();
                break;
            case R.id.right_btn:
                //确定
                tDialog.dismiss();
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                if (flag == -1) {
                    this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("flag", flag);
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;
        }
    }

    /**
     * Binds one row per item, reuses or creates the row's PostParam, wires its pickers and its
     * picture list, and stores the row's views back into that PostParam.
     */
    private class CommentMoreAdapter extends BaseQuickAdapter<CommentResult, BaseViewHolder> {
        CommentMoreAdapter(int item_comment, List<CommentResult> result) {
            super(item_comment, result);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentResult item) {
            // The layout position is captured for the listeners below; they copy it into the
            // shared position field before opening a picker.
            int position = helper.getLayoutPosition();
            PostParam postParam = hashMap.get(position);
            // When no entry exists for this position, a fresh state is built from the item and
            // stored at the end of the bind.
            if (postParam == null) {
                postParam = createPostParam(item);
            }
            helper.setText(R.id.shopname, item.getGoods_name());
            GlideEngineLoging.createGlideEngine()
                             .loadAsBitmapImage(getContext(),
                                                item.getGoods_image(),
                                                (ImageView) helper.getView(R.id.img));
            EditText inputEvaluate = helper.getView(R.id.inputEvaluate);
            RecyclerView mediaCycler = helper.getView(R.id.media_cycler);
            RelativeLayout rl_center = helper.getView(R.id.rl_center);
            LinearLayout llBg = helper.getView(R.id.ll_bg);
            TextView numberWords = helper.getView(R.id.numberWords);
            ImageView picMadiaFile = helper.getView(R.id.pic_media_file);
            ImageView addLogo = helper.getView(R.id.add_logo);
            ImageView clearBtn = helper.getView(R.id.clear_btn);
            ImageView iv_center = helper.getView(R.id.iv_center);
            TextView tv_text = helper.getView(R.id.tv_text);
            FrameLayout flAddMedia = helper.getView(R.id.fl_add_media);
            // The video placeholder image and label are reset on every bind.
            picMadiaFile.setImageResource(R.mipmap.video_but);
            tv_text.setText("添加视频");
            // Input is limited to 100 characters by the filter. The counter shows the current
            // length, for example 37 characters display as "37/100".
            inputEvaluate.setFilters(new InputFilter[]{new MyLengthFilter(100, context)});
            inputEvaluate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    numberWords.setText(String.valueOf(s.length())
                                                        .concat("/100"));
                }
            });
            // The media list is horizontal and cannot be scrolled.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                                                                              LinearLayoutManager.HORIZONTAL,
                                                                              false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            //添加间距
            HashMap<String, Integer> decorationOffsets = new HashMap<>();
            decorationOffsets.put("right_decoration", SizeUtils.dp2px(4f));
            RecyclerViewSpacesItemDecoration spacesItemDecoration = new RecyclerViewSpacesItemDecoration(decorationOffsets);
            // The spacing decoration is added only once, because the same view can be bound again.
            if (mediaCycler.getItemDecorationCount() == 0) {
                mediaCycler.addItemDecoration(spacesItemDecoration);
            }
            mediaCycler.setLayoutManager(linearLayoutManager);
            // A final copy is needed so the anonymous listeners below can use it.
            PostParam finalPostParam = postParam;
            PostPictureAdapter postPictureAdapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
                @Override
                public void onAddPicClick(View v, String errorTips, int action) {
                    Log.i(TAG, "onAddPicClick: position = " + position);
                    CommentMoreActivity.this.position = position;
                    PictureSelector.create(activity)
                                   .openGallery(PictureMimeType.ofImage())
                                   .theme(R.style.picture_default_style)
                                   .maxSelectNum(3)
                                   .imageSpanCount(4)
                                   .selectionMode(PictureConfig.MULTIPLE)
                                   .previewImage(true)
                                   .isCamera(true)
                                   .selectionMedia(finalPostParam.getPicList())
                                   .previewEggs(true)
                                   .imageFormat(PictureMimeType.ofPNG())
                                   .isZoomAnim(true)
                                   .imageEngine(GlidePicImageEngine.createGlideEngine())
                                   .isGif(true)
                                   .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
            mediaCycler.setAdapter(postPictureAdapter);
            postPictureAdapter.setList(finalPostParam.getPicList());
            postPictureAdapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
                @Override
                public void itemEvent(View v, int action) {
                    Log.i(TAG, "itemEvent: position = " + position);
                    CommentMoreActivity.this.position = position;
                    switch (v.getId()) {
                        case R.id.clear_btn:
                            //删除图片
                            finalPostParam.getPicList()
                                          .remove(action);
                            postPictureAdapter.setList(finalPostParam.getPicList());
                            break;
                        case R.id.pic_media_file:
                            PictureSelector.create(activity)
                                           .themeStyle(R.style.picture_default_style)
                                           .openExternalPreview(action,
                                                                finalPostParam.getPicList()
                                                                              .get(action)
                                                                              .getPath(),
                                                                finalPostParam.getPicList()
                            );
                            break;
                    }
                }
            });
            // The add-media frame opens a video gallery that allows 1 video, limits videos to 30
            // seconds, and gives recording as a choice.
            flAddMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentMoreActivity.this.position = position;
                    PictureSelector.create(activity)
                                   .openGallery(PictureMimeType.ofVideo())
                                   .imageEngine(GlidePicImageEngine.createGlideEngine())
                                   .theme(R.style.picture_default_style)
                                   .maxSelectNum(1)
                                   .imageSpanCount(4)
                                   .selectionMode(PictureConfig.MULTIPLE)
                                   .previewVideo(true)
                                   .isCamera(true)
                                   .videoQuality(1)
                                   .videoMaxSecond(30)
                                   .recordVideoSecond(30)
                                   .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });

            // Storing the views lets onActivityResult and onClick reach this row through hashMap.
            postParam.setPostPictureAdapter(postPictureAdapter);
            postParam.setInputEvaluate(inputEvaluate);
            postParam.setMediaCycler(mediaCycler);
            postParam.setRlCenter(rl_center);
            postParam.setLlBg(llBg);
            postParam.setNumberWords(numberWords);
            postParam.setPicMadiaFile(picMadiaFile);
            postParam.setAddLogo(addLogo);
            postParam.setClearBtn(clearBtn);
            postParam.setIvCenter(iv_center);
            postParam.setTvText(tv_text);

            // Replaces the row's entry, so the entry holds the views of the latest bind.
            hashMap.put(position, postParam);
        }
    }

}
