package com.torsaria.cmyx.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.torsaria.cmyx.utils.code.ToastUtils;

/**
 * Hands text to an installed app through the system's share intent.
 */
public class PlatformUtil {
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /** Sends text to QQ's chat picker; a toast when QQ is not installed. */
    public static void shareQQ(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setComponent(new ComponentName(PACKAGE_QQ, "com.tencent.mobileqq.activity.JumpActivity"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showShort("您需要安装QQ客户端");
            return;
        }
        activity.startActivity(intent);
    }
}
