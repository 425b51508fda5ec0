/*
 * The phone screen plug-in's calls from a mini app: brightness, keeping the screen on, and
 * recording the screen; and the event it sends when a recording stops by itself.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenRecordingAutoStopEvent;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StartScreenRecordingResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StopScreenRecordingParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StopScreenRecordingResult;

public interface ITUNIPhoneScreenManagerSpec {
    void getScreenBrightness(ITUNIChannelCallback<ThingPluginResult<ScreenBean>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> failCallback);

    void setScreenBrightness(ScreenBean screenBean, ITUNIChannelCallback<ThingPluginResult> successCallback,
            ITUNIChannelCallback<ThingPluginResult> failCallback);

    void setKeepScreenOn(SetKeepScreenOnParam param, ITUNIChannelCallback<ThingPluginResult> successCallback,
            ITUNIChannelCallback<ThingPluginResult> failCallback);

    void startScreenRecording(ITUNIChannelCallback<ThingPluginResult<StartScreenRecordingResult>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> failCallback);

    void stopScreenRecording(StopScreenRecordingParam param,
            ITUNIChannelCallback<ThingPluginResult<StopScreenRecordingResult>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> failCallback);

    /** Sent to the mini app when a recording stops by itself. */
    void onScreenRecordingAutoStopped(ScreenRecordingAutoStopEvent event);
}
