/*
 * Runs the streamer verification form, in which the user enters a name, ID number and phone
 * number, picks two ID card photos and, when character is 3, also a payment account and a 16:9
 * cover image. onCreate reads audit_status and character from the intent. It switches between the
 * submit and under-review layouts and, for status 3, calls http() to prefill the form from the
 * server. Picked images are stored as local paths in the shared result object. On submit, onClick
 * validates the form, submitCertification queues every local path in upLoadMap, getQnToken uploads
 * them with a fetched token, and submit() posts the final map. show() and dismiss() bracket this
 * flow with a blocking popup and a disabled button.
 */
package com.torsaria.cmyx.livebroadcast;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.login.PrivacyPolicyActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.AnchorInformation;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 主播认证
 */
public class HostAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to Log calls in this class.
     */
    String TAG = "HostAuthenticationActivity";
    /**
     * Busy popup shown while uploading and submitting; onCreate turns off outside-tap and
     * back-press dismissal, so only dismiss() closes it.
     */
    private GravityAnimationPopup popupAnimate;
    private TextView toolbarTitle;
    private EditText inputFullName, inputIDNumber, inputPhone, inputAliPayID;
    private ImageView nationalEmblem, 
            portrait;
    private Button authenticateButton;
    private CheckBox checkbox;
    /**
     * Created only the first time a submission has something to upload.
     */
    private UploadManager uploadManager;
    /**
     * Which image view the next picker result fills: 1 for the portrait side, 2 for the emblem
     * side, 3 for the live cover. It starts at -1 until a picker is opened.
     */
    private int op = -1;
    /**
     * Verification type from the intent, defaulting to 1, and overwritten by the server value in
     * http(). The value 1 picks the first title, and 3 adds the payment field and cover image to
     * the form, validation and request.
     */
    private int character;
    /**
     * Holds the three image references. Each is a local path after picking or a server value after
     * loading or uploading, and validation and submission read them from here.
     */
    private AnchorInformation result = new AnchorInformation();
    /**
     * Field name to local path for images still to upload. Insertion order is kept, and each value
     * is replaced by its upload key on success.
     */
    private LinkedHashMap<String, String> upLoadMap = new LinkedHashMap<>();
    /**
     * Successful uploads in the current submission, compared against the queue size to decide when
     * to call submit().
     */
    private int count = 0;
    private String fullName, iDNumber, phone, aliPayIDText;
    private LinearLayout checkLayout, submitLayout;
    private RelativeLayout aliIdLayout, liveCoverLayout;
    private TextView aliIdTip, liveCoverTip;
    private ImageView liveCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_host_authentication);
        initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this, getStatusBarHeight(this));
        initView();
        Intent intent = getIntent();
        // Any value other than 2 or 3, including the default 0, leaves both layouts at their
        // layout-file visibility.
        int status = intent.getIntExtra("audit_status", 0);//2 审核中  3 驳回
        character = intent.getIntExtra("character", 1);
        // Sets the title from the intent's character; http() calls it again because the server may
        // return a different character.
        setTitle();
        popupAnimate = new GravityAnimationPopup(this);
        popupAnimate.setOutSideDismiss(false);
        popupAnimate.setBackPressEnable(false);

        // Only type 3 shows the payment account row and the live cover picker with their tips;
        // every other type hides them.
        if (character == 3) {
            aliIdLayout.setVisibility(View.VISIBLE);
            aliIdTip.setVisibility(View.VISIBLE);

            liveCoverLayout.setVisibility(View.VISIBLE);
            liveCoverTip.setVisibility(View.VISIBLE);
        }else {
            aliIdLayout.setVisibility(View.GONE);
            aliIdTip.setVisibility(View.GONE);

            liveCoverLayout.setVisibility(View.GONE);
            liveCoverTip.setVisibility(View.GONE);
        }

        // Status 3 shows the submit form again and refills it with the previously sent data.
        // Status 2 shows only the under-review panel.
        if (status == 3) {//3.认证失败
            checkLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
            http();
        } else if (status == 2) {
            submitLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Type 1 gets the first title and every other value gets the second, so type 3 shares the
     * title of type 2.
     */
    private void setTitle() {
        if (character == 1){
            toolbarTitle.setText("专业主播认证");
        }else {
            toolbarTitle.setText("个人主播认证");
        }
    }

    /**
     * Loads the earlier submission and copies it into result and the form. The server's character
     * replaces the intent's value, so the extra fields are filled only when the server says type
     * 3.
     */
    private void http() {
        HttpUtils.get_information().subscribe(new ResourceObserver<BaseData<AnchorInformation>>() {
            @Override
            public void onNext( BaseData<AnchorInformation> tBaseData) {
                if (tBaseData.getCode() == 200) {
                    AnchorInformation res = tBaseData.getResult();
                    if (res != null) {
                        // Keeping the server object means unchanged images stay as server values,
                        // which later decides whether submitCertification needs to upload them.
                        result = tBaseData.getResult();

                        character = result.getCharacter();
                        inputFullName.setText(result.getUsername());
                        inputIDNumber.setText(result.getId_card());
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImage(
                                mContext,result.getId_card_positive(),portrait);
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImage(
                                mContext,result.getId_card_reverse(),nationalEmblem);
                        inputPhone.setText(result.getPhone());
                        // Visibility of the extra rows was set in onCreate from the intent value,
                        // so only their contents are filled here.
                        if (character == 3) {
                            inputAliPayID.setText(result.getAlipay());
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(
                                    mContext,result.getCover_picture(),liveCover);

                        }

                        setTitle();
                    }

                } else {
                    showError(tBaseData.getMsg());
                }
            }

            @Override
            public void onError( Throwable e) {
                showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Empty or null messages are dropped silently; anything else is logged and shown as a short
     * toast.
     */
    private void showError(String msg) {
        if (StringUtils.isEmpty(msg)) return;
        Log.e(TAG, "showError: " + msg);
        ToastUtils.showShort(msg);
    }

    private void initView() {
        ImageView closeTo_MainActivity = findViewById(R.id.closeTo_MainActivity);
        closeTo_MainActivity.setOnClickListener(this);
        // The toolbar title id comes from the picture library's resources, so the layout must
        // include a view with that id.
        toolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        ImageView menu = findViewById(R.id.menu);
        menu.setOnClickListener(this);
        inputFullName = findViewById(R.id.inputFullName);
        inputIDNumber = findViewById(R.id.inputIDNumber);
        ImageView identityExamples = findViewById(R.id.identityExamples);
        identityExamples.setOnClickListener(this);
        nationalEmblem = findViewById(R.id.nationalEmblem);
        nationalEmblem.setOnClickListener(this);
        portrait = findViewById(R.id.portrait);
        portrait.setOnClickListener(this);
        inputPhone = findViewById(R.id.inputPhone);
        authenticateButton = findViewById(R.id.authenticateButton);
        authenticateButton.setOnClickListener(this);

        TextView liveBroadcastProtocol = findViewById(R.id.liveBroadcastProtocol);
        liveBroadcastProtocol.setOnClickListener(this);
        TextView confirmAudit = findViewById(R.id.confirmAudit);
        confirmAudit.setOnClickListener(this);
        checkbox = findViewById(R.id.checkbox);

        checkLayout = findViewById(R.id.checkLayout);
        submitLayout = findViewById(R.id.submitLayout);
        // Placeholder title; onCreate replaces it through setTitle right after initView returns.
        toolbarTitle.setText("主播认证");

        inputAliPayID = findViewById(R.id.inputAliPayID);
        aliIdLayout = findViewById(R.id.aliIdLayout);
        aliIdTip = findViewById(R.id.aliIdTip);
        liveCoverLayout = findViewById(R.id.liveCoverLayout);
        liveCoverTip = findViewById(R.id.liveCoverTip);
        liveCover = findViewById(R.id.liveCover);
        liveCover.setOnClickListener(this);
    }

    @Override
    public void onClick( View v) {
        // All clickable views share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.confirmAudit://确认
                finishThisPage();
                break;
            // Each check shows a toast and breaks out on failure, so submitCertification runs only
            // when every earlier check has passed, in this order.
            case R.id.authenticateButton://前往认证
                fullName = inputFullName.getText().toString();
                if (StringUtils.isTrimEmpty(fullName)) {
                    ToastUtils.showShort("请输入您的真实姓名");
                    break;
                }
                // The name is kept only if it passes the helper's Chinese-character check; the
                // trimmed-empty test above catches blank input first.
                if (!RegexUtils.isZh(fullName)) {
                    ToastUtils.showShort("请检查您的名字是否正确");
                    break;
                }
                iDNumber = inputIDNumber.getText().toString();
                if (StringUtils.isTrimEmpty(iDNumber)) {
                    ToastUtils.showShort("请输入您的身份证号");
                    break;
                }
                if (!RegexUtils.isIDCard18Exact(iDNumber)) {
                    ToastUtils.showShort("请检查您的身份证号是否正确");
                    break;
                }
                // Images are checked through result rather than the image views, because only
                // picking or loading from the server stores a reference there.
                if (StringUtils.isEmpty(result.getId_card_positive())) {
                    ToastUtils.showShort("请上传身份证人像面");
                    break;
                }
                if (StringUtils.isEmpty(result.getId_card_reverse())) {
                    ToastUtils.showShort("请上传身份证国徽面");
                    break;
                }
                // Compares the stored strings, so choosing the same file for both sides, or a
                // server returning the same value twice, is rejected.
                if (result.getId_card_positive().equals(
                        result.getId_card_reverse()
                )) {
                    ToastUtils.showShort("身份证人像面与国徽面为同一张图片，请重新上传");
                    break;
                }
                // Only type 3 requires the payment account. This check is isEmpty and not
                // isTrimEmpty, so a value made only of spaces passes.
                if (character == 3){
                    aliPayIDText = inputAliPayID.getText().toString();
                    if (StringUtils.isEmpty(aliPayIDText)) {
                        ToastUtils.showShort("请填写您的支付宝号码");
                        break;
                    }
                }
                phone = inputPhone.getText().toString();
                if (StringUtils.isTrimEmpty(phone)) {
                    ToastUtils.showShort("请输入您的手机号");
                    break;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("请检查您的手机号是否正确");
                    break;
                }
                if (character == 3){
                    if (StringUtils.isEmpty(result.getCover_picture())) {
                        ToastUtils.showShort("请上传直播封面图");
                        break;
                    }
                }

                // The agreement checkbox is checked last, after all field errors have been
                // reported.
                if (!checkbox.isChecked()) {
                    ToastUtils.showShort("请先阅读《直播主播入驻协议》，只有同意此协议才能提交哦");
                    break;
                }
                submitCertification();
                break;

            case R.id.portrait:
                // op must be set before opening the picker, because onActivityResult uses it to
                // route the chosen image.
                op = 1;
                openPictureSelector();
                break;

            case R.id.nationalEmblem:
                op = 2;
                openPictureSelector();
                break;

            case R.id.liveCover:
                op = 3;

                // Same picker setup as openPictureSelector, including request code 188 and 16:9
                // cropping; only op differs.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//只选图片
                        .theme(R.style.picture_default_style)//主题样式设置
                        .imageEngine(GlidePicImageEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .selectionMode(PictureConfig.SINGLE )//单选模式
                        .isSingleDirectReturn(true)//PictureConfig.SINGLE下是否直接返回
                        .isCamera(true)//是否显示拍照按钮
                        .isPreviewImage(true)// 是否可预览图片
                        .isEnableCrop(true)// 是否裁剪
                        .withAspectRatio(16,9)
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .forResult(188);

                break;
            case R.id.closeTo_MainActivity://关闭
                finishThisPage();
                break;
            case R.id.menu:
                new MenuPopup(this).showPopupWindow(v);
                break;
            case R.id.liveBroadcastProtocol://《直播主播入驻协议》
                Intent goPrivacyPolicy = new Intent(mContext, PrivacyPolicyActivity.class);
                // The agreement page URL is the app's base URL for "v3/" with the agreement path
                // appended, and it is passed to the policy screen as the "url" extra.
                goPrivacyPolicy.putExtra("url", CmyxUtils.getInstance().getBaseUrl("v3/")+"v3/various/liveagreement");
                startActivity(goPrivacyPolicy);
                break;
            default:
                break;
        }

    }

    @Override
    protected boolean isCosumenBackKey() {
        finishThisPage();
        return true;
    }

    //跳转到 -> MainActivity
    private void finishThisPage() {
        Intent toMyFragmentR = new Intent(mContext, MainActivity.class);
        toMyFragmentR.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(toMyFragmentR);
        EventBus.getDefault().post(new PagerMsg(3));
    }

    /**
     * Splits the images into values to send as they are and local paths to upload first. It then
     * goes straight to submit() or to getQnToken().
     */
    private void submitCertification() {

        // Clearing the queue and counter lets a retry after a failed upload start from scratch,
        // rather than keep old entries or counts.
        upLoadMap.clear();
        count = 0;
        String positive = result.getId_card_positive();
        String reverse = result.getId_card_reverse();
        String coverPath = result.getCover_picture();
        if (!positive.startsWith("http://")) {
            upLoadMap.put("positive", positive);

        }
        if (!reverse.startsWith("http://")) {
            upLoadMap.put("obverse", reverse);

        }
        // The cover is queued only for type 3, so for other types the cover value in result is
        // never read here.
        if (character == 3){
            if (!coverPath.startsWith("http://")) {
                upLoadMap.put("cover_path", coverPath);

            }
        }

        // Example: a rejected submission reloaded with both ID images unchanged and no cover
        // needed leaves the queue empty, so the form is sent at once. Picking a new portrait image
        // adds one entry and takes the token route instead.
        if (upLoadMap.isEmpty()) {
            show();
            submit();
        } else {
            if (uploadManager == null) uploadManager = new UploadManager();
            getQnToken();
        }
    }

    /**
     * Fetches one upload token and starts an upload for every queued entry with it. The popup
     * opens on subscribe and stays open until the last upload triggers submit() or any failure
     * calls dismiss().
     */
    private void getQnToken() {
        HttpUtils.getQnToken().subscribe(new Observer<BaseData<QnTokenResult>>() {
            @Override
            public void onSubscribe( Disposable d) {
                show();
            }

            @Override
            public void onNext( BaseData<QnTokenResult> tBaseData) {
                if (tBaseData.getCode() == 200) {
                    QnTokenResult res = tBaseData.getResult();
                    // The queue size is captured before any upload starts, as the target that
                    // count must reach.
                    int upLengh = upLoadMap.size();
                    for (final Map.Entry<String, String> entry : upLoadMap.entrySet()) {
                        LogUtils.e("xavierEntry", entry.getValue(), entry.getValue(), res.getToken());
                        UploadManager uploadManager = new UploadManager();
                        // Each file is stored under a fresh random UUID key. That key, not the
                        // local path, is what gets written back into result.
                        uploadManager.put(entry.getValue(), UUID.randomUUID().toString(), res.getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                //response包含hash、key等信息，具体字段取决于上传策略的设置。
                                if (info.isOK()) {
                                    // On success the entry's field name decides which image in
                                    // result takes the new key.
                                    count++;
                                    entry.setValue(key);
                                    if (entry.getKey().equals("positive")) {
                                        result.setId_card_positive(key);
                                    }
                                    if (entry.getKey().equals("obverse")) {
                                        result.setId_card_reverse(key);
                                    }
                                    if (entry.getKey().equals("cover_path")) {
                                        result.setCover_picture(key);
                                    }
                                    // Example: with two queued images, the first success makes
                                    // count 1 and nothing more happens, and the second makes it 2,
                                    // which equals upLengh and triggers submit().
                                    if (count == upLengh) {
                                        submit();
                                    }
                                } else {
                                    Log.e("qiniu", "Upload Fail");
                                    ToastUtils.showLong("上传失败");
                                    dismiss();
                                }
                                Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                            }
                        }, null);
                    }
                } else {
                    ToastUtils.showShort(tBaseData.getMsg());
                    dismiss();
                }
            }

            @Override
            public void onError( Throwable e) {
                ToastUtils.showLong("上传失败");
                dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the request from the validated text fields and from the image values in result, which
     * are server values by now. type carries character, and alipay and cover_picture are added
     * only for type 3.
     */
    private void submit() {
        Map<String, Object> canshu = new HashMap<>();
        canshu.put("name", fullName);
        canshu.put("id_card", iDNumber);
        canshu.put("id_card_positive", result.getId_card_positive());
        canshu.put("id_card_reverse", result.getId_card_reverse());
        if (character == 3){
            canshu.put("alipay", aliPayIDText);
            canshu.put("cover_picture", result.getCover_picture());
        }
        canshu.put("phone", phone);
        canshu.put("type", character);
        // Only the keys are logged, not the values.
        for (Map.Entry<String, Object> map : canshu.entrySet()){
            Log.i(TAG, "submit: key = "+map.getKey());
        }
        HttpUtils.artificial_attest(canshu)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext( BaseData baseData) {
                        // On success the form is swapped for the under-review panel, the same view
                        // that status 2 shows on entry.
                        if (baseData.getCode() == 200) {
                            ToastUtils.showShort("提交成功");
                            submitLayout.setVisibility(View.GONE);
                            checkLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(baseData.getMsg());
                        }
                    }

                    // Both onError and onComplete call dismiss(), so the popup closes and the
                    // button comes back on either ending.
                    @Override
                    public void onError( Throwable e) {
                        ToastUtils.showShort("提交失败");
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dismiss();
                    }
                });

    }

    /**
     * Disables the submit button first so repeat taps cannot start a second submission. The popup
     * is shown only if it is not already showing, so the two callers cannot stack it.
     */
    private void show() {
        authenticateButton.setEnabled(false);
        if (popupAnimate != null && !popupAnimate.isShowing()) {
            popupAnimate.showPopupWindow();
        }
    }

    /**
     * runOnUiThread runs the body on the main thread, so this can be called from any callback. It
     * re-enables the button and closes the popup if it is showing.
     */
    private void dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authenticateButton.setEnabled(true);
                if (popupAnimate != null && popupAnimate.isShowing()) {
                    popupAnimate.dismiss();
                }
            }
        });

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                List<LocalMedia> selectPath;
                // A null intent, as when the picker is cancelled, returns early and leaves the
                // current image as it was.
                if (data != null) {
                    selectPath = PictureSelector.obtainMultipleResult(data);
                } else {
                    return;
                }
                if (selectPath != null && selectPath.size() > 0) {
                    LocalMedia localMedia = selectPath.get(0);
                    //获取原图路径，裁剪过则使用裁剪路径
                    final String path;
                    // android版本低于29（ Android Q）
                    if (Build.VERSION.SDK_INT < 29) {
                        path = localMedia.getPath();
                    } else {
                        // android版本高于或者等于29
                        path = localMedia.getAndroidQToPath();
                    }
                    Log.i(TAG, "onActivityResult: path = "+path);
                    // When the image was cropped, the cropped file is used instead of the original
                    // path.
                    if (localMedia.isCut()){
                        String cutPath = localMedia.getCutPath();
                        Log.i(TAG, "onActivityResult: cutPath = "+cutPath);
                        if (op == 1) {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, cutPath, portrait);
                            result.setId_card_positive(cutPath);
                        } else if (op == 2) {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, cutPath, nationalEmblem);
                            result.setId_card_reverse(cutPath);
                        } else {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, cutPath, liveCover);
                            result.setCover_picture(cutPath);
                        }
                    }else {
                        if (op == 1) {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, path, portrait);
                            result.setId_card_positive(path);
                        } else if (op == 2) {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, path, nationalEmblem);
                            result.setId_card_reverse(path);
                        } else {
                            GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, path, liveCover);
                            result.setCover_picture(path);
                        }
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the single-image picker with camera, preview and 16:9 freely draggable cropping for
     * the two ID card sides. The result comes back through onActivityResult with code 188.
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//只选图片
                .theme(R.style.picture_default_style)//主题样式设置
                .imageEngine(GlidePicImageEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE )//单选模式
                .isSingleDirectReturn(true)//PictureConfig.SINGLE下是否直接返回
                .isCamera(true)//是否显示拍照按钮
                .isPreviewImage(true)// 是否可预览图片
                .isEnableCrop(true)// 是否裁剪
                .withAspectRatio(16,9)//长宽比例 ：16,9;
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)//是否显示裁剪边框
                .showCropGrid(true)//是否显示裁剪矩阵
                .forResult(188);
    }


}
