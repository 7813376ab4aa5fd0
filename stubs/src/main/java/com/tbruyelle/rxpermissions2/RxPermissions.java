// Stand-in for RxPermissions (rxjava 2): reports whether the permissions are granted (platform check);
// it does not ask the user.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String p : permissions) {
                    if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
            }
        });
    }
}
