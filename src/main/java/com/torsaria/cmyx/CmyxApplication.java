package com.torsaria.cmyx;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.Utils;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.widght.skin.CustomSDCardLoader;
import com.umeng.commonsdk.UMConfigure;

import skin.support.SkinCompatManager;
import timber.log.Timber;

/**
 * The application: holds the statics the screens and the HTTP headers read, and prepares what
 * the first screens read at once (the user row, Timber, the skin manager).
 */
public class CmyxApplication extends Application {

    public static Context appContext;
    private static CmyxApplication instance;
    /** Sent as the form field "identifies": the push channel's device id once it has registered. */
    public static String deviceId = "";
    public static String version = BuildConfig.VERSION_NAME;
    public static String model = Build.MODEL;
    public static String phoneModel = Build.BRAND + " " + Build.MODEL;
    /** Run-once flags for the Umeng and push set-up that the mine and login screens do. */
    public static boolean initYm;
    public static boolean initCloud;

    public static CmyxApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Utils.init(this);
        Timber.plant(new Timber.DebugTree());
        GreenDaoUtils.init(this);
        GreenDaoUtils.getInstance().initializationTable();
        SkinCompatManager.withoutActivity(this).addStrategy(new CustomSDCardLoader());
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng");
    }

    /**
     * 初始化云推送通道
     */
    public void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                deviceId = pushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("initCloudChannel", errorCode + " " + errorMessage);
            }
        });
    }
}
