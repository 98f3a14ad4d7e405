/*
 * Downloads one file over HTTP on a new background thread and reports each stage to a listener on
 * the main thread through a shared main-looper Handler. download picks the target file and starts
 * the thread. fetch posts onDownloadStart, then one of three outcomes: onError for a non-200
 * reply; a series of onRunning reports followed by onComplete; or onFailed after deleting the
 * partial file. Every callback is posted, so listener code may touch views, and the calls arrive
 * in the order fetch posts them.
 */
package net.garrelin.app.log;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新安装包：在后台线程下载到应用私有目录 files/download/，进度与结果回调在主线程。
 * 保存的文件名以 .apk 结尾，位于清单中 FileProvider（net.garrelin.app.fileprovider）的 files-path 下。
 */
public class FileDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * One shared instance, but each download call gets its own thread.
     */
    private static final FileDownloader instance = new FileDownloader();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * Starts the download and returns at once.
     *
     * @throws IOException when the download folder can't be created
     */
    public void download(Context context, final String url, final DownloadListener listener) throws IOException {
        File folder = new File(context.getApplicationContext().getFilesDir(), "download");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // A URL ending in app-2.apk keeps that name. A last segment that doesn't end in .apk is
        // saved as update.apk, replacing any earlier file of that name.
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(folder, name != null && name.endsWith(".apk") ? name : "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, file, listener);
            }
        }, TAG).start();
    }

    private void fetch(String url, final File file, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This call sends the request and waits for the status line.
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                final String message = connection.getResponseMessage();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
                return;
            }
            final int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int downloaded = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // One progress report per whole percent, or per 1 MB when the size is unknown.
                    int percent = total > 0 ? (int) (downloaded * 100L / total) : downloaded >> 20;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Copied into a final local because the posted Runnable runs later, after
                        // downloaded has moved on.
                        final int done = downloaded;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRunning(total, done);
                            }
                        });
                    }
                }
            } finally {
                // onComplete is posted only after the loop and both closes finish without an
                // exception.
                out.close();
                in.close();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(file.getAbsolutePath(), FileDownloader.this);
                }
            });
        } catch (final IOException e) {
            Logger.log(TAG, "download failed>>" + e);
            // Removes a partial file so a failed download leaves nothing to install.
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    // -1 marks a local failure, as opposed to the HTTP status passed to onError.
                    listener.onFailed(-1, e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return after onError.
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        // Queues the callback on the main thread, where callbacks run in posting order.
        handler.post(runnable);
    }

    public interface DownloadListener {
        void onDownloadStart();

        /** totalBytes is -1 when the server sends no length. */
        void onRunning(int totalBytes, int downloadedBytes);

        /** The server answered with another status than 200. */
        void onError(int responseCode, String responseMessage);

        void onDownloadPause();

        /** The connection or the file failed. */
        void onFailed(int reason, String reasonMessage);

        void onComplete(String pathname, FileDownloader fileDownloader);
    }
}
