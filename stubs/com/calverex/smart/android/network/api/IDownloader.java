/*
 * Stand-in for the network SDK's file downloader contract: how a download reports its progress,
 * its end with the saved file's path, or its failure.
 */
package com.calverex.smart.android.network.api;

public interface IDownloader {
    interface OnDownloaderListener {
        void onDownloadError(int errorCode, String msg);

        void onDownloadFinish(String filePath);

        void onDownloadProgress(int progress);
    }
}
