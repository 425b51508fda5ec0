/*
 * Uploads a list of local files strictly one after another, requesting an upload signature from
 * PanelBusiness for each file and then sending that file through UploadFileHelper with the signed
 * URL, key and headers. upload starts the chain at index 0. uploadNext checks for cancellation,
 * completion and a missing file. uploadFile hands the file to the helper, and onFileUploaded
 * records the result and calls uploadNext for the next index. The growing result list is passed
 * along the chain, while the canceled flag and the lazily created helper are shared by all steps.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.ipc.panel.api.base.utils.UploadFileHelper;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import unnamed.ServiceLocator;
import unnamed.Logger3;

/**
 * AIFeedbackUploader
 *
 * 按顺序上传 AI 事件反馈的文件列表：
 *   PanelBusiness.getUploadSign(...) -> UploadFileHelper.fileUpload(...)
 *
 * 每张上传成功的图片返回一条 {@link UploadedFile}，包含 bucket 和对象存储路径。
 * <p>
 * 全部成功后会回调包含 {@link UploadedFile} 列表的 {@link Callback#onSuccess(List)}；
 * 第一次失败后停止后续上传并通过 {@link Callback#onFailure(int, String)} 回调。
 */
public class AIFeedbackUploader {

    private static final String TAG = "AIFeedbackUploader";
    /**
     * Passed unchanged as the action source of every signature request.
     */
    private static final String ACTION_SOURCE = "aiEventFeedback";

    private final PanelBusiness panelBusiness = new PanelBusiness();
    /**
     * Created on the first non-empty upload and reused afterwards, so cancel has nothing to stop
     * before then.
     */
    private UploadFileHelper uploadFileHelper;
    /**
     * Written by cancel and read inside the asynchronous sign and upload callbacks; volatile makes
     * the write visible to whichever thread runs them.
     */
    private volatile boolean canceled = false;
    /**
     * Result list of the latest run; callbacks of an earlier run see a different list and stop.
     */
    private volatile List<UploadedFile> currentRun;

    /** 单张图片的上传结果。 */
    public static class UploadedFile {
        /** 对应的本地文件路径。 */
        public final String localPath;
        /** 存储 bucket。 */
        public final String bucket;
        /** bucket 下的对象路径。 */
        public final String remotePath;

        public UploadedFile(String localPath, String bucket, String remotePath) {
            this.localPath = localPath;
            this.bucket = bucket;
            this.remotePath = remotePath;
        }
    }

    /** 上传流程的回调结果。 */
    public interface Callback {
        void onSuccess(@NonNull List<UploadedFile> uploadedFiles);
        void onFailure(int code, String message);
    }

    /**
     * 按顺序上传文件列表。
     *
     * @param sessionId 会话 id
     * @param eventId 事件 id（用于生成远端文件名）
     * @param filePaths 本地文件路径列表
     * @param callback 上传结果回调
     */
    public void upload(String sessionId,
                      String eventId,
                       List<String> filePaths,
                       Callback callback) {
        // A null or empty list reports success at once with an empty list, without resetting
        // canceled or creating the helper.
        if (filePaths == null || filePaths.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(new ArrayList<UploadedFile>());
            }
            return;
        }
        // Cleared so that a cancel from an earlier run does not stop this one at its first check.
        canceled = false;
        if (uploadFileHelper == null) {
            uploadFileHelper = new UploadFileHelper(ServiceLocator.getAppContext());
        }
        List<UploadedFile> run = new ArrayList<UploadedFile>(filePaths.size());
        currentRun = run;
        uploadNext(sessionId, eventId, filePaths, 0, run, callback);
    }

    /** 取消正在进行的上传。 */
    public void cancel() {
        // Once set, uploadNext and every pending callback return without calling the Callback, so
        // a canceled run reports neither success nor failure.
        canceled = true;
        if (uploadFileHelper != null) {
            uploadFileHelper.cancelFileUpload();
        }
    }

    private void uploadNext(final String sessionId,
                            final String eventId,
                            final List<String> filePaths,
                            final int index,
                            final List<UploadedFile> accumulated,
                            final Callback callback) {
        if (canceled || accumulated != currentRun) {
            Logger3.info(TAG, "upload canceled at index " + index);
            return;
        }
        // Reached only after every file succeeded: with three paths, the third success calls this
        // with index 3 and three accumulated entries.
        if (index >= filePaths.size()) {
            Logger3.info(TAG, "upload all completed, count=" + accumulated.size());
            if (callback != null) {
                callback.onSuccess(accumulated);
            }
            return;
        }
        final String filePath = filePaths.get(index);
        final File file = new File(filePath);
        // An empty path or missing file aborts the whole run with code 5001; entries accumulated
        // so far are not handed to the callback.
        if (TextUtils.isEmpty(filePath) || !file.exists()) {
            Logger3.error(TAG, "upload file not exist: " + filePath);
            if (callback != null) {
                callback.onFailure(5001, "file not exist: " + filePath);
            }
            return;
        }
        // The remote display name is the event id plus the file's position, for example "e1_2" for
        // the third file of event "e1".
        String displayFileName = eventId + "_" + index;
        String mimeType = getMimeType(file);
        panelBusiness.getUploadSign(sessionId, displayFileName, file,
                mimeType, ACTION_SOURCE, new Business.ResultListener<ImageUrlGetBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ImageUrlGetBean imageUrlGetBean, String s) {
                        // A response that arrives after cancel is dropped so that no failure is
                        // reported.
                        if (canceled || accumulated != currentRun) {
                            return;
                        }
                        Logger3.error(TAG, "getUploadSign fail: "
                                + (businessResponse != null ? businessResponse.errorMsg : ""));
                        if (callback != null) {
                            // Code 5002 marks a signature failure, carrying the server's error
                            // message when a response object exists.
                            callback.onFailure(5002, businessResponse != null
                                    ? businessResponse.errorMsg : "getUploadSign fail");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ImageUrlGetBean result, String s) {
                        if (canceled || accumulated != currentRun) {
                            return;
                        }
                        // A successful call without a body cannot supply the upload URL, so it is
                        // treated as a signature failure.
                        if (result == null) {
                            if (callback != null) {
                                callback.onFailure(5002, "sign result null");
                            }
                            return;
                        }
                        // The sign result supplies the URL, secret key and headers for the upload,
                        // and later the bucket and file path stored in UploadedFile.
                        uploadFile(sessionId, eventId, filePaths, index, file, result, accumulated, callback);
                    }
                });
    }

    private void uploadFile(final String sessionId,
                            final String eventId,
                            final List<String> filePaths,
                            final int index,
                            final File file,
                            final ImageUrlGetBean signResult,
                            final List<UploadedFile> accumulated,
                            final Callback callback) {
        // Progress reports are discarded, and completion, successful or not, goes to
        // onFileUploaded.
        uploadFileHelper.fileUpload(
                signResult.getUrl(),
                file,
                signResult.getSecretKey(),
                signResult.getHeaders(),
                progress -> onUploadProgress(progress),
                data -> onFileUploaded(accumulated, filePaths, index, signResult,
                        sessionId, eventId, callback, data));
    }

    private static Unit onUploadProgress(Float progress) {
        return null;
    }

    private Unit onFileUploaded(List<UploadedFile> accumulated,
                                List<String> filePaths,
                                int index,
                                ImageUrlGetBean signResult,
                                String sessionId,
                                String eventId,
                                Callback callback,
                                UploadFileHelper.FileUploadData result) {
        if (canceled || accumulated != currentRun) {
            return null;
        }
        // On success this appends the local path with the signed bucket and path, then recurses
        // with index + 1, so the result order matches the input order.
        if (result.isSuccess()) {
            accumulated.add(new UploadedFile(
                    filePaths.get(index),
                    signResult.getBucket(),
                    signResult.getFilePath()));
            uploadNext(sessionId, eventId, filePaths, index + 1, accumulated, callback);
        } else {
            Logger3.error(TAG, "fileUpload fail: " + result.getErrMsg());
            if (callback != null) {
                // Code 5003 marks a failed transfer, and no later files are attempted.
                callback.onFailure(5003, result.getErrMsg());
            }
        }
        return null;
    }

    private String getMimeType(File file) {
        // The extension is taken from the absolute path, so "/a/b.jpg" yields "jpg" and then
        // "image/jpeg"; a missing or unknown extension falls back to the generic binary type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        if (!TextUtils.isEmpty(extension)) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(mimeType)) {
                return mimeType;
            }
        }
        return "application/octet-stream";
    }
}
