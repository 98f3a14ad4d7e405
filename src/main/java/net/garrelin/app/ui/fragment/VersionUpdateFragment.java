/*
 * Shows an app update dialog described by a serialized Version, downloads the update file and
 * hands it to the package installer. The dialog shows a title and up to three description lines.
 * Its action buttons go through UpdatePermissionHelper, which calls back startDownload once the
 * storage permissions are held. startDownload passes the URL to FileDownloader with this fragment
 * as listener and then dismisses the dialog. The later progress and completion callbacks therefore
 * use the application context captured in onAttach to post a progress notification and, once the
 * download is complete, launch the installer. A type 2 version makes the dialog non-cancelable.
 */
package net.garrelin.app.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.FileDownloader;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.Version;

public class VersionUpdateFragment extends DialogFragment implements View.OnClickListener, FileDownloader.DownloadListener {
    public static final String TAG = VersionUpdateFragment.class.getSimpleName();

    private View dialogView;
    /**
     * Download callbacks arrive after the dialog is dismissed, when getActivity may be null, so
     * notifications and the install intent use this context instead.
     */
    private Context appContext;

    /**
     * Path of the finished download, set in onComplete before the final notification is built;
     * updateNotification needs it to attach the install intent at 100%.
     */
    String apkPath;

    public static VersionUpdateFragment newInstance(Version version) {
        VersionUpdateFragment fragment = new VersionUpdateFragment();
        Bundle data = new Bundle();
        data.putSerializable("version", version);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs here,
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = inflater.inflate(R.layout.dialog_version_update, container, false);

        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three description rows and the action area start hidden and are shown below only as
        // far as the Version supplies content; with no Version, no title text and no buttons
        // appear.
        TextView updateText = (TextView) getView().findViewById(R.id.update_title_text);
        TextView updateDescText1 = (TextView) getView().findViewById(R.id.update_desc_text_1);
        TextView updateDescText2 = (TextView) getView().findViewById(R.id.update_desc_text_2);
        TextView updateDescText3 = (TextView) getView().findViewById(R.id.update_desc_text_3);
        ((View)updateDescText1.getParent()).setVisibility(View.GONE);
        ((View)updateDescText2.getParent()).setVisibility(View.GONE);
        ((View)updateDescText3.getParent()).setVisibility(View.GONE);

        ViewAnimator actionAnimator = (ViewAnimator)getView().findViewById(R.id.action_animator);
        actionAnimator.setVisibility(View.GONE);

        Button updateLaterBtn = (Button) getView().findViewById(R.id.update_later_btn);
        Button installNowBtn = (Button) getView().findViewById(R.id.install_now_btn);
        Button updateNowBtn = (Button) getView().findViewById(R.id.update_now_btn);

        updateLaterBtn.setOnClickListener(this);
        installNowBtn.setOnClickListener(this);
        updateNowBtn.setOnClickListener(this);

        Version version = getVersion();
        if(version != null) {
            updateText.setText(version.title);
            List<String> versionDesc = version.versionDesc;


            // At most three entries are shown; extra entries are ignored, and a one-entry list
            // shows only the first row.
            if(versionDesc != null) {
                if(versionDesc.size() > 0) {
                    updateDescText1.setText(versionDesc.get(0));
                    ((View)updateDescText1.getParent()).setVisibility(View.VISIBLE);
                }
                if(versionDesc.size() > 1) {
                    updateDescText2.setText(versionDesc.get(1));
                    ((View)updateDescText2.getParent()).setVisibility(View.VISIBLE);
                }
                if(versionDesc.size() > 2) {
                    updateDescText3.setText(versionDesc.get(2));
                    ((View)updateDescText3.getParent()).setVisibility(View.VISIBLE);
                }
            }
            // Type 1 shows the first action layout and stays cancelable; type 2 shows the second
            // and blocks back and outside cancel; any other type leaves the animator on its
            // current child.
            if(version.type == 1) {
                actionAnimator.setDisplayedChild(0);
            } else if(version.type == 2) {
                setCancelable(false);
                actionAnimator.setDisplayedChild(1);
            }

            actionAnimator.setVisibility(View.VISIBLE);
        }
    }

    private Version getVersion() {
        Bundle data = getArguments();
        if(data != null) {
            return (Version) data.getSerializable("version");
        } else {
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final View decorView = window.getDecorView();
        // Touches that no child view consumes reach the decor view; on release the dialog closes
        // when it is cancelable, and returning true consumes every such touch.
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A forced update (type 2) is not cancelable and stays.
                if(event.getAction() == MotionEvent.ACTION_UP && isCancelable()) {
                    dismiss();
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Clicks do nothing without a Version; the install and update buttons take the same
        // permission-checked download path.
        Version version = getVersion();
        if(version != null) {
            switch (v.getId()) {
                case R.id.update_later_btn:
                {
                    dismiss();

                }
                break;
                case R.id.install_now_btn:
                case R.id.update_now_btn:
                {
                    UpdatePermissionHelper.requestInstall(this, version);
                }
                break;
            }
        }
    }

    /**
     * On success the download continues in FileDownloader with this fragment as listener, and the
     * dialog is dismissed with state loss allowed, since this also runs from the permission result
     * callback.
     */
    public void startDownload(Version version){
        try {
            FileDownloader.getInstance().download(getActivity(), version.url, this);
        } catch (IOException e) {
            e.printStackTrace();
            // The dialog stays, so the update can be tried again.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Calls proceed at once without any extra UI, which asks for the permissions through
     * WeakPermissionCallback.
     */
    public void showRationale(permissions.dispatcher.PermissionRequest request) {
        request.proceed();
    }

    /**
     * Reports the denial by toast and closes the dialog; no download starts.
     */
    public void onStoragePermissionDenied() {
        Toast.makeText(getActivity(), R.string.update_permission_storage_denied, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    /**
     * Same as a plain denial but with its own message; a later attempt skips the system dialog and
     * lands here again.
     */
    public void onStoragePermissionNeverAskAgain() {
        Toast.makeText(getActivity(), R.string.update_permission_storage_never_askagain, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper acts only on request code 1 and clears its pending request afterwards.
        UpdatePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Only shown when a version was passed in
        if(getVersion() != null) {
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Only when the dialog is being removed: a turned or finishing screen has saved its state,
        // so no dismiss may be committed then, and a turned screen shows the dialog again.
        if (isRemoving()) {
            dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onRunning(int totalBytes, int downloadedBytes) {
        // Progress arrives as int byte counts, which are widened to long for updateNotification.
        Logger.log(TAG, "onRunning>>totalBytes:" + totalBytes + ",downloadedBytes:" + downloadedBytes);

        updateNotification(appContext, downloadedBytes, totalBytes);
    }

    @Override
    public void onError(int responseCode, String responseMessage) {

    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onFailed(int reason, String reasonMessage) {

    }

    @Override
    public void onComplete(String pathname, FileDownloader fileDownloader) {
        Logger.log(TAG, "onComplete>>pathname:" + pathname);
        // Stored before notifying, because updateNotification posts nothing at 100% without an apk
        // path.
        apkPath = pathname;
        notifyIfDownloaded(appContext, pathname);
        installApk(appContext, pathname);
    }


    private void notifyIfDownloaded(Context context, String pathname) {
        if(context != null && pathname != null && !pathname.isEmpty()) {
            pathname = pathname.replaceFirst("file://", "");
            final File file = new File(pathname);
            if(file.exists() && file.isFile()) {
                Logger.log(TAG, "showNotification>>pathname:" + pathname);
                updateNotification(appContext, file.length(), file.length());
            }
        }
    }

    private void updateNotification(Context context, long downloadedBytes, long totalBytes) {
        // A total of -1 marks an unknown size, for which no percentage exists, so no notification
        // is posted.
        if(context == null || totalBytes == -1) {
            return;
        }

        // E.g. 5,242,880 of 10,485,760 bytes gives 50.0, shown as "50%" and "5.0M / 10.0M".
        float percentage = 100 * (downloadedBytes * 1.0f / totalBytes);
        float downloadedMegaBytes = downloadedBytes * 1.0f / 1024 / 1024;
        float totalMegaBytes = totalBytes * 1.0f / 1024 / 1024;

        Logger.log(TAG, "showNotification>>percent:" + percentage + ",downloadedMegabytes:" + downloadedMegaBytes + ",totalMegabytes:" + totalMegaBytes);

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getResources().getString(R.string.app_name);
        Notification notification = new Notification(R.mipmap.ic_launcher, appName + "更新", System.currentTimeMillis() );

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification);
        contentView.setProgressBar(R.id.download_progress, 100, (int)percentage, false);
        contentView.setTextViewText(R.id.progress_text, (int)percentage+"%" );
        contentView.setTextViewText(R.id.progress_max_text, String.format("%.1fM / %.1fM", downloadedMegaBytes, totalMegaBytes));

        notification.contentView= contentView;
        // Progress notifications cannot be swiped away while the download runs.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Only an exact 100% counts as finished; the flags are then replaced by FLAG_AUTO_CANCEL,
        // so tapping the notification clears it.
        if(percentage == 100.0f) {
            // Without apkPath the finished notification is not posted at all, and the last
            // progress notification stays.
            if(apkPath == null || apkPath.isEmpty()) {
                return;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createInstallIntent(context, apkPath), 0);
            notification.contentIntent = pendingIntent;

            contentView.setTextViewText(R.id.title, appName + "更新已完成请点击安装");

            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            // 除100%以外空Intent仅为了进度显示,无任何动作
            notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        }

        // The fixed id R.string.app_name makes every call replace the same notification instead of
        // adding one.
        manager.notify(R.string.app_name, notification);
    }

    private void makeWorldReadable(File file) {
        if(file != null) {
            if (!file.exists()) {
                return;
            }

            // Runs chmod 644 in a separate process without waiting for it to finish; a failure to
            // start is only printed.
            ProcessBuilder builder = new ProcessBuilder(new String[]{"chmod", "644", file.getPath()});
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Does nothing without a context or path, or when createInstallIntent returns null for a
     * non-apk path.
     */
    private void installApk(Context context, String pathname) {
        if(context == null || pathname == null) {
            return;
        }

        File file = new File(pathname);
        makeWorldReadable(file);

        Intent intent = createInstallIntent(context, pathname);
        if(intent != null) {
            context.startActivity(intent);
        }
    }

    private Intent createInstallIntent(Context context, String pathname) {

        Logger.log(TAG, "createInstallIntent>>file:" + pathname);
        Intent intent = null;

        // Returns null unless the path ends in ".apk", so callers must null-check.
        if(context == null || pathname == null || !pathname.endsWith(".apk")) {
            return intent;
        }

        pathname = pathname.replaceFirst("file://", "");

        // Above M, that is API 24 and later, a file Uri may not be passed to another app, so a
        // FileProvider content Uri with a read grant is used; the authority must match the
        // provider declared for the app.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {
            Uri apk = FileProvider.getUriForFile(context, "net.garrelin.app.fileprovider", new File(pathname));

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(apk, "application/vnd.android.package-archive");
        } else {
            // Older versions take a plain file Uri; FLAG_ACTIVITY_NEW_TASK is required because the
            // context passed in is the application context, not an activity.
            Uri apk = Uri.fromFile(new File(pathname));

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apk, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }
}
