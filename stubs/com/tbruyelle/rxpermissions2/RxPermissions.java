package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import io.reactivex.Observable;

/**
 * Stands in for the RxPermissions library (no registry serves it): a permission request as an
 * RxJava Observable. It answers with the platform's state of the permissions, true when every one
 * is granted.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * The library asks the user for any permission not yet granted; this stub only reads the
     * current grants.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
