/*
 * Gates the update download in VersionUpdateFragment behind the storage read and write
 * permissions. requestInstall starts the download at once when both permissions are held.
 * Otherwise it parks a callback in the static pendingCallback and asks for the permissions with
 * request code 1, going through showRationale first when the system says a rationale is due.
 * handlePermissionResult, fed from the fragment's onRequestPermissionsResult, either grants the
 * parked request or reports the denial. It then clears the callback, so each request serves a
 * single result.
 */
package net.garrelin.app.ui.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import net.garrelin.app.rest.model.Version;

final class UpdatePermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared by all callers, so a newer request overwrites an older one still waiting for its
     * result.
     */
    private static permissions.dispatcher.GrantableRequest pendingCallback;

    static void requestInstall(VersionUpdateFragment target, Version version) {
        if(permissions.dispatcher.PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
            target.startDownload(version);
        } else {
            pendingCallback = new WeakPermissionCallback(target, version);
            if(permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)){
                target.showRationale(pendingCallback);
            }
            else{
                target.requestPermissions(PERMISSIONS, 1);
            }
        }
    }

    static void handlePermissionResult(VersionUpdateFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Must match the request code passed to requestPermissions in requestInstall and in
            // proceed.
            case 1:
                if(permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)){
                    if(pendingCallback != null){
                        pendingCallback.grant();
                    }
                }
                else{
                    // After a denial, no rationale being due means the user chose never to be
                    // asked again.
                    if(!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)){
                        target.onStoragePermissionNeverAskAgain();
                    }
                    else{
                        target.onStoragePermissionDenied();
                    }
                }
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment weakly so the static field does not keep a destroyed fragment alive;
     * proceed and grant do nothing once the fragment is collected.
     */
    private static final class WeakPermissionCallback implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<VersionUpdateFragment> fragmentRef;
        private final Version version;

        private WeakPermissionCallback(VersionUpdateFragment fragment, Version version) {
            fragmentRef = new WeakReference<VersionUpdateFragment>(fragment);
            this.version = version;
        }

        @Override
        public void proceed() {
            VersionUpdateFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.requestPermissions(PERMISSIONS, 1);
            }
        }

        @Override
        public void grant() {
            VersionUpdateFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.startDownload(version);
            }
        }
    }
}
