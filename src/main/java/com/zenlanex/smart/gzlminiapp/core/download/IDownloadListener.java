/*
 * Hears the end of a mini-app download: onSuccess(path) with the saved file's path when it
 * finished, onFailure(message) with the reason when it failed or timed out.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

public interface IDownloadListener {
    void onSuccess(String filePath);

    void onFailure(String errorMsg);
}
