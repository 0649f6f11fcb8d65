/*
 * Screen for writing and publishing an evaluation of an order, with a text review counted against
 * 100 characters, three star ratings, up to three pictures and one video. onCreate binds the
 * views, reads the order id and list position from the intent, sets up the picture row and the
 * progress popup, and attaches the character counter. Publishing checks the text and ratings, then
 * uploads each chosen media file to Qiniu with its own token. The returned keys are collected in
 * shared fields, and one form request is sent when the last upload completes, or at once when no
 * media is attached. A successful publish or a confirmed discard closes the screen, either
 * reopening MainActivity or handing the list position back to the caller.
 */
package com.torsaria.cmyx.evaluate;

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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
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
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnViewClickListener so the activity itself can be passed as the listener of the
 * discard-confirmation dialog; that dialog's left and right buttons arrive in onViewClick.
 */
public class PostEvaluationActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener {

    private static final String KEY = "PostEvaluationActivity";
    /**
     * Intent extra holding the order id as an int; it is read with default 0 and sent as the id
     * form field when publishing.
     */
    public static final String KEY_id = KEY+"_order_sn";
    /**
     * Intent extra for the caller's list position. When it is absent, the default -1 marks a
     * launch without a list, which changes where a successful publish or a confirmed discard goes.
     * The same key carries the position back in the result intent.
     */
    public static final String KEY_position = KEY+"_position";

    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private Button mPublication;
    private FrameLayout mToolbar;
    private ImageView mProductPicture;
    private TextView mProductName;
    private EditText mInputEvaluate;
    private TextView mTypeNumberWords;
    private FrameLayout mEvaluationArea;
    private TextView mLeftProductRating;
    private StarBarView mProductRating;
    private TextView mLeftLogisticsServices;
    private StarBarView mLogisticsServices;
    private TextView mLeftServiceAttitude;
    private StarBarView mServiceAttitude;
    private RecyclerView mMediaCycler;
    private ImageView mPicMediaFile;
    private ImageView mAddLogo;
    private TextView mTvText;
    private ImageView mClearBtn;
    private FrameLayout mFlAddMedia;
    private LinearLayout mLlBg;
    private RelativeLayout mRlCenter;
    private ImageView mIvCenter;
    private PostPictureAdapter mAdapter;
    /**
     * Raw result of the last media-picker call; it may mix pictures and video.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    /**
     * Pictures currently attached, in adapter order. The list is also handed to the picture picker
     * as its preselection, and onActivityResult rebuilds it from the returned set, so reopening
     * the picker edits this set rather than adding to it.
     */
    private List<LocalMedia> pic_List = new ArrayList<LocalMedia>();
    private int id=0;
    private int position;
    private ArrayList<LocalMedia> selPicListback;
    /**
     * The single attached video, or null; set from a picker result and cleared by the video cell's
     * clear button.
     */
    private LocalMedia videoMedia;
    private ArrayList<LocalMedia> puyPaths = new ArrayList<>();
    /**
     * Number of files in the current publish batch; it decides which upload completion sends the
     * final request.
     */
    private int mediaSize=0;
    /**
     * Comma-joined upload keys of the pictures and the key of the video, built up across upload
     * callbacks and reset to empty before each batch.
     */
    String imgPostKey="";
    String videoPostKey="";
    String images="";
    /**
     * Progress popup shown while uploads or the publish request are running.
     */
    private GravityAnimationPopup popupAnimate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_evaluation);
        initStatusbar();
        // initView must run first because every later step dereferences the view fields it
        // assigns.
        initView();
        getIntentData();
        initUi();
        monitorView();


    }

    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getIntExtra(KEY_id,0);
        // -1 when the caller passed no position; postEvaluation and onViewClick branch on this
        // value.
        position = intent.getIntExtra(KEY_position,-1);
        RequestBody requestBodys = new FormBody.Builder()
                .add("oid", id + "")
                .build();
        Log.w(KEY, "getIntentData: "+id);
    }

    private void monitorView() {
        // Text length is limited through MyLengthFilter with 100, and the watcher below keeps the
        // counter label in step with it.
        mInputEvaluate.setFilters(new InputFilter[]{new MyLengthFilter(100, this)});
        mInputEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included; for example, 37 characters shows
                // "37/100".
                mTypeNumberWords.setText(s.length()+"/100");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture picker and the video picker both use CHOOSE_REQUEST, so the result is told
        // apart by mime type rather than by request code.
        if (resultCode == RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST)
        {
            boolean isVideo=false;
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size()>0){
                for (LocalMedia selPicList : selectList) {
                    // A mime-type class of 2 is treated as video on this screen, and the upload
                    // callback treats 1 as a picture. If several videos come back, the last one in
                    // the list wins.
                    if (PictureMimeType.getMimeType(selPicList.getMimeType())==2){
                        isVideo=true;
                        videoMedia = selPicList;

                    }
                }

            }
            // Video branch: the video cell swaps its add icon and label for the thumbnail, clear
            // button and centre overlay, and the picture list is left unchanged.
            if (isVideo){//视频
                OtherUtils.setViewBlack(8,mAddLogo,mTvText);
                OtherUtils.setViewVisible(mPicMediaFile,mClearBtn, mRlCenter,mIvCenter);
                Drawable drawable = ResourcesUtil.getResources(PostEvaluationActivity.this).getDrawable(R.drawable.shape_white_bg);
                mLlBg.setBackground(drawable);
                // Loads a still frame from the video path into the cell at size 300.
                GlideUtils.loadVideoScreenshot(this,videoMedia.getPath(),mPicMediaFile,300);

            }else {
                // Rebuilt from scratch because the picker received pic_List as its preselection
                // and returns the whole chosen set, so appending would duplicate entries.
                pic_List.clear();
                for (LocalMedia selPicList : selectList) {
                    if (PictureMimeType.getMimeType(selPicList.getMimeType())==2){

                    } else {
                        pic_List.add(selPicList);
                        LogUtils.e(selPicList.getMimeType());
                    }
                }
                // The adapter is refreshed only when at least one picture came back.
                if (pic_List.size() > 0) {
                    mAdapter.setList(pic_List);

                }
            }
        }
    }

    private void initUi() {
        mToolbarTitle.setText("发表评价");
        mPicMediaFile.setImageResource(R.mipmap.video_but);
        mTvText.setText("添加视频");
        // Horizontal scrolling is disabled, so the row of pictures cannot be swiped.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        HashMap<String, Integer> map = new HashMap();
        // Adds 4 dp of spacing on the right of each item in the picture row.
        map.put("right_decoration", SizeUtils.dp2px(4));
        final RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(map);
        mMediaCycler.addItemDecoration(decoration);
        mMediaCycler.setLayoutManager(layoutManager);
        // The adapter's add callback opens the picture gallery. The result returns to
        // onActivityResult under CHOOSE_REQUEST.
        mAdapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(View view, String actionName, int type) {
                // At most 3 pictures can be chosen, with pic_List preselected, so the picker
                // returns the full new set rather than only the new picks.
                PictureSelector.create(PostEvaluationActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)// 主题样式设置 详情参考 demo 的 themes
                        .maxSelectNum(3)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .selectionMedia(pic_List)//是否传入已选图片
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .imageFormat(PictureMimeType.ofPNG())// 拍照保存图片格式
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .imageEngine(GlidePicImageEngine.createGlideEngine())
                        .isGif(true)// 是否显示gif图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

            }
        });
        mMediaCycler.setAdapter(mAdapter);
        //图片点击事件
        mAdapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View v, int position) {
                LogUtils.e("itemEvent");
                // Item clicks inside the picture row are dispatched by view id; these ids match
                // the video cell's views, but those clicks reach onClick instead.
                switch (v.getId()){
                    case R.id.clear_btn:
                        LogUtils.e("clear_btn");
                        // Removes by adapter position and resets the adapter from the same list,
                        // so indexes stay aligned with pic_List.
                        pic_List.remove(position);
                        mAdapter.setList(pic_List);

                        break;
                    case R.id.pic_media_file:
                        LogUtils.e("clear_btn");
                        // Opens a full-screen preview starting at the tapped picture, with the
                        // whole list available for swiping.
                        PictureSelector.create(PostEvaluationActivity.this)
                                .themeStyle(R.style.picture_default_style)// xml设置主题
                                .openExternalPreview(position, pic_List.get(position).getPath(), pic_List);
                        break;
                }
            }
        });

        // The popup cannot be closed by an outside tap or by back, so it stays up until an upload
        // or request callback dismisses it.
        popupAnimate = new GravityAnimationPopup(mContext);
        popupAnimate.setOutSideDismiss(false);
        popupAnimate.setBackPressEnable(false);
        popupAnimate.setText("发布中...");
    }

    /**
     * Looks up every view and registers this activity as click listener on most of them. Only
     * return_pager, publication, pic_media_file, clear_btn and fl_add_media have cases in onClick,
     * so clicks on the other views do nothing.
     */
    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mToolbarBg.setOnClickListener(this);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarTitle.setOnClickListener(this);
        mPublication = (Button) findViewById(R.id.publication);
        mPublication.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mProductPicture = (ImageView) findViewById(R.id.product_picture);
        mProductPicture.setOnClickListener(this);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductName.setOnClickListener(this);
        mInputEvaluate = (EditText) findViewById(R.id.input_evaluate);
        mInputEvaluate.setOnClickListener(this);
        mTypeNumberWords = (TextView) findViewById(R.id.type_number_words);
        mTypeNumberWords.setOnClickListener(this);
        mEvaluationArea = (FrameLayout) findViewById(R.id.evaluationArea);
        mEvaluationArea.setOnClickListener(this);
        mLeftProductRating = (TextView) findViewById(R.id.left_product_rating);
        mLeftProductRating.setOnClickListener(this);
        mProductRating = (StarBarView) findViewById(R.id.product_rating);
        mProductRating.setOnClickListener(this);
        mLeftLogisticsServices = (TextView) findViewById(R.id.left_logistics_services);
        mLeftLogisticsServices.setOnClickListener(this);
        mLogisticsServices = (StarBarView) findViewById(R.id.logistics_services);
        mLogisticsServices.setOnClickListener(this);
        mLeftServiceAttitude = (TextView) findViewById(R.id.left_service_attitude);
        mLeftServiceAttitude.setOnClickListener(this);
        mServiceAttitude = (StarBarView) findViewById(R.id.service_attitude);
        mServiceAttitude.setOnClickListener(this);
        // These pic_media_file and clear_btn views belong to the single video cell. The picture
        // row's items with the same ids are handled by the adapter's item event in initUi.
        mMediaCycler =  findViewById(R.id.media_cycler);
        mPicMediaFile =  findViewById(R.id.pic_media_file);
        mPicMediaFile.setOnClickListener(this);
        mAddLogo = (ImageView) findViewById(R.id.add_logo);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mClearBtn =  findViewById(R.id.clear_btn);
        mClearBtn.setOnClickListener(this);
        mFlAddMedia =  findViewById(R.id.fl_add_media);
        mFlAddMedia.setOnClickListener(this);
        mLlBg = (LinearLayout) findViewById(R.id.ll_bg);
        mRlCenter =  findViewById(R.id.rl_center);
        mIvCenter = (ImageView) findViewById(R.id.iv_center);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                // Asks for confirmation before discarding the evaluation; the answer is handled in
                // onViewClick.
                OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(),
                        "确认要放弃正在编辑的评价吗？", "",
                        "再想想", "确认", 300,16+128);

                break;
            case R.id.publication:
                String evaluatorContent = mInputEvaluate.getText().toString();
                // Ratings are truncated to int only for validation, so a half star counts as
                // unrated; for example, 0.5 becomes 0 and produces the "rate this" toast.
                int productRatingScore = (int) mProductRating.getStarRating();
                int logisticsServicesScore = (int) mLogisticsServices.getStarRating();
                int serviceAttitudeScore = (int) mServiceAttitude.getStarRating();
                boolean empty = StringUtils.isEmpty(evaluatorContent);
                // The checks run in a fixed order: everything empty, then the text, then product,
                // logistics and service ratings, and only the first failing one is reported.
                if (productRatingScore==0&&logisticsServicesScore==0&&serviceAttitudeScore==0&&empty){
                    ToastUtils.showShort("不能发表空的内容哦");
                }else if (empty){
                    ToastUtils.showShort("请输入评价内容");
                }else if (productRatingScore==0){
                    ToastUtils.showShort("请对商品进行评分");
                }else if (logisticsServicesScore==0){
                    ToastUtils.showShort("请对物流服务进行评分");
                }else if (serviceAttitudeScore==0){
                    ToastUtils.showShort("请对服务态度进行进行评分");

                }else {
                    // The keyboard is hidden before the progress popup appears.
                    if (KeyboardUtils.isSoftInputVisible(this)) {
                        KeyboardUtils.hideSoftInput(mInputEvaluate);
                    }
                    ArrayList<LocalMedia> allList = new ArrayList<>();
                   // Pictures are added first and the video last, but upload completions may
                   // arrive in any order.
                   if ((pic_List !=null&&pic_List.size()>0)||videoMedia!=null){//图片数量大于零或者视频不为空
                       if (pic_List !=null&& pic_List.size()>0){
                           for (LocalMedia localMedia : pic_List) {
                               allList.add(localMedia);
                           }
                       }
                       if (videoMedia!=null){
                           allList.add(videoMedia);
                       }
                       // The batch size must be set before any upload starts because each
                       // completion compares its counter against mediaSize - 1.
                       mediaSize = allList.size();
                       if (mediaSize>0){
                           // Keys are cleared so that leftovers from an earlier failed batch are
                           // not sent again.
                           imgPostKey="";
                           videoPostKey="";
                           // Every upload is started in this loop without waiting for the previous
                           // one, so they run side by side.
                           for (LocalMedia localMedia : allList) {
                                uploadQinniu(localMedia);
                            }
                        }else {
                           postEvaluation("","");
                        }
                    }else {//没有要发布的图片跟视频
                       // No pictures and no video were attached, so the form is sent straight away
                       // with empty media fields.
                       postEvaluation("","");
                   }
                }
                break;

            case R.id.pic_media_file:
                // Plays the attached video. This depends on videoMedia being set; the cell is made
                // visible when a video is chosen and hidden again by clear_btn.
                PictureSelector.create(PostEvaluationActivity.this).externalPictureVideo(videoMedia.getPath());
                break;
            case R.id.clear_btn:
                // Only the video is detached; pictures stay as they are, and the cell returns to
                // its add icon, label and dashed background.
                videoMedia = null;
                OtherUtils.setViewBlack(8,mPicMediaFile,mClearBtn, mRlCenter,mIvCenter);
                OtherUtils.setViewVisible(mAddLogo,mTvText);
                Drawable drawable = ResourcesUtil.getResources(PostEvaluationActivity.this).getDrawable(R.drawable.shape_ad_madio_stroke);
                mLlBg.setBackground(drawable);
                break;
            case R.id.fl_add_media:
                //视频
                PictureSelector.create(PostEvaluationActivity.this)
                        .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlidePicImageEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)// 主题样式设置 详情参考 demo 的 themes
                        .maxSelectNum(1)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewVideo(true)// 是否可预览视频
                        .isCamera(true)// 是否显示拍照按钮
                        .videoQuality(1)// 视频录制质量 0 or 1
                        .videoMaxSecond(30)//显示多少秒以内的视频or音频也可适用
                        .recordVideoSecond(30)//录制视频秒数
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

                break;
        }
    }

    /**
     * Sends the evaluation form. It receives comma-joined picture keys and a single video key, and
     * either may be empty.
     */
    private void postEvaluation(String images,String video){
        LogUtils.e("postEvaluation: images --- "+images,"video --- "+video);
        if (StringUtils.isEmpty(images)){
            images="";
        }else {
          // Strips one trailing comma, which is left when the video upload finishes last and the
          // final picture key was appended with a comma. For example, "a,b," becomes "a,b".
          if (images.substring(images.length()-1).equals(",")){
              images =images.substring(0,images.length()-1);
          }
        }

        if (StringUtils.isEmpty(video)){
            video="";
        }else {
            if (video.substring(video.length()-1).equals(",")){
                video = video.substring(0,video.length()-1);
            }
        }
        // The scores are sent as getStarRating returns them, not as the truncated ints used for
        // validation.
        RequestBody requestBodys = new FormBody.Builder()
                .add("id", id+"")
                .add("content",mInputEvaluate.getText().toString()+"")
                .add("images",images+"")
                .add("video",video+"")
                .add("baby_score",mProductRating.getStarRating()+"")
                .add("logistics_score",mLogisticsServices.getStarRating()+"")
                .add("service_score",mServiceAttitude.getStarRating()+"")
                .build();
        LogUtils.e("id: "+id
                ,"content: "+mInputEvaluate.getText().toString(),"images: "+images,"video: "+video
                ,"baby_score: "+mProductRating.getStarRating(),"logistics_score: "+mLogisticsServices.getStarRating()
                ,"service_score: "+mServiceAttitude.getStarRating());
        HttpUtils.comment_release(requestBodys)
                .subscribe(new Observer<BaseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       // The popup may already be showing from the upload phase, so it is shown
                       // only if hidden.
                       if (!popupAnimate.isShowing()){
                           popupAnimate.showPopupWindow();
                       }
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message and leaves the screen open.
                        if (baseData.getCode()==200){
                            Log.w("comment_release", "onNext: "+position);
                            // Without a list position, the app returns to MainActivity. The
                            // PagerMsg is posted sticky, so a subscriber that registers after the
                            // activity starts still receives it.
                            if (position==-1){
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                                EventBus.getDefault().postSticky(new PagerMsg("上传成功",3));
                                finish();
                            }else {
                                if (KeyboardUtils.isSoftInputVisible(PostEvaluationActivity.this)) {
                                    KeyboardUtils.hideSoftInput(mInputEvaluate);
                                }
                                mInputEvaluate.clearFocus();
                                // Hands the list position back to the caller under KEY_position
                                // together with RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra(KEY_position,position);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }else {
                            ToastUtils.showShort(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        // Closes the popup so the user can edit and try publishing again.
                        popupAnimate.dismiss();

                    }

                    @Override
                    public void onComplete() {
                        popupAnimate.dismiss();
                    }
                });
    }
    /**
     * Counts upload completions within a multi-file batch; when it equals mediaSize - 1, the
     * current completion is treated as the last one.
     */
    private int constIndex =0;
    private void uploadQinniu(LocalMedia media) {
        // The counter is reset on each call of this method, which happens once per file at the
        // start of a batch.
        constIndex=0;
        String path = media.getPath();
        // Above API 28 the picker's Android Q path is used instead of getPath.
        String finalPath = Build.VERSION.SDK_INT>28 ? media.getAndroidQToPath() : path;


        // Each file fetches its own token before uploading.
        HttpUtils.getQnToken()
                .subscribe(new Observer<BaseData<QnTokenResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!popupAnimate.isShowing()){
                            popupAnimate.showPopupWindow();
                        }
                    }

                    @Override
                    public void onNext(BaseData<QnTokenResult> qnTokenResultBaseData) {
                        if (qnTokenResultBaseData.getCode()==200){
                            String token = qnTokenResultBaseData.getResult().getToken();
                            //使用SDK为图片添加token
                            UploadManager uploadManager = new UploadManager();
                            // No key is passed, so the stored object's key comes back in the
                            // response's key field and is used as the reference sent to the
                            // server.
                            uploadManager.put(finalPath, null, token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            if (info.isOK()) {
                                                try {
                                                    String keyPost = response.getString("key");
                                                    if (mediaSize>0){
                                                        int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                                                        // With a single file, lastNum is 0 and the key is
                                                        // posted at once, as an image when the mime-type
                                                        // class is 1 and as a video otherwise.
                                                        int lastNum = mediaSize-1;
                                                        if (lastNum==0){
                                                            if (mimeType == 1){
                                                                postEvaluation(keyPost,"");
                                                            }else {
                                                                postEvaluation("",keyPost);
                                                            }
                                                        }else {
                                                            // Example with two pictures and a video: mediaSize
                                                            // is 3 and lastNum is 2. Completions at counter 0
                                                            // and 1 only store their keys, with a comma after
                                                            // each picture key, and the completion at counter 2
                                                            // stores its key and sends the request.
                                                            if (constIndex<lastNum){
                                                                if (mimeType == 1){
                                                                    imgPostKey = imgPostKey+keyPost+",";
                                                                }else {
                                                                    videoPostKey = keyPost;
                                                                }
                                                            }else if (constIndex==lastNum){
                                                                if (mimeType == 1){
                                                                    imgPostKey = imgPostKey+keyPost;
                                                                }else {
                                                                    videoPostKey = keyPost;
                                                                }
                                                                // The last completion sends all collected keys;
                                                                // postEvaluation removes any trailing comma.
                                                                postEvaluation(imgPostKey,videoPostKey);
                                                            }
                                                            // Incremented after every completion in a multi-file
                                                            // batch, including the one that sends the request.
                                                            constIndex++;
                                                        }
                                                    }else {
                                                        postEvaluation("","");
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // A failed upload sends nothing and closes the
                                                // popup; uploads of other files in the batch are not
                                                // cancelled.
                                                Log.e("qiniu", "Upload Fail");
                                                ToastUtils.showLong("上传失败");
                                                if (popupAnimate.isShowing()){
                                                    popupAnimate.dismiss();
                                                }
                                            }
                                            Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                        }
                                    }, null)
                            ;
                        }else {
                            // The token request answered with a non-200 code, so this file is not
                            // uploaded and the popup is closed.
                            ToastUtils.showShort("qiniu",qnTokenResultBaseData.getMsg());
                            if (popupAnimate.isShowing()){
                                popupAnimate.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        if (popupAnimate.isShowing()){
                            popupAnimate.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected boolean isCosumenBackKey() {
        OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(),
                "确认要放弃正在编辑的评价吗？", "",
                "再想想", "确认", 300,16+128);
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(mInputEvaluate);
        }
        return true;
    }

    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            case R.id.left_btn:
                LogUtils.e("left_btn");
                tDialog.dismiss();
                break;
            case R.id.right_btn:
                LogUtils.e("right_btn");
                tDialog.dismiss();
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(mInputEvaluate);
                }
                // Without a list position the screen just finishes. Otherwise it returns RESULT_OK
                // with the position, the same result as a successful publish.
                if (position==-1){
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_position,position);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }
}
