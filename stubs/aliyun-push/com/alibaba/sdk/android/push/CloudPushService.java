// Stand-in for Aliyun push's CloudPushService (not served by the registry): registering gives
// the device an id kept in the app's preferences; nothing is ever delivered.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private String deviceId = "";

    public void register(Context context, CommonCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", deviceId).apply();
        }
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return deviceId;
    }
}
