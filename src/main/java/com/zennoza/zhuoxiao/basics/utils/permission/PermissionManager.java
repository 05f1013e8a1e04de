/*
 * Keeps one shared manager that runs a granted or a denied callback for a permission request.
 * requestPermission either runs the granted callback at once, or stores both callbacks under the
 * request code and asks the system. The activity must then pass its result to
 * onRequestPermissionsResult, which takes the stored pair out and runs one callback depending on
 * the answers.
 */
package com.zennoza.zhuoxiao.basics.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runs an action once the given permissions are granted: at once when they already are, otherwise
 * after the user answers (the activity hands the answer on through onRequestPermissionsResult).
 */
public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();

    /**
     * Callback pairs keyed by request code: index 0 runs on grant, index 1 on denial. A second
     * request with the same code before the answer replaces the earlier pair.
     */
    private final SparseArray<Runnable[]> pending = new SparseArray<>();

    public static PermissionManager getInstances() {
        return instance;
    }

    public void requestPermission(int requestCode, String[] permissions, Runnable onGranted, Runnable onDenied, Activity activity) {
        for (String permission : permissions) {
            // One missing permission is enough to ask for the whole array again, including those
            // already granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pending.put(requestCode, new Runnable[]{onGranted, onDenied});
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        if (onGranted != null) {
            onGranted.run();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Runnable[] actions = pending.get(requestCode);
        if (actions == null) {
            return;
        }
        pending.remove(requestCode);
        // An empty result array counts as denied. Otherwise every entry must be granted, so
        // {GRANTED, DENIED} runs actions[1].
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable action = granted ? actions[0] : actions[1];
        if (action != null) {
            action.run();
        }
    }
}
