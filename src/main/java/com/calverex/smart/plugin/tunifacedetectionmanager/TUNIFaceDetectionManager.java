/*
 * Bridges a plugin channel to the face detection service: the face comes either from a live camera
 * capture or from an image file already on disk. Both entry points first check their inputs, look
 * up the service, get the current activity and copy the optional size limits into
 * ThingFaceDetectionParams. The service then hands back a bitmap, which is JPEG-encoded within
 * maxSize and written to a unique file in the plugin's temp directory. On each path shown, exactly
 * one callback fires: either success with the file path, or error code -1 with a message.
 */
package com.calverex.smart.plugin.tunifacedetectionmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ResultDispatcher;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.facedetection.api.IThingFaceDetectionService;
import com.calverex.smart.facedetection.api.ThingFaceDetectionParams;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceFromCaptureParams;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceFromPhotoParams;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceSuccessResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.PluginContext;
import unnamed.ServiceManager;
import unnamed.BaseUniPlugin;

public class TUNIFaceDetectionManager extends BaseUniPlugin implements ITUNIFaceDetectionManagerSpec {

    /**
     * Lowest quality tried before giving up; with a start of 100 and a step of 10, encodeJpeg
     * makes at most ten attempts (100, 90, …, 10).
     */
    private static final int MIN_JPEG_QUALITY = 10;
    private static final int JPEG_QUALITY_STEP = 10;

    public TUNIFaceDetectionManager(PluginContext context) {
        super(context);
    }

    @Override
    public void detectFaceFromCapture(
            @NonNull DetectFaceFromCaptureParams params,
            ITUNIChannelCallback<ThingPluginResult<DetectFaceSuccessResponse>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The lookup can return null when no implementation is registered, so it is checked before
        // anything else is built.
        IThingFaceDetectionService service = (IThingFaceDetectionService) ServiceManager.getInstance().findService(IThingFaceDetectionService.class.getName());
        if (service == null) {
            ResultDispatcher.sendError(errorCallback, -1, "failed to load service");
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            ResultDispatcher.sendError(errorCallback, -1, "activity unavailable");
            return;
        }

        ThingFaceDetectionParams faceDetectionParams = new ThingFaceDetectionParams();
        // Only positive values are copied, so a null, zero or negative imageWidth or maxSize
        // leaves the matching setting untouched. A positive imageWidth fills both the width and
        // the height setting.
        if (params.imageWidth != null && params.imageWidth > 0) {
            faceDetectionParams.setImageWidth(params.imageWidth);
            faceDetectionParams.setImageHeight(params.imageWidth);
        }
        if (params.maxSize != null && params.maxSize > 0) {
            faceDetectionParams.setFileSize(params.maxSize);
        }

        service.detectFaceFromCapture(
                activity, faceDetectionParams,
                bitmap -> {
                    DetectFaceSuccessResponse successResponse = new DetectFaceSuccessResponse();
                    try {
                        // The same maxSize is applied again here when encoding, so a JPEG that
                        // cannot reach the limit even at quality 10 becomes an error instead of a
                        // success.
                        successResponse.imagePath = saveBitmapToTempFile(bitmap, params.maxSize);
                    } catch (Exception e) {
                        ResultDispatcher.sendError(errorCallback, -1, errorMessage(e, "failed to save captured image"));
                        return;
                    }
                    ResultDispatcher.sendSuccess(successCallback, successResponse);
                },
                error -> ResultDispatcher.sendError(errorCallback, -1, error != null ? error : "face capture failed"));
    }

    @Override
    public void detectFaceFromPhoto(
            @NonNull DetectFaceFromPhotoParams params,
            ITUNIChannelCallback<ThingPluginResult<DetectFaceSuccessResponse>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The path is checked and decoded before the service lookup, so a bad path is reported
        // even if the service is missing.
        if (TextUtils.isEmpty(params.imagePath)) {
            ResultDispatcher.sendError(errorCallback, -1, "invalid params: imagePath");
            return;
        }

        // decodeFile yields null both for a missing file and for content it cannot decode, so the
        // two cases share one error.
        Bitmap srcBitmap = BitmapFactory.decodeFile(params.imagePath);
        if (srcBitmap == null) {
            ResultDispatcher.sendError(errorCallback, -1, "failed to load image from file");
            return;
        }

        IThingFaceDetectionService service = (IThingFaceDetectionService) ServiceManager.getInstance().findService(IThingFaceDetectionService.class.getName());
        if (service == null) {
            ResultDispatcher.sendError(errorCallback, -1, "failed to load service");
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            ResultDispatcher.sendError(errorCallback, -1, "activity unavailable");
            return;
        }

        ThingFaceDetectionParams faceDetectionParams = new ThingFaceDetectionParams();
        if (params.imageWidth != null && params.imageWidth > 0) {
            faceDetectionParams.setImageWidth(params.imageWidth);
            faceDetectionParams.setImageHeight(params.imageWidth);
        }
        if (params.maxSize != null && params.maxSize > 0) {
            faceDetectionParams.setFileSize(params.maxSize);
        }

        service.detectFaceWithImage(
                activity, srcBitmap, faceDetectionParams,
                bitmap -> {
                    DetectFaceSuccessResponse successResponse = new DetectFaceSuccessResponse();
                    try {
                        successResponse.imagePath = saveBitmapToTempFile(bitmap, params.maxSize);
                    } catch (Exception e) {
                        ResultDispatcher.sendError(errorCallback, -1, errorMessage(e, "failed to save detected image"));
                        return;
                    }
                    ResultDispatcher.sendSuccess(successCallback, successResponse);
                },
                error -> ResultDispatcher.sendError(errorCallback, -1, error != null ? error : "face detection failed"));
    }

    /**
     * Throws IOException for a null or recycled bitmap, a missing or unusable temp directory, an
     * encoding failure or a write failure. Callers turn it into an error callback through
     * errorMessage.
     */
    private String saveBitmapToTempFile(Bitmap bitmap, Integer maxSize) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("invalid face image");
        }

        String tempDir = getUniContext().getStorage().getTempDirPath();
        if (TextUtils.isEmpty(tempDir)) {
            throw new IOException("temporary directory unavailable");
        }

        File outputDir = new File(tempDir);
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IOException("failed to create temporary directory");
        }
        if (!outputDir.isDirectory()) {
            throw new IOException("invalid temporary directory");
        }

        // Encoding happens before the file is created, so an encoding failure or an over-limit
        // image leaves no empty file behind.
        byte[] imageBytes = encodeJpeg(bitmap, maxSize);
        // createTempFile picks a new unique name on each call, so repeated detections never
        // overwrite earlier results.
        File outputFile = File.createTempFile("thing_face_", ".jpg", outputDir);
        boolean success = false;
        // try-with-resources closes the stream before the finally block runs. A failed write is
        // deleted only after its handle has been released.
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            outputStream.write(imageBytes);
            outputStream.flush();
            success = true;
        } finally {
            // Remove the partially written file if writing failed
            if (!success) {
                outputFile.delete();
            }
        }
        return outputFile.getAbsolutePath();
    }

    private byte[] encodeJpeg(Bitmap bitmap, Integer maxSize) throws IOException {
        // maxSize is in KB; lower the JPEG quality step by step until the image fits
        long maxSizeBytes = (maxSize != null && maxSize > 0) ? (long) maxSize * 1024L : 0L;
        // The image is re-encoded from the bitmap at each step, and the first result that fits is
        // returned. For example, maxSize 200 gives a limit of 204800 bytes: if quality 100 gives
        // 300000 bytes and quality 90 gives 190000, the quality-90 bytes are returned.
        for (int quality = 100; quality >= MIN_JPEG_QUALITY; quality -= JPEG_QUALITY_STEP) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                throw new IOException("failed to encode face image");
            }
            byte[] imageBytes = outputStream.toByteArray();
            // With no positive maxSize the limit is 0, so the first encoding at quality 100 is
            // returned whatever its size.
            if (maxSizeBytes <= 0 || imageBytes.length <= maxSizeBytes) {
                return imageBytes;
            }
        }
        // Reached only when even the quality-10 encoding is still larger than the limit.
        throw new IOException("face image exceeds maxSize");
    }

    /**
     * Falls back to the caller's text when the exception's message is null or empty, so the error
     * callback never gets a blank message.
     */
    private String errorMessage(Exception e, String fallback) {
        String message = e.getLocalizedMessage();
        return TextUtils.isEmpty(message) ? fallback : message;
    }
}
