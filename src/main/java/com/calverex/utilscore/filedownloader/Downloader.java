/*
 * A file download's listener: progress in percent, the saved file's path, or an error code with
 * its message.
 */
package com.calverex.utilscore.filedownloader;

public interface Downloader {
    interface OnDownloaderListener {
        void onDownloadProgress(int process);

        void onDownloadFinish(String apkPath);

        void onDownloadError(int errorCode, String msg);
    }
}
