/*
 * Stand-in for the network SDK's downloader: fetches a URL with the shared HTTP client, off the
 * caller's thread, into the given folder under the URL's last path segment, and reports progress
 * (in percent of the expected size), the saved file's path, or the error (the HTTP status, or -1
 * when the transfer failed).
 */
package com.calverex.smart.android.network.util;

import android.content.Context;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.api.IDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements IDownloader {
    private IDownloader.OnDownloaderListener listener;

    public OkHttpDownloader(Context context) {
    }

    public void setListener(IDownloader.OnDownloaderListener listener) {
        this.listener = listener;
    }

    public void download(String url, String folder, long size) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onDownloadError(-1, "bad url " + url);
            return;
        }
        File target = new File(folder, httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
        ThingSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(httpUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onDownloadError(-1, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try (Response r = response) {
                            if (!r.isSuccessful()) {
                                listener.onDownloadError(r.code(), r.message());
                                return;
                            }
                            save(r.body().byteStream(), target, size);
                            listener.onDownloadFinish(target.getAbsolutePath());
                        } catch (IOException e) {
                            listener.onDownloadError(-1, e.getMessage());
                        }
                    }
                });
    }

    private void save(InputStream in, File target, long size) throws IOException {
        File folder = target.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        byte[] buffer = new byte[8192];
        long done = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (size > 0) {
                    listener.onDownloadProgress((int) Math.min(100, done * 100 / size));
                }
            }
        }
    }
}
