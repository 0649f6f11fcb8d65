/*
 * Prepares a broadcast from a setup screen. It lays out the header below the status bar and shows
 * the avatar passed in the intent. When start is pressed, it branches on the character extra. Role
 * 3 opens HostLivePushActivity at once. Other roles first fetch the live page from the server:
 * role 2 moves on to pushing only when the demand is non-empty, and any other role sees the
 * server's anchor avatar and a MerchantPopup built from the result. The character field is set
 * once in onCreate and read by both the click handler and the network callback.
 */
package com.torsaria.cmyx.livebroadcast;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.AnchorBean;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.LivePageResult;
import com.torsaria.cmyx.utils.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.helper.ViewGroupHelper;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.MerchantPopup;

import io.reactivex.observers.ResourceObserver;

/**
 * 准备开播界面
 */
public class PrepareLiveStreamingActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout relativeLayout;

    private ImageView closed;

    private CircleImageView anchor;

    private FrameLayout headPortraitLayout;

    /**我是主播或者我是商户 的主播传1，我是商户传2，我是代言人传3*/
    private int character;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The height is read here and applied below as a top margin to the header and the close
        // button, so they sit under the status bar that the next call makes transparent.
        int statusBarHeight = getStatusBarHeight(this);

        setContentView(R.layout.activity_prepare_live_streaming);

        // 设置透明
        StatusBarUtil.setTransparentForImageView(this, relativeLayout);

        // Must run before the two margin calls, which use headPortraitLayout and closed assigned
        // in initView.
        initView();

        ViewGroupHelper.setTopMargin(headPortraitLayout,statusBarHeight);

        ViewGroupHelper.setTopMargin(closed,statusBarHeight);

        Intent intent = getIntent();

        String avatar = intent.getStringExtra("avatar");

        // Defaults to 1 when the extra is absent; the value picks the branch in both onClick and
        // live_page.
        character = intent.getIntExtra("character", 1);

        // Without an avatar extra the layout's own image stays until live_page may replace it.
        if(avatar != null) {

            GlideImageLoding.create().loadHeadPortrait(mContext, avatar, anchor);
        }
    }

    /**
     * Requests the live page. A code of 200 with a non-null result branches on character; any
     * other code toasts the server message unless it is empty. Failures reach onError, which
     * toasts the exception message and logs it.
     */
    private void live_page(){

        HttpUtils.live_page()
                .subscribe(new ResourceObserver<BaseData<LivePageResult>>() {
                    @Override
                    public void onNext(BaseData<LivePageResult> data) {
                        if (data.getCode() == 200) {

                            LivePageResult livePageResult = data.getResult();
                            if(livePageResult != null) {
                                // Merchant path: pushing starts only when the demand is not empty,
                                // and finish() drops this screen so back does not return to it.
                                if (character == 2) {
                                    if (livePageResult.getDemand().isEmpty()) {

                                        ToastUtils.showShort("没有要开始直播的需求，请去后台开启");
                                    } else {
                                        Intent intent = new Intent(PrepareLiveStreamingActivity.this, HostLivePushActivity.class);
                                        intent.putExtra("character", 2);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    // Reached by every role except 2 (role 3 never calls
                                    // live_page); the server's avatar overwrites the one from the
                                    // intent, and the popup receives the whole result.
                                    AnchorBean anchorBean = livePageResult.getAnchor();
                                    GlideImageLoding.create().loadHeadPortrait(mContext, anchorBean.getAvatar(), anchor);
                                    livePageResult.getDemand();
                                    MerchantPopup merchantPopup = new MerchantPopup(PrepareLiveStreamingActivity.this, livePageResult);
                                    merchantPopup.showPopupWindow();
                                }
                            }

                        } else {

                            String massage = data.getMsg();
                            if (!StringUtils.isEmpty(massage)) {
                                ToastUtils.showShort(massage);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        Log.e("live_page", "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView(){

        relativeLayout = findViewById(R.id.top);

        anchor = findViewById(R.id.anchor);

        headPortraitLayout = findViewById(R.id.headPortraitLayout);

        anchor.setOnClickListener(this);

        closed= findViewById(R.id.closed);

        closed.setOnClickListener(this);

        TextView beginButton =findViewById(R.id.beginButton);

        beginButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.closed:

                finish();

                break;

            case R.id.beginButton:


                // Role 3 skips the server check and passes its role straight to the push screen;
                // all other roles go through live_page first.
                if(character == 3) {

                    Intent intent = new Intent(PrepareLiveStreamingActivity.this, HostLivePushActivity.class);

                    intent.putExtra("character", character);

                    startActivity(intent);

                    finish();

                }else {

                    live_page();
                }

                break;

            default:break;
        }
    }
}
