/*
 * startWechatPay copies the server's WxPayResult fields into a PayReq and sends it through an API
 * registered with that result's app id. WeChat later starts this activity with the outcome, and
 * onCreate and onNewIntent pass the intent to the OpenSDK, which calls onResp. A pay response
 * opens PaymentSuccessfulActivity on success or shows a failure toast.
 */
package com.torsaria.cmyx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.app.api.Constants;
import com.torsaria.cmyx.order.settleAccounts.PaymentSuccessfulActivity;
import com.torsaria.cmyx.result.WxPayResult;

/**
 * WeChat pay: startWechatPay hands the server's prepay order to WeChat through the OpenSDK; WeChat
 * answers by starting this activity, which reads the answer (errCode 0 = paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /** Sends the pay request; false when WeChat did not take it. */
    public static boolean startWechatPay(WxPayResult wx) {
        // Built on the application context with no app id; registerApp then supplies the app id
        // from the pay result.
        IWXAPI api = WXAPIFactory.createWXAPI(CmyxApplication.getInstance(), null);
        api.registerApp(wx.getAppid());
        PayReq req = new PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.packageValue = wx.getPackageX();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.sign = wx.getSign();
        // sendReq only reports the hand-over; the payment outcome arrives later through onResp.
        return api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This instance uses Constants.WX_APP_ID rather than the app id from the pay result.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused for a new answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                startActivity(new Intent(this, PaymentSuccessfulActivity.class));
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes after every response, including responses of other types.
        finish();
    }
}
