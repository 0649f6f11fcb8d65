/*
 * Collects a feedback report and posts it as a form to the server: a category chosen from four
 * tags, text of up to 500 characters, a mobile number, and up to three pictures picked through
 * PictureSelector. onCreate first looks up the views in initView and then builds the tag list, the
 * picture strip and the adapter callbacks in initUiAndAction, which uses those views. Picking
 * pictures needs both camera and external-storage permission. Missing permissions are requested
 * through explanatory dialogs, and onRequestPermissionsResult reopens the gallery once both are
 * held. The chosen images live in pic_List, which the gallery launcher, the adapter, the preview
 * and delete callbacks, and submit all share.
 */
package com.torsaria.cmyx.settting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.PostPictureAdapter;
import com.torsaria.cmyx.adapter.key.KeysortlistAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.model.ImgsModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.FeedbackResult;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.widght.CmyxLengthFilter;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 *    desc   : 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when the server reply arrives in onNext.
     */
    private static final String KEY = FeedBackActivity.class.getSimpleName();
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private EditText mInputFeedback;
    private TextView mAlphanumericKeys;
    private EditText mInputPhoneNumber;
    private Button mSubmit;
    private RecyclerView mMediaCycler;
    private TagFlowLayout mSortlistFlowlayout;
    private ArrayList<String> mSortlists;
    private PostPictureAdapter mAdapter;
    ArrayList<ImgsModel> mModels;
    /**
     * Starts as the first tag's text, matching the tag preselected in initUiAndAction, so a user
     * who never taps a tag still sends a valid category.
     */
    private String sortlist = "反馈bug";
    /**
     * Suffix for the character counter, so the counter reads as "typed/limit".
     */
    String inputMax = "/500";
    /**
     * Raw result of the last gallery pick, which may include videos; replaced on every successful
     * pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Pictures currently attached to the report. The gallery launcher passes it as the
     * preselection, the adapter displays it, and submit turns it into the images field.
     */
    private List<LocalMedia> pic_List = new ArrayList<>();
    /**
     * Distinct request codes let onRequestPermissionsResult tell which single permission a dialog
     * asked for.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 2;
    private LocalMedia videoMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initStatusbar();
        // initView must run before initUiAndAction, because the latter dereferences
        // mSortlistFlowlayout and mMediaCycler, which initView assigns.
        initView();
        initUiAndAction();
    }

    private void initUiAndAction() {
        KeyboardUtils.clickBlankArea2HideSoftInput();
        // Tag texts are also the values sent to the server, so changing a label changes the
        // submitted category.
        mSortlists = new ArrayList<>();
        mSortlists.add("反馈bug");
        mSortlists.add("功能建议");
        mSortlists.add("体验建议");
        mSortlists.add("其他");
        KeysortlistAdapter keysortlistAdapter = new KeysortlistAdapter(mSortlists);
        mSortlistFlowlayout.setAdapter(keysortlistAdapter);
        mSortlistFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The click position indexes the same list the adapter was built from, so the
                // stored text is exactly the label that was tapped.
                sortlist = mSortlists.get(position);
                return true;
            }
        });
        // Highlights tag 0 so the visible selection agrees with the default value of sortlist.
        keysortlistAdapter.setSelectedList(0);

        // Horizontal layout with scrolling disabled, so the picture thumbnails stay in one fixed
        // row.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        Map<String, Integer> mHashMap = new HashMap<>();
        // Adds 4dp of right spacing between thumbnails, converted to pixels; the map key names the
        // side for the decoration.
        mHashMap.put("right_decoration", SizeUtils.dp2px(4));
        mMediaCycler.addItemDecoration(new RecyclerViewSpacesItemDecoration(mHashMap));
        mMediaCycler.setLayoutManager(layoutManager);
        mAdapter = new PostPictureAdapter(new PostPictureAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(View view, String path, int position) {
                // Both permissions are required up front because the gallery is opened with
                // isCamera(true), which offers in-gallery capture as well as reading stored
                // images.
                if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Images only, at most three. Passing pic_List as selectionMedia preselects
                    // the current pictures, so the result that comes back describes the whole new
                    // set rather than additions.
                    PictureSelector.create(FeedBackActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(3)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .isCamera(true)
                            .selectionMedia(pic_List)
                            .previewEggs(true)
                            .imageFormat(PictureMimeType.ofPNG())
                            .isZoomAnim(true)
                            .imageEngine(GlidePicImageEngine.createGlideEngine())
                            .isGif(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // Collects only the permissions that are still missing; at this point at least
                    // one is.
                    final List<String> permissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.CAMERA);
                    }
                    if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    // One missing permission: a single dialog explains it and, on confirm,
                    // requests just that permission with the matching request code.
                    if (!permissionsNeeded.isEmpty() && permissionsNeeded.size() == 1) {
                        //只缺少一个权限时，提示并请求该权限
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(FeedBackActivity.this);
                        if (Manifest.permission.CAMERA.equals(permissionsNeeded.get(0))) {
                            dialog.setTitle("相机和录制视频权限请求");
                            dialog.setMessage("我们需要访问您的相机、视频录制来拍摄照片和录制视频，请授予我们相机和拍视频权限以便您可以正常使用此功能。");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{permissionsNeeded.get(0)}, REQUEST_CAMERA_PERMISSION);
                                }
                            }).show();

                        } else {
                            dialog.setTitle("相册权限请求");
                            dialog.setMessage("我们需要访问您的相册来选择图片，请授予我们读取外部存储的权限以便您可以正常使用此功能。");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{permissionsNeeded.get(0)}, REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);
                                }
                            }).show();
                        }
                    } else if (!permissionsNeeded.isEmpty() && permissionsNeeded.size() > 1) {
                        //哪个权限没有同意，则单独提示该权限
                        for (int i = 0; i < permissionsNeeded.size(); i++) {
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(FeedBackActivity.this);
                            if (Manifest.permission.CAMERA.equals(permissionsNeeded.get(i))) {
                                dialog.setTitle("相机和录制视频权限请求");
                                final int finalI = i;
                                dialog.setMessage("我们需要访问您的相机、视频录制来拍摄照片和录制视频，请授予我们相机和拍视频权限以便您可以正常使用此功能。");
                                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{permissionsNeeded.get(finalI)}, REQUEST_CAMERA_PERMISSION);
                                    }
                                }).show();
                            } else {
                                dialog.setTitle("相册权限请求");
                                final int finalI = i;
                                dialog.setMessage("我们需要访问您的相册来选择图片，请授予我们读取外部存储的权限以便您可以正常使用此功能。");
                                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{permissionsNeeded.get(finalI)}, REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }
        });
        mMediaCycler.setAdapter(mAdapter);

        mAdapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View view, int position) {
                // The adapter reports which child was tapped: the thumbnail opens a preview, and
                // the clear button removes that picture.
                switch (view.getId()) {
                    case R.id.pic_media_file:
                        // Opens a full-screen preview starting at the tapped position and allows
                        // paging through every attached picture.
                        PictureSelector.create(FeedBackActivity.this).themeStyle(R.style.picture_default_style)//xml设置主题
                                .openExternalPreview(position, pic_List.get(position).getPath(), pic_List);
                        break;
                    case R.id.clear_btn:
                        // The position comes from the adapter, which was given pic_List, so it
                        // indexes pic_List directly. setList then pushes the shortened list back
                        // to the adapter.
                        pic_List.remove(position);
                        mAdapter.setList(pic_List);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed gallery pick is handled. A cancelled pick or any other request code
        // leaves pic_List as it was.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            boolean isVideo = false;
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (LocalMedia media : selectList) {
                    // Flags the pick if any item's MIME type is video. When several are videos,
                    // the last one seen ends up in videoMedia.
                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofVideo()) {
                        isVideo = true;
                        videoMedia = media;
                    }
                }
            }
            // When the pick contains any video, pic_List is left unchanged. Otherwise it is
            // rebuilt from scratch out of the new selection, so earlier pictures not reselected
            // are dropped.
            if (!isVideo) {
                //如果选择的是图片
                pic_List.clear();
                for (LocalMedia media : selectList) {
                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofVideo()) { //视频不添加到图片列表
                        continue;
                    }
                    pic_List.add(media);
                    LogUtils.e(media.getMimeType());
                }
                // The adapter is refreshed only when at least one picture was picked.
                if (pic_List.size() > 0) {
                    mAdapter.setList(pic_List);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every request made by this screen asks for one permission, so grantResults[0] is its
        // result. An empty array means the request was cancelled and is treated as a denial.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // 如果请求被取消，则结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限被授予，可以继续打开图库
                    if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Same gallery configuration as the add-picture click, so a pick resumed
                        // after a grant behaves identically.
                        PictureSelector.create(FeedBackActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(3)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .isCamera(true)
                                .selectionMedia(pic_List)
                                .previewEggs(true)
                                .imageFormat(PictureMimeType.ofPNG())
                                .isZoomAnim(true)
                                .imageEngine(GlidePicImageEngine.createGlideEngine())
                                .isGif(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                } else {
                    // 相机权限被拒绝
                    Toast.makeText(this, "相机权限被拒绝，无法拍照", Toast.LENGTH_SHORT).show();
                }
                break;

            // Mirror of the camera case for the storage permission. The gallery opens only if
            // camera permission is also already held.
            case REQUEST_READ_EXTERNAL_STORAGE_PERMISSION:
                // 如果请求被取消，则结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 文件权限被授予，可以继续打开图库
                    if (ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Same gallery configuration again; a change to selection limits or
                        // formats has to be made in all three launchers.
                        PictureSelector.create(FeedBackActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(3)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .isCamera(true)
                                .selectionMedia(pic_List)
                                .previewEggs(true)
                                .imageFormat(PictureMimeType.ofPNG())
                                .isZoomAnim(true)
                                .imageEngine(GlidePicImageEngine.createGlideEngine())
                                .isGif(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                } else {
                    // 相册权限被拒绝
                    Toast.makeText(this, "相册权限被拒绝，无法选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The base handling runs after this screen's own handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mInputFeedback = (EditText) findViewById(R.id.input_feedback);
        mAlphanumericKeys = (TextView) findViewById(R.id.alphanumeric_keys);
        mInputPhoneNumber = (EditText) findViewById(R.id.input_phone_number);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mMediaCycler = (RecyclerView) findViewById(R.id.media_cycler);
        mSortlistFlowlayout = (TagFlowLayout) findViewById(R.id.sortlist_flowlayout);
        mToolbarTitle.setText(R.string.feedback);
        // Initial counter for an empty feedback field.
        mAlphanumericKeys.setText("0" + "/500");
        // Length filter of 500 on the feedback text, the same limit shown in the counter suffix.
        mInputFeedback.setFilters(new InputFilter[]{new CmyxLengthFilter(500, this)});
        mInputFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter after every edit from the full text length; for example,
                // 37 characters gives "37/500".
                mAlphanumericKeys.setText(s.length() + inputMax);
            }
        });

        // Length filter of 11 characters on the phone field.
        mInputPhoneNumber.setFilters(new InputFilter[]{new CmyxLengthFilter(11, this)});
    }

    @Override
    public void onClick(View v) {
        // Single click handler for back, the menu popup and submit, dispatched on view id.
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                // mContext is inherited from BaseActivity; the popup is anchored to the menu icon.
                MenuPopup menuPopup = new MenuPopup(mContext);
                menuPopup.showPopupWindow(v);
                break;
            case R.id.submit:
                // Validation order is phone number first, then feedback text. The first failure
                // shows a toast and breaks out, so no request is sent.
                String phoneNumber = mInputPhoneNumber.getText().toString();
                if (!RegexUtils.isMobileExact(phoneNumber)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    break;
                }
                String feedbackInfo = mInputFeedback.getText().toString();
                int size = pic_List.size();
                if (StringUtils.isEmpty(feedbackInfo)) {
                    ToastUtils.showShort("请填写您要反馈的内容");
                    break;
                }
                // Joins the picture paths with commas. On Android Q and later, getAndroidQToPath
                // is used instead of getPath. Each path is followed by a comma, which is trimmed
                // below.
                StringBuilder imgs = new StringBuilder();
                if (size > 0) {
                    for (LocalMedia pic : pic_List) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imgs.append(pic.getAndroidQToPath());
                        } else {
                            imgs.append(pic.getPath());
                        }
                        imgs.append(",");
                    }
                }

                String s = imgs.toString();
                // Drops the trailing comma: two pictures give "a.png,b.png," and this becomes
                // "a.png,b.png". With no pictures, an empty string is sent as images.
                String img = s.isEmpty() ? "" : s.substring(0, s.length() - 1);


                // add form-encodes names and values, so OkHttp escapes them here. The user's
                // nickname comes from the locally stored user record.
                FormBody body = new FormBody.Builder()
                        .add("username", GreenDaoUtils.getInstance().unique().getNickname())
                        .add("sortlist", sortlist)
                        .add("text", feedbackInfo)
                        .add("phone", phoneNumber)
                        .add("images", img)
                        .build();

                // The user token and the form body are handed to HttpUtils.feedback; the observer
                // below reacts to the single reply.
                HttpUtils
                        .feedback(GreenDaoUtils.getInstance().getUserToken(), body)
                        .subscribe(new ResourceObserver<BaseData<FeedbackResult>>() {
                            @Override
                            public void onNext(BaseData<FeedbackResult> feedbackResultBaseData) {
                                LogUtils.e(KEY, feedbackResultBaseData.toString());
                                // The server's message is shown whatever the result code, so
                                // failures reported by the server reach the user too.
                                Toast.makeText(mContext, feedbackResultBaseData.msg, Toast.LENGTH_SHORT).show();
                                // Only code 200 closes the screen. Any other code leaves the
                                // inputs in place so the user can correct them and resubmit.
                                if (feedbackResultBaseData.getCode() == 200) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport or parsing error is logged and its message is shown
                                // as a toast; the screen stays open for a retry.
                                LogUtils.e(e.getMessage());
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
        }
    }
}
