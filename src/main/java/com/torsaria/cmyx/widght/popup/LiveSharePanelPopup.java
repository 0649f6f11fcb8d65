/*
 * Shows a bottom share panel for a live broadcast and sends a fixed text to the WEIXIN or QQ
 * platform through ShareAction. The constructor builds the share text once from the ShareResult.
 * setEvent then fills the header with the cover image, avatar, name, view count and title, and
 * wires the two platform rows and cancel. Both share calls use one CustomShareListener, which
 * dismisses the panel on result, error and cancel. On a plain-text error it falls back to
 * PlatformUtil.shareQQ with the same text.
 */
package com.torsaria.cmyx.widght.popup;

import android.app.Activity;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ShareResult;
import com.torsaria.cmyx.utils.PlatformUtil;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.RoundedCornersTransformation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类描述: 直播分享板
 */

public class LiveSharePanelPopup extends BasePopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final ShareResult result;
    private final String text;
    private final CustomShareListener shareListener;

    public LiveSharePanelPopup(Activity context, ShareResult result) {
        super(context);
        activity = context;
        this.result = result;
        // Built once here, so later changes to the result are not seen. Name and invitation must
        // both be non-null, because concat throws on a null receiver or argument. The invitation
        // code is wrapped in ￥ signs between two rule lines.
        this.text = result.getName().concat("正在直播,快来看!\n复.制这段信息后打开乐淘商城即可看见")
                .concat("\n——————————————\n").concat("￥")
                .concat(result.getInvitation()).concat("￥\n")
                .concat("——————————————");
        // An inner-class instance, so its callbacks can call this popup's dismiss.
        shareListener = new CustomShareListener(context);
        setPopupGravity(Gravity.BOTTOM);
        setEvent();
    }

    private void setEvent() {
        ImageView bgImage = (ImageView) findViewById(R.id.bgImageMask);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        TextView liveName = (TextView) findViewById(R.id.liveName);
        TextView liveViews = (TextView) findViewById(R.id.liveViews);
        TextView demandName = (TextView) findViewById(R.id.demandName);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout);
        LinearLayout qqLayout = (LinearLayout) findViewById(R.id.qqLayout);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        cancel.setOnClickListener(this);
        MultiTransformation multiTransformation;
        RoundedCornersTransformation topLeftTransformation =
                new RoundedCornersTransformation(SizeUtils.dp2px(10), 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
        RoundedCornersTransformation topRightTransformation =
                new RoundedCornersTransformation(SizeUtils.dp2px(10), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT);

        // Centre-crops first, then rounds only the top-left and top-right corners by 10 dp,
        // leaving the image's bottom corners square.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), topLeftTransformation, topRightTransformation);
        Glide.with(activity).load(result.getPicture()).apply(RequestOptions.bitmapTransform(multiTransformation)).into(bgImage);
        final View maskView = findViewById(R.id.maskView);
        final int radius = SizeUtils.dp2px(10);
        // Outline clipping needs API 21. On older versions the mask is drawn unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maskView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle extends radius pixels below the view, which pushes its lower
                    // rounded corners out of the visible area, so clipping rounds only the top
                    // corners. For a 200 px tall view, the outline runs to 200 plus radius.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                }
            });
            maskView.setClipToOutline(true);
        }
        GlideImageLoding.create().loadHeadPortrait(activity, result.getAvatar(), avatar);
        liveName.setText(result.getName());
        // For example, 1200 views becomes "1200观看".
        liveViews.setText(String.valueOf(result.getViews()).concat("观看"));
        demandName.setText(result.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechatLayout:
                // Both platforms receive only the text built in the constructor.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(text)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.qqLayout:
                //使用友盟分享
                new UMImage(activity, result.getPicture());
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .withText(text)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * 自定义回调
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * Toasts go through this weak reference, so a pending share callback does not hold the
         * activity reachable.
         */
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /** The toast is skipped once the activity has been collected. */
        private void showToast(String text) {
            Activity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();
            //微信收藏-SHARE_MEDIA.WEIXIN_FAVORITE
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                // The favorite platform is matched by its enum name. It is the only result here
                // that produces a toast.
                showToast(platform + " 收藏成功啦");
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE
                ) {
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismiss();
            // The fallback runs only when the platform is outside the listed group and the error
            // message is exactly the one saying the platform does not accept plain-text shares.
            // Any other error just closes the panel.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE
                    && "该平台不支持纯文本分享".equals(t.getMessage())) {
                PlatformUtil.shareQQ(activity,  text);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismiss();
            // The toast text is the platform's string form followed by the cancel message.
            showToast(platform + " 分享取消了");
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.live_sharepanel_popup);
    }
}
