/*
 * The audio plug-in's calls: players by audio context (play, seek, pause, resume, stop, destroy),
 * the status and time events that a mini app subscribes to, and an audio file's duration.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;

/**
 * Every call answers through one of its two channel callbacks, success or failure, instead of a
 * return value. Apart from createInnerAudioContext and getAudioFileDuration, each call names one
 * player by the contextId carried in InnerAudioBean, InnerAudioSeekBean or InnerAudioContextBean.
 * The on and off calls come in pairs, one pair for player status and one for time updates.
 */
public interface ITUNIAudioManagerSpec {
    /**
     * The only context call that takes no options, so no contextId goes in.
     */
    void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    /**
     * Fields the mini app leaves out keep InnerAudioBean's defaults: volume 1.0, a start at 0.0
     * seconds, speed 1.0 and no loop.
     */
    void play(InnerAudioBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    /**
     * The target position is in seconds and, being a Double, may arrive null.
     */
    void seek(InnerAudioSeekBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void pause(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void stop(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void resume(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void destroyPlayer(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void destroy(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void onPlayerStatusUpdate(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void offPlayerStatusUpdate(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void onTimeUpdate(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    void offTimeUpdate(InnerAudioContextBean option, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);

    /**
     * Its success result is typed as ThingPluginResult<AudioFileResponse>, while its failure stays
     * the raw ThingPluginResult that every other call uses.
     */
    void getAudioFileDuration(AudioFileParams option, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onFailure);
}
