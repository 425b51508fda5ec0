/*
 * Loads thumbnails for playback time ranges into image views. If a cached JPEG already exists in
 * the request's save directory, it is shown directly. Otherwise the file is downloaded from the
 * camera and shown when the callback reports success. A map keyed by view holds at most one
 * pending task per view, so a newer request or cancelLoad cancels the older download, and
 * callbacks for a file the view no longer waits for are ignored.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.imageloader;

import android.view.View;

import com.calverex.glide.view.GlideDecryptImageView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.EncryptedImageLoader;
import unnamed.PlaybackFileLoader;

public class PlaybackImageLoader implements ImageLoader {
    private final IThingSmartCameraP2P<Object> camera;
    private final ConcurrentHashMap<View, LoadTask> pendingRequests = new ConcurrentHashMap<>();
    private final PlaybackFileLoader fileLoader = new PlaybackFileLoader();

    public PlaybackImageLoader(IThingSmartCameraP2P<Object> camera) {
        this.camera = camera;
    }

    private static class LoadTask {
        String fileName;
        String taskId;
        LoadRequest request;
    }

    private void showImage(String fileName, final LoadRequest request, GlideDecryptImageView imageView) {
        EncryptedImageLoader.loadImageWithDrawables(imageView, fileName,
                request.loadingImage, request.errorImage, request.emptyImage, request.imageOption);
    }

    @Override
    public void loadImage(LoadRequest request, final GlideDecryptImageView imageView, boolean loadTumbFromDeviceOnly) {
        // Removing the old entry first means a reused view cannot later show the previous
        // request's image; that download is cancelled only if it was given a task id.
        LoadTask existing = pendingRequests.remove(imageView);
        if (existing != null && existing.taskId != null) {
            fileLoader.cancel(existing.taskId);
        }

        // The name depends only on the time range, so startTime 100 and endTime 160 always map to
        // playbackV2_100_160.jpg, and a repeated request finds the same cached file.
        final String fileName = "playbackV2_" + request.startTime + "_" + request.endTime + ".jpg";
        File file = new File(request.saveDir + "/" + fileName);
        if (file.exists()) {
            showImage("file://" + file.getAbsolutePath(), request, imageView);
            return;
        }

        // With no cached file in device-only mode, a null source is passed, so only the
        // placeholder drawables are shown and no download starts.
        if (loadTumbFromDeviceOnly) {
            EncryptedImageLoader.loadImageWithDrawables(imageView, null,
                    request.loadingImage, request.errorImage, request.emptyImage, request.imageOption);
            return;
        }

        final LoadTask task = new LoadTask();
        task.fileName = fileName;
        task.request = request;
        // The task is registered before the download starts, so a callback that fires early still
        // finds it.
        pendingRequests.put(imageView, task);

        task.taskId = fileLoader.load(camera, request.startTime, request.endTime, request.downloadOption,
                request.saveDir, fileName, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Only show the result if the view is still waiting for this file
                        final LoadTask t = pendingRequests.get(imageView);
                        // The file names differ when a later request for another range has
                        // replaced this view's entry, and the finished file is then not shown.
                        if (t != null && fileName.equals(t.fileName)) {
                            String filePath = "file://" + t.request.saveDir + "/" + t.fileName;
                            showImage(filePath, t.request, imageView);
                            pendingRequests.remove(imageView, t);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errId) {
                        final LoadTask t = pendingRequests.get(imageView);
                        // On failure nothing is displayed; the view keeps whatever it showed, and
                        // only the matching entry is cleared.
                        if (t != null && fileName.equals(t.fileName)) {
                            pendingRequests.remove(imageView, t);
                        }
                    }
                });
    }

    @Override
    public void cancelLoad(GlideDecryptImageView imageView) {
        final LoadTask task = pendingRequests.remove(imageView);
        if (task != null && task.taskId != null) {
            fileLoader.cancel(task.taskId);
        }
    }
}
