package net.garrelin.app.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Handles the call-phone permission flow for {@link ContactCustomerServiceActivity}.
 */
final class CallPermissionHelper {

    private static final String[] CALL_PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE
    };

    /**
     * Static so the listener outlives the request until its result arrives. It holds the activity
     * only weakly, so this field never keeps a finished activity alive.
     */
    private static permissions.dispatcher.GrantableRequest pendingListener;

    static void callCustomerService(ContactCustomerServiceActivity activity, String phone) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, CALL_PERMISSIONS)) {
            activity.dialPhone(phone);
        } else {
            // Stored before either branch, so both the rationale path and the direct request can
            // end in pendingListener.grant().
            pendingListener = new CallPermissionListener(activity, phone);
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, CALL_PERMISSIONS)) {
                activity.onPermissionRequest(pendingListener);
            } else {
                // Request code 0 must match the case in onCallPermissionResult and the re-request
                // in CallPermissionListener.proceed().
                ActivityCompat.requestPermissions(activity, CALL_PERMISSIONS, 0);
            }
        }
    }

    static void onCallPermissionResult(ContactCustomerServiceActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingListener != null) {
                        pendingListener.grant();
                    }
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, CALL_PERMISSIONS)) {
                        // Permission denied with checking "Do not ask again".
                        activity.onCallNeverAskAgain();
                    } else {
                        // Permission denied without checking "Do not ask again".
                        activity.onCallPermissionDenied();
                    }
                }
                // Cleared after every code-0 result, granted or not, so a later grant cannot place
                // an old call. Other request codes leave it untouched.
                pendingListener = null;
                break;
        }
    }

    /**
     * Keeps the phone number until the user answers. Both callbacks do nothing once the activity
     * has been collected.
     */
    private static final class CallPermissionListener implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<ContactCustomerServiceActivity> activityRef;
        private final String phoneNumber;

        private CallPermissionListener(ContactCustomerServiceActivity activity, String phoneNumber) {
            this.activityRef = new WeakReference<>(activity);
            this.phoneNumber = phoneNumber;
        }

        // Asks for the permission again.
        @Override
        public void proceed() {
            ContactCustomerServiceActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, CALL_PERMISSIONS, 0);
            }
        }

        // Places the call once the permission is granted.
        @Override
        public void grant() {
            ContactCustomerServiceActivity activity = activityRef.get();
            if (activity != null) {
                activity.dialPhone(phoneNumber);
            }
        }
    }
}
