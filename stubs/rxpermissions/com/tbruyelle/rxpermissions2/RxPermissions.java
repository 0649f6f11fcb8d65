// Stand-in for RxPermissions 0.10+ (not served by the registry): no system dialog here; each
// permission is answered with what the app has been granted (under Robolectric, what the test
// granted), and a refused one says whether the activity should explain why it is asked.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            answers.add(new Permission(name, granted, !granted && activity.shouldShowRequestPermissionRationale(name)));
        }
        return Observable.fromIterable(answers);
    }
}
