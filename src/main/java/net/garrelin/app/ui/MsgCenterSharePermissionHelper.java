/*
 * Runs a share from MsgCenterActivity only once both storage permissions are held. With them it
 * shares at once. Without them it stores the share in a static pending listener, then either hands
 * that listener to the activity's rationale or asks the system with request code 2. The activity
 * passes its permission result to onStoragePermissionResult, which shares through the listener
 * when granted or reports the denial, then drops the listener.
 */
package net.garrelin.app.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import net.garrelin.app.entity.ShareInfo;
import net.garrelin.app.share.ShareListener;

/**
 * Handles the storage-permission flow for sharing from {@link MsgCenterActivity}.
 */
final class MsgCenterSharePermissionHelper {

    /**
     * verifyPermissions needs every result granted, so denying either one of the two counts as a
     * denial.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only one share can wait at a time; a second call before the result arrives replaces the
     * first, so only the latest share runs on grant.
     */
    private static permissions.dispatcher.GrantableRequest pendingListener;

    static void shareFromMsgCenter(MsgCenterActivity activity, ShareInfo shareInfo, ShareListener shareCallback) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.share(shareInfo, shareCallback);
        } else {
            pendingListener = new MsgCenterShareListener(activity, shareInfo, shareCallback);
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                activity.showStorageRationale(pendingListener);
            } else {
                // Request code 2 must match the case in onStoragePermissionResult and the
                // re-request in MsgCenterShareListener.proceed().
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
            }
        }
    }

    /**
     * Results with any other request code are ignored and leave the pending listener in place.
     */
    static void onStoragePermissionResult(MsgCenterActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingListener != null) {
                        pendingListener.grant();
                    }
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                // Cleared after both grant and denial, so a later result with code 2 cannot replay
                // this share.
                pendingListener = null;
                break;
        }
    }

    private static final class MsgCenterShareListener implements permissions.dispatcher.GrantableRequest {
        /**
         * Held weakly so the static pending listener does not keep a destroyed activity alive;
         * once it has been collected, proceed and grant do nothing.
         */
        private final WeakReference<MsgCenterActivity> activityRef;
        private final ShareInfo shareInfo;
        private final ShareListener shareCallback;

        private MsgCenterShareListener(MsgCenterActivity activity, ShareInfo shareInfo, ShareListener shareCallback) {
            this.activityRef = new WeakReference<>(activity);
            this.shareInfo = shareInfo;
            this.shareCallback = shareCallback;
        }

        // Asks for the permissions again.
        @Override
        public void proceed() {
            MsgCenterActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
            }
        }

        // Shares once the permissions are granted.
        @Override
        public void grant() {
            MsgCenterActivity activity = activityRef.get();
            if (activity != null) {
                activity.share(shareInfo, shareCallback);
            }
        }
    }
}
