/*
 * The common media plug-in's calls from a mini app: video thumbnails (fetch, clear) and clips.
 */
package com.calverex.smart.plugin.tunicommonmediamanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.ClearVideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipResult;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsBean;
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoThumbnailsResult;

/**
 * Each call takes one request bean and answers through a success or an error callback. Fetching
 * and clipping return a typed result, thumbnail paths or a clip path, while clearing reports only
 * that it succeeded.
 */
public interface ITUNICommonMediaManagerSpec {
    void fetchVideoThumbnails(VideoThumbnailsBean videoBean, ITUNIChannelCallback<ThingPluginResult<VideoThumbnailsResult>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Its success callback carries an untyped ThingPluginResult, with no path list.
     */
    void clearVideoThumbnails(ClearVideoThumbnailsBean clearVideoBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * The span uses the same milliseconds as thumbnail fetching, so one start and end can drive
     * both calls.
     */
    void clipVideo(VideoClipBean videoClipBean, ITUNIChannelCallback<ThingPluginResult<VideoClipResult>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
