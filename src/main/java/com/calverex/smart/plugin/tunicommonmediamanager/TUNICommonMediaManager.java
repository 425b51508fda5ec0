/*
 * Passes three media requests from the plugin channel to a transcoder and a thumbnail helper:
 * clearing cached video thumbnails, clipping a video, and extracting thumbnails. Each request
 * method builds two Function2 lambdas, one that receives a result and one that receives a message
 * plus an integer code, and hands them to a helper along with a path built under the plugin's root
 * directory. Thumbnails for a source file live in a folder named by FileNameEncoder applied to
 * that file's path, which is how fetching and clearing find the same folder. Both helpers are
 * created once per manager and released when the container is destroyed, so no request should
 * arrive after that.
 */
package com.calverex.smart.plugin.tunicommonmediamanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.ClearVideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.FileNameEncoder;
import unnamed.MediaTranscoding;
import unnamed.PluginContext;
import unnamed.PluginLogger;
import unnamed.BaseUniPlugin;
import unnamed.Tracer;
import unnamed.VideoThumbnailWrapper;

/**
 * Each request method takes a success callback and an error callback. The lambdas built inside the
 * method route the result or failure to them, and any failure reported by a helper always reaches
 * the caller as INTERNAL_ERROR carrying the helper's message.
 */
public class TUNICommonMediaManager extends BaseUniPlugin implements ITUNICommonMediaManagerSpec {
    /**
     * Log tag shared by every message this class writes, through both PluginLogger and L.
     */
    private static final String TAG = "TUNICommonMediaManager";

    /**
     * Transcoder used only by clipVideo; it is created in the constructor and released in
     * onContainerDestroy.
     */
    private MediaTranscoding mediaTranscoding;

    /**
     * Thumbnail helper shared by clearVideoThumbnails and fetchVideoThumbnails; it is created in
     * the constructor and released in onContainerDestroy.
     */
    private VideoThumbnailWrapper videoThumbnailWrapper;

    /**
     * Builds both helpers eagerly, so the request methods use them without a null check. The
     * PluginContext is kept by the base class and read later through getUniContext() for the root
     * path and the Android context.
     */
    public TUNICommonMediaManager(PluginContext pluginContext) {
        super(pluginContext);
        // The transcoder receives the application context, which lives as long as the process,
        // rather than whatever context the container supplies. Holding it in this field therefore
        // does not tie the transcoder to a shorter-lived component.
        this.mediaTranscoding = new MediaTranscoding(pluginContext.getContext().getApplicationContext());
        this.videoThumbnailWrapper = new VideoThumbnailWrapper();
    }

    /**
     * Deletes cached thumbnails, either all of them or those of one video, and reports the
     * outcome. The first callback gets a plain success with no data, and the second gets
     * INTERNAL_ERROR with the helper's message. The bean must not be null, only its videoName is
     * read, and a null or empty name widens the deletion to the whole thumbnail folder.
     */
    public void clearVideoThumbnails(@NonNull ClearVideoThumbnailsBean clearVideoBean, final ITUNIChannelCallback<ThingPluginResult> iTUNIChannelCallback, final ITUNIChannelCallback<ThingPluginResult> iTUNIChannelCallback2) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // Success handler: the String is the helper's message and is only logged, the Integer is
        // ignored, and the caller receives a result without data.
        Function2 function2 = new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String str, Integer num) {
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                // The log entry is written before the caller is told, so it comes ahead of
                // anything the caller does on success.
                PluginLogger.debug(TUNICommonMediaManager.TAG, "clearVideoThumbnails success,msg=" + str);
                // Success carries no payload, so the caller cannot tell from the result whether
                // anything was actually deleted.
                ChannelCallbackHelper.onSuccess(iTUNIChannelCallback);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                return Unit.INSTANCE;
            }
        };
        // Failure handler: it logs both the message and the code, but only the message reaches the
        // caller.
        Function2 function22 = new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String str, Integer num) {
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                PluginLogger.debug(TUNICommonMediaManager.TAG, "clearVideoThumbnails fail, msg=" + str + ",code=" + num);
                // Every failure code from the helper collapses into INTERNAL_ERROR here. To let
                // callers tell causes apart, num would have to be mapped before this call.
                ChannelCallbackHelper.onErrorWithMessage(iTUNIChannelCallback2, TUNIPluginError.INTERNAL_ERROR, str);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                return Unit.INSTANCE;
            }
        };
        // Base folder for all thumbnails, shared with fetchVideoThumbnails. The folder name is
        // appended with no separator, so the root path is expected to end with one; for a root of
        // /r/ the result is /r/video_clip_thumbnails.
        String str = getUniContext().getPathProvider().getRootPath() + "video_clip_thumbnails";
        // With a null or empty videoName the path stays at the base folder, so every video's
        // thumbnails are cleared. Otherwise only one subfolder is targeted.
        if (!TextUtils.isEmpty(clearVideoBean.videoName)) {
            // This is the same encoding that fetchVideoThumbnails applies to its filePath. To
            // clear one video's thumbnails, the caller must therefore pass as videoName exactly
            // the filePath used when fetching them. For root /r/ and name v, the target is
            // /r/video_clip_thumbnails/ followed by the encoded form of v.
            str = str + "/" + FileNameEncoder.encode(clearVideoBean.videoName);
        }
        // The method itself returns nothing; the caller hears back only when the helper invokes
        // function2 or function22.
        this.videoThumbnailWrapper.clearThumbnails(str, function2, function22);
    }

    /**
     * Cuts a clip from videoClipBean.filePath into a folder under the root path and returns the
     * path of the produced file. Unlike fetchVideoThumbnails, this method does not check filePath
     * for emptiness, so an empty path goes to the transcoder and any failure comes back through
     * the error callback.
     */
    public void clipVideo(@NonNull final VideoClipBean videoClipBean, final ITUNIChannelCallback<ThingPluginResult<VideoClipResult>> iTUNIChannelCallback, final ITUNIChannelCallback<ThingPluginResult> iTUNIChannelCallback2) {
        // Success handler: the String is the clip's output path, which becomes the result's
        // videoClipPath, and the Integer is ignored.
        Function2 function2 = new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String str, Integer num) {
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                L.i(TUNICommonMediaManager.TAG, "clipVideo success, clipVideoPath=" + str);
                // A fresh result object is built for each call and carries only the path; nothing
                // else from the transcoder is passed on.
                VideoClipResult videoClipResult = new VideoClipResult();
                videoClipResult.videoClipPath = str;
                // onSuccessWithData wraps the result for the success callback; the error callback
                // is not touched on this path.
                ChannelCallbackHelper.onSuccessWithData(iTUNIChannelCallback, videoClipResult);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                return Unit.INSTANCE;
            }
        };
        // Failure handler: the message and code are logged at info level, and only the message
        // reaches the caller, under INTERNAL_ERROR.
        Function2 function22 = new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String str, Integer num) {
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                // Logged through L.i, whereas the thumbnail handlers in this class log through
                // PluginLogger.debug.
                L.i(TUNICommonMediaManager.TAG, "clipVideo fail, msg=" + str + ",code=" + num);
                ChannelCallbackHelper.onErrorWithMessage(iTUNIChannelCallback2, TUNIPluginError.INTERNAL_ERROR, str);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                return Unit.INSTANCE;
            }
        };
        // Output goes to the clip_video folder directly under the root path, again appended with
        // no separator. The Android context comes from the plugin context. The whole bean is
        // passed so the transcoder can read the remaining clip settings itself, and the two
        // lambdas are the only way results get back to the caller.
        this.mediaTranscoding.clipVideo(getUniContext().getContext(), videoClipBean.filePath, getUniContext().getPathProvider().getRootPath() + "clip_video", videoClipBean, function2, function22);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
    }

    /**
     * Extracts thumbnails from a video and returns the list of image paths. filePath is the only
     * field checked here. startTime, endTime, thumbnailCount and the thumbnail size go to the
     * helper without any range check, so any rules on them are applied there.
     */
    @Override
    public void fetchVideoThumbnails(@NonNull VideoThumbnailsBean videoBean, final ITUNIChannelCallback<ThingPluginResult<VideoThumbnailsResult>> iTUNIChannelCallback, final ITUNIChannelCallback<ThingPluginResult> iTUNIChannelCallback2) {
        // A null or empty filePath ends the request at once with INCORRECT_PARAM on the error
        // callback. In that case no lambdas are built and the helper is not called.
        if (TextUtils.isEmpty(videoBean.filePath)) {
            // The logged value is the rejected path, which is null or empty, so the log shows why
            // the request was refused.
            PluginLogger.error(TAG, "fetchVideoThumbnails,filepath=" + videoBean.filePath);
            ChannelCallbackHelper.onError(iTUNIChannelCallback2, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        // Success handler: the list holds the thumbnail paths and is stored in the result as
        // received, while the Integer is only logged.
        Function2 function2 = new Function2<List<String>, Integer, Unit>() {
            @Override
            public Unit invoke(List<String> list, Integer num) {
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                PluginLogger.debug(TUNICommonMediaManager.TAG, "fetchVideoThumbnails success, thumbnailPath=" + list + ",code=" + num);
                VideoThumbnailsResult videoThumbnailsResult = new VideoThumbnailsResult();
                // The list reference is assigned directly, so the result holds the same list
                // object the helper passed in.
                videoThumbnailsResult.thumbnailsPath = list;
                // The success callback receives thumbnailsPath even when the list is empty; no
                // check against thumbnailCount is made here.
                ChannelCallbackHelper.onSuccessWithData(iTUNIChannelCallback, videoThumbnailsResult);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                return Unit.INSTANCE;
            }
        };
        // Failure handler: it logs the message and code, and forwards only the message as
        // INTERNAL_ERROR.
        Function2 function22 = new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String str, Integer num) {
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                PluginLogger.debug(TUNICommonMediaManager.TAG, "fetchVideoThumbnails fail, msg=" + str + ",code=" + num);
                // Same error mapping as the other requests: the helper's Integer code is dropped,
                // and the caller sees INTERNAL_ERROR with the message string.
                ChannelCallbackHelper.onErrorWithMessage(iTUNIChannelCallback2, TUNIPluginError.INTERNAL_ERROR, str);
                return Unit.INSTANCE;
            }
        };
        // The whole source path, not just its last segment, goes to the encoder, so the folder
        // name depends on the full path. clearVideoThumbnails must be given this same path to
        // reach that folder.
        String encodedName = FileNameEncoder.encode(videoBean.filePath);
        // Here the separator after video_clip_thumbnails is part of the literal, while the root
        // path must still end with its own. For root /r/, the folder is /r/video_clip_thumbnails/
        // followed by the encoded path.
        String str = getUniContext().getPathProvider().getRootPath() + "video_clip_thumbnails/" + encodedName;
        // The output folder is derived only from the input path, so fetching the same file twice
        // targets the same folder, whatever the time range or size asked for.
        this.videoThumbnailWrapper.fetchThumbnails(getUniContext().getContext(), videoBean.filePath, str, videoBean.startTime, videoBean.endTime, videoBean.thumbnailCount, videoBean.thumbnailWidth, videoBean.thumbnailHeight, function2, function22);
    }

    /**
     * Releases both helpers when the hosting container goes away.
     */
    @Override
    public void onContainerDestroy() {
        // The base class's own teardown runs first, before either helper is released.
        super.onContainerDestroy();
        MediaTranscoding mediaTranscoding = this.mediaTranscoding;
        // The fields are assigned only in the constructor and never replaced, so any request made
        // after this release reaches a released transcoder or helper. The manager should be
        // dropped after destroy.
        if (mediaTranscoding != null) {
            mediaTranscoding.release();
        }
        VideoThumbnailWrapper videoThumbnailWrapper = this.videoThumbnailWrapper;
        // This is reached only if the transcoder's release above returned normally; if that call
        // throws, the thumbnail helper is left unreleased.
        if (videoThumbnailWrapper != null) {
            videoThumbnailWrapper.release();
        }
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }
}
