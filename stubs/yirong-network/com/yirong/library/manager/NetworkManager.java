// Stand-in for com.yirong.library's NetworkManager (not served by the registry): while observers
// are registered it listens for connectivity changes and calls each observer's @NetworkListener
// methods whose type is "AUTO", the new network type, or any type when the network is lost.
package com.yirong.library.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.yirong.library.annotation.NetworkListener;
import com.yirong.library.utils.NetWorkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    private static final NetworkManager DEFAULT = new NetworkManager();
    private final List<Object> observers = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            post(NetWorkUtils.getNetType());
        }
    };

    public static NetworkManager getDefault() {
        return DEFAULT;
    }

    public void registerObserver(Object observer) {
        if (observers.isEmpty()) {
            Utils.getApp().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(Object observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            Utils.getApp().unregisterReceiver(receiver);
        }
    }

    private void post(String netType) {
        for (Object observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getMethods()) {
                NetworkListener listener = method.getAnnotation(NetworkListener.class);
                if (listener == null || method.getParameterTypes().length != 1 || method.getParameterTypes()[0] != String.class) {
                    continue;
                }
                String type = listener.type();
                if (type.equals("AUTO") || type.equals(netType) || netType.equals("NONE")) {
                    try {
                        method.invoke(observer, netType);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
