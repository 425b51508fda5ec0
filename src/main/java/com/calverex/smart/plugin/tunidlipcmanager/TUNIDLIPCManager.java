/*
 * Receives video-playback and message-playback callbacks for the IPC manager plugin, each carrying
 * a model object from the bean package. Every callback body is a straight-line run of
 * Tracer.trace() and Tracer.traceCode(0) calls with no branches, and none of them reads its model
 * argument, stores anything or returns a value. The class has no fields of its own, so the
 * callbacks share no state. They can be called in any order, or repeatedly, with the same effect
 * each time. The only setup is the constructor, which hands the PluginContext to BasePlugin.
 */
package com.calverex.smart.plugin.tunidlipcmanager;

import com.calverex.smart.plugin.tunidlipcmanager.bean.CloudPlayBackStartModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.MessageAudioInfoModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.MessageCreateViewModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.MessageVideoErrorModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.MessageVideoFinishModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.MessageVideoInfoModel;
import com.calverex.smart.plugin.tunidlipcmanager.bean.PreviewVideoInfoModel;

import unnamed.BaseUniPlugin;
import unnamed.PluginContext;
import unnamed.Tracer;

/**
 * Implements ITUNIDLIPCManagerSpec. Apart from the constructor's super call, nothing in this class
 * calls BasePlugin members, so any behaviour beyond the Tracer calls comes from BasePlugin itself.
 */
public class TUNIDLIPCManager extends BaseUniPlugin implements ITUNIDLIPCManagerSpec {

  /**
   * The model is never dereferenced, so a null CloudPlayBackStartModel causes no
   * NullPointerException here. The only way this callback can fail is an exception thrown from a
   * Tracer call. Nothing catches it, so it reaches whoever delivered the callback.
   */
  public void onCloudPlayBackStart(CloudPlayBackStartModel model) {
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
  }

  /**
   * Has the same shape as onCloudPlayBackStart: a fixed run of trace and traceCode(0) calls that
   * does not depend on the MessageCreateViewModel. Every invocation therefore makes identical
   * calls in identical order, whatever view was created.
   */
  public void onCreateViewSuccess(MessageCreateViewModel model) {
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
  }

  /**
   * The audio info model is ignored. Repeated or duplicate audio-info notifications each replay
   * the same Tracer sequence and leave no record, so nothing here deduplicates, counts or compares
   * them.
   */
  public void onPlayMessageAudioInfo(MessageAudioInfoModel model) {
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
  }

  /**
   * The error model is not inspected, so the error it carries is neither examined nor rethrown.
   * The caller gets a normal return once the Tracer calls finish, unless a Tracer call itself
   * throws.
   */
  public void onPlayMessageVideoError(MessageVideoErrorModel model) {
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
  }

  /**
   * The shortest non-empty callback makes exactly three calls in this order: traceCode(0),
   * trace(), traceCode(0).
   */
  public void onPlayMessageVideoFinish(MessageVideoFinishModel model) {
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
  }

  /**
   * The body is empty, so a video-info notification returns at once without any Tracer call,
   * unlike every other callback in this class. It cannot throw, whatever model is passed,
   * including null.
   */
  public void onPlayMessageVideoInfo(MessageVideoInfoModel model) {}

  /**
   * Preview video info goes through the same unconditional Tracer run as the message callbacks.
   * The PreviewVideoInfoModel is never read, so a null or partly filled model is handled exactly
   * like a complete one.
   */
  public void onPlayPreviewVideoInfo(PreviewVideoInfoModel model) {
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
  }

  /**
   * Passes the PluginContext straight to BasePlugin. This class keeps no reference of its own to
   * the context, so any use of it happens in BasePlugin.
   */
  public TUNIDLIPCManager(PluginContext context) {
    super(context);
  }
}
