/*
 * Recursively deletes files and subdirectories under a cache directory when their last-modified
 * time is older than a given number of days, and returns how many were deleted. Any directory
 * whose absolute path contains the Glide disk cache or ACache marker is skipped together with its
 * contents.
 */
package net.garrelin.app.log;

import android.util.Log;

import java.io.File;
import java.util.Date;

/**
 * 清理过期缓存，跳过Glide磁盘缓存与ACache目录
 */
public class CacheCleaner {
    public static final String TAG = CacheCleaner.class.getSimpleName();

    /**
     * 清理过期缓存
     * @param cacheDir cacheDir如果为null、不存在、不是目录，都不会删除，返回值为0
     * @param days 最后修改时间早于该天数的文件会被删除
     */
    public static int clearCacheFolder(File cacheDir, int days) {
        int deletedFiles = 0;
        if (cacheDir != null && cacheDir.isDirectory()) {
            if (cacheDir.getAbsoluteFile().toString().contains("image_manager_disk_cache")
                || cacheDir.getAbsoluteFile().toString().contains("ACache")) {
                // 跳过Glide磁盘缓存与ACache目录
            } else {
                try {
                    // Subdirectories are cleared first, so a directory can be deleted afterwards
                    // once it is empty; deleting a non-empty directory fails and is not counted.
                    for (File child : cacheDir.listFiles()) {
                        if (child.isDirectory()) {
                            deletedFiles += clearCacheFolder(child, days);
                        }
                        // The cutoff is now minus days in milliseconds; days=7 gives
                        // 7*86400000=604800000 ms.
                        if (child.lastModified() < new Date().getTime() - days * 24L * 60 * 60 * 1000) {
                            if (child.delete()) {
                                deletedFiles++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop early, and the deletions already counted are
                    // still returned.
                    Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
                }
                Logger.log(TAG, "clearCacheFolder>>deletedFiles " + deletedFiles + " in " + cacheDir);
            }
        }
        return deletedFiles;
    }
}
