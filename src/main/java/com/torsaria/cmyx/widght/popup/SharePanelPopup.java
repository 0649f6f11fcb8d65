/*
 * Shows a bottom-anchored panel whose non-scrolling four-column grid is built from the UMMenus
 * list. Tapping a cell builds a UMWeb link from getUrl and sends it through a Umeng ShareAction to
 * the platform named by the menu's show word. The type fixed at construction drives the flow: type
 * 1 shares a goods page with a thumbnail, other types share a fixed download link. The
 * LOCAL_PICTURE cell instead renders an offscreen card with a QR code of the url, saves it to the
 * gallery and opens ShareWeChatPopup. Setters must run before a cell is tapped, since the click
 * handler reads them then.
 */
package com.torsaria.cmyx.widght.popup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.model.rts.UMMenus;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SharePanelPopup extends BasePopupWindow {
    private static final String TAG = "SharePanelPopup";
    /**
     * Serves as the context for the grid, the share actions, the permission checks and inflating
     * the picture card.
     */
    private final Activity activity;
    private RecyclerView recyclerView;
    /**
     * Backs the grid adapter, so a click position indexes straight into this list.
     */
    private final ArrayList<UMMenus> umMenus;
    private TextView cancel;
    /**
     * Created and shown only on the first generateLocalPicture call; later calls reuse this
     * instance without showing it again, though the Glide callbacks still dismiss it.
     */
    private LodingPopup lodingPopup;
    /**
     * Replaced on every grid tap; the WeChat popup's share button uses whichever instance is
     * current when it is clicked.
     */
    private CustomShareListener mShareListener;
    /**
     * inflate holds the last rendered picture card; the delayed runnable captures this field, not
     * a local copy.
     */
    private View cutOff, inflate;
    private String image, content, price;

    /**
     * Turns Umeng share callbacks into short toasts, holding the activity weakly so that a pending
     * callback does not keep it alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        /** The toast is skipped once the activity has been collected. */
        private void showToast(String text) {
            Activity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            // Matches on the enum name string; only the WeChat favourite result produces a success
            // toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                showToast(platform + " 收藏成功啦");
            } else {
                if (platform != com.umeng.socialize.bean.SHARE_MEDIA.MORE && platform != com.umeng.socialize.bean.SHARE_MEDIA.SMS
                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.EMAIL && platform != com.umeng.socialize.bean.SHARE_MEDIA.FLICKR
                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.FOURSQUARE && platform != com.umeng.socialize.bean.SHARE_MEDIA.TUMBLR
                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.POCKET && platform != com.umeng.socialize.bean.SHARE_MEDIA.PINTEREST

                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.INSTAGRAM
                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.GOOGLEPLUS && platform != com.umeng.socialize.bean.SHARE_MEDIA.YNOTE
                        && platform != com.umeng.socialize.bean.SHARE_MEDIA.EVERNOTE) {
                }
            }

        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            // A failure toast is shown for every platform except the twelve listed here.
            if (platform != com.umeng.socialize.bean.SHARE_MEDIA.MORE && platform != com.umeng.socialize.bean.SHARE_MEDIA.SMS
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.EMAIL && platform != com.umeng.socialize.bean.SHARE_MEDIA.FLICKR
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.FOURSQUARE && platform != com.umeng.socialize.bean.SHARE_MEDIA.TUMBLR
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.POCKET && platform != com.umeng.socialize.bean.SHARE_MEDIA.PINTEREST

                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.INSTAGRAM
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.GOOGLEPLUS && platform != com.umeng.socialize.bean.SHARE_MEDIA.YNOTE
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.EVERNOTE) {
                showToast(platform + " 分享失败啦");

            }
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            // Unlike onError, cancellation is reported for every platform with no exclusion list.
            showToast(platform + " 分享取消了");

        }
    }

    /**
     * Chainable setter; content becomes the web title for type 1, the text on the picture card,
     * and the text of the WeChat image share.
     */
    public SharePanelPopup setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Loaded as the UMImage thumbnail for type 1 and by Glide into the picture card.
     */
    public SharePanelPopup setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * Shown only on the picture card.
     */
    public SharePanelPopup setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * 1 means a goods share with colour icons, a thumbnail and a goods URL; any other value gives
     * gray icons and the download link, and 2 also reveals the cut-off view.
     */
    private final int type;
    /**
     * Both default to 0, so an unset goods id ends up in the URL as gid=0&mid=0.
     */
    private int gid = 0, mid = 0;
    /**
     * Rewritten by every getUrl call; the LOCAL_PICTURE branch reads this field, which the same
     * tap has just refreshed.
     */
    private String url = "";
    private ImageView imageView;
    /**
     * When 1, the logged-in user's id is appended to the goods URL as pid.
     */
    private int shareType = 0;

    /**
     * umMenus and type are assigned before findbyid because the adapter and the click handler it
     * creates read them.
     */
    public SharePanelPopup(final Activity activity, ArrayList<UMMenus> umMenus, int type, int shareType) {
        super(activity);
        this.activity = activity;
        this.umMenus = umMenus;
        this.type = type;
        this.shareType = shareType;
        setPopupGravity(Gravity.BOTTOM);

        findbyid();

        // Types other than 2 keep whatever visibility the layout gives the cut-off view.
        if (type == 2) {
            cutOff.setVisibility(View.VISIBLE);
        }
    }

    private void findbyid() {
        recyclerView = findViewById(R.id.recyclerView);
        cancel = findViewById(R.id.cancel);
        cutOff = findViewById(R.id.cut_off);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Vertical scrolling is off, so rows that do not fit the panel cannot be scrolled to; for
        // example, 6 menus lay out as a row of 4 and a row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        GridMenuAdapter adapter = new GridMenuAdapter(R.layout.item_um_menus, umMenus);
        recyclerView.setAdapter(adapter);
        // Every tap makes a fresh listener and calls getUrl first, which also updates the url
        // field that LOCAL_PICTURE passes on.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mShareListener = new CustomShareListener(activity);
            UMWeb web = new UMWeb(getUrl());
            if (type == 1) {
                web.setThumb(new UMImage(activity, image));  //缩略图
                web.setTitle(content);//标题
                web.setDescription("请查看商品详情");//描述
            } else {
                web.setTitle("乐购商城");//标题
                web.setDescription("请点击链接下载乐购商城");//描述
            }

            // A show word that matches none of these cases does nothing; the first four cases all
            // share the same web link, differing only in the SHARE_MEDIA target.
            switch (umMenus.get(position).getmShowWord()) {
                case "WEIXIN":
                    new ShareAction(activity)
                            .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(mShareListener)
                            .share();
                    break;
                case "QQ":
                    new ShareAction(activity)
                            .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(mShareListener)
                            .share();
                    break;
                case "WEIXIN_CIRCLE":
                    new ShareAction(activity)
                            .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(mShareListener)
                            .share();
                    break;
                case "QZONE":
                    new ShareAction(activity)
                            .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(mShareListener)
                            .share();
                    break;
                // On API 23 and up without write-storage permission, the tap only requests
                // permission and returns, so the user must tap again after granting; API 26 and up
                // goes through checkPermission, while 23 to 25 use ActivityCompat.
                case "LOCAL_PICTURE":
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                checkPermission();
                            } else {
                                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                            }
                            return;
                        } else {
                            generateLocalPicture(url);
                        }
                    } else {
                        // Below API 23, storage permission is granted at install time, so the card
                        // is generated at once.
                        generateLocalPicture(url);
                    }
                    break;

            }
        });
    }

    /**
     * Example: base H, gid 5, mid 7, shareType 1 and user id 42 give
     * H?gid=5&mid=7&pid=42#/HelloWorld; the fragment goes last so the query stays in front of the
     * '#'. Also stores the result in the url field.
     */
    public String getUrl() {
        if (type == 1) {
            url = CmyxUtils.getInstance().getH5Url() + "?gid=" + gid + "&mid=" + mid;
            if (shareType == 1) {
                // Needs a stored user record from GreenDaoUtils whenever shareType is 1.
                int userid = GreenDaoUtils.getInstance().unique().getUserid();
                url += ("&pid=" + userid);
            }
            url += "#/HelloWorld";
        } else {
            url = "http://store.legou.example/index/index/download";
        }
        return url;
    }

    /**
     * Both permission request paths use request code 1, so the activity's result handler sees the
     * same code either way.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * isGranted turns false if either storage permission is missing; the request is sent and the
     * method returns at once, with the answer arriving in the activity's permission result
     * callback.
     */
    public void checkPermission() {
        boolean isGranted = true;

        if (Build.VERSION.SDK_INT >= 23) {     //如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            Log.i("cbs", "isGranted == " + isGranted);
            if (!isGranted) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, REQUEST_PERMISSION_CODE);
            }
        }
    }

    /***
     * 生成本地图片
     * @param qrContent  参数：二维码内容
     */
    public void generateLocalPicture(String qrContent) {
        // Inflated with no parent and never attached; it exists only to be drawn into a bitmap.
        inflate = (LinearLayout) View.inflate(activity, R.layout.view_share_local_picture, null);
        imageView = inflate.findViewById(com.daasuu.bl.R.id.image);
        TextView textView = inflate.findViewById(R.id.content);
        TextView textView1 = inflate.findViewById(R.id.price);
        ImageView imageView1 = inflate.findViewById(R.id.qrCode);
        textView.setText(content);
        textView1.setText(price);

        // An empty qrContent only skips the QR code; the image load, save and WeChat popup still
        // go ahead.
        if (TextUtils.isEmpty(qrContent)) {
            Toast.makeText(activity, "数据不能为空！！！", Toast.LENGTH_SHORT).show();
        } else {
            //根据字符串生成二维码图片并显示在界面上，大小取商品图片控件的宽高
            // The view is never laid out, so the size comes from its layout parameters.
            Bitmap qrCodeBitmap = CmyxUtils.getInstance().Create2DCode(qrContent, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
            // A null bitmap leaves the QR view as the layout defines it.
            if (qrCodeBitmap != null) {
                imageView1.setImageBitmap(qrCodeBitmap);
            }
        }

        // The listener is called before the target; both callbacks return false so Glide still
        // applies the error drawable or the loaded bitmap to the target.
        Glide.with(activity)
                .asBitmap()
                .load(image)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.d(TAG, "图片加载失败-->listener:onException");
                        ToastUtils.showShort("图片加载失败");
                        // Posted so it runs after lodingPopup is assigned, even on a synchronous failure.
                        new Handler().post(() -> lodingPopup.dismiss());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d(TAG, "图片加载成功-->listener:onResourceReady(" + resource.getWidth() + ":" + resource.getHeight() + ")");
                        // The 1500 ms delay lets setResource put the rounded bitmap on the card
                        // before the card is captured.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissed first, so the loading popup goes away whether or not
                                // the save succeeds.
                                lodingPopup.dismiss();

                                CmyxUtils instance = CmyxUtils.getInstance();
                                Bitmap viewBitmap = instance.convertViewToBitmap(inflate);
                                File file = instance.saveBmp2Gallery(activity, viewBitmap);
                                // On a failed save the panel stays open and no WeChat popup
                                // appears.
                                if (file == null) {
                                    ToastUtils.showShort("保存失败");
                                    return;
                                }
                                ToastUtils.showShort("保存成功");
                                // The panel closes before the WeChat popup opens; ShareWeChatPopup
                                // already shows itself in its constructor.
                                dismiss();
                                ShareWeChatPopup shareWeChatPopup = new ShareWeChatPopup(activity);
                                shareWeChatPopup.share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sends the text together with the saved file, using the
                                        // listener from the most recent grid tap.
                                        new ShareAction(activity)
                                                .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                                .withText(content)
                                                .withMedia(new UMImage(activity, file))
                                                .setCallback(mShareListener)
                                                .share();
                                    }
                                });
                                shareWeChatPopup.showPopupWindow(Gravity.CENTER);
                            }
                        }, 1500);

                        return false;
                    }

                })
                .placeholder(R.drawable.chrysanthemum)
                .fallback(R.drawable.load_chrysanthemum).error(R.drawable.failed_load)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        // Keeps the image rectangular with 8 dp corners converted to pixels.
                        circularBitmapDrawable.setCircular(false);
                        circularBitmapDrawable.setCornerRadius(SizeUtils.dp2px(8));
                        imageView.setImageDrawable(circularBitmapDrawable);

                    }
                });
        // Shown after the Glide request has started; the posted dismiss in onLoadFailed covers a
        // failure that fires before this point.
        if (lodingPopup == null) {
            lodingPopup = new LodingPopup(activity);
            lodingPopup.showPopupWindow(Gravity.CENTER);
        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_panel);
    }

    public SharePanelPopup setTitle(String title) {

        return this;
    }

    /**
     * gid and mid are read only when a tap calls getUrl, so they can be set any time before that.
     */
    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * An inner class, so it reads the panel's type: colour icons for type 1 and gray icons
     * otherwise.
     */
    private class GridMenuAdapter extends BaseQuickAdapter<UMMenus, BaseViewHolder> {

        GridMenuAdapter(int layoutResId, List<UMMenus> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UMMenus item) {
            if (type == 1) {
                GlideEngineLoging.createGlideEngine().loadResImage(getContext(),
                        item.getmIcon(),
                        helper.getView(R.id.icon));

            } else {
                GlideEngineLoging.createGlideEngine().loadResImage(getContext(),
                        item.getmGrayIcon(),
                        helper.getView(R.id.icon));
            }
            // The label comes from the keyword, while clicks switch on the separate show word.
            helper.setText(R.id.word, item.getmKeyword());
        }

    }
}
