/*
 * Wraps one native audio-effect instance behind ThingAudioEffectInterface. The constructor creates
 * the instance and points it at the app's external files directory, or the internal one when
 * external is null, if a context is set. Callers then run one of the initialize overloads, pass
 * 16-bit sample buffers through process, and finish with deInitialize. Every method checks
 * nativeHandle first, so calls after a failed create or after deInitialize return -1 or null and
 * never reach native code.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.audioprocess.ThingAudioProcessorManager;
import com.calverex.smart.audioprocess.api.ThingAudioEffectInterface;
import com.calverex.smart.audioprocess.jni.ThingAudioEffectJni;
import com.calverex.smart.avlogger.toolkit.ToolKit;

import java.io.File;

public class NativeAudioEffect implements ThingAudioEffectInterface {
    /**
     * Zero means there is no native instance, either because creation returned 0 or because
     * deInitialize has already run.
     */
    public long nativeHandle = 0;

    public NativeAudioEffect() {
        this.nativeHandle = ThingAudioEffectJni.createAudioEffect();
        ToolKit.L().i("AudioProcessSDK", "ThingAudioEffectImpl create native handle: " + this.nativeHandle);
        if (this.nativeHandle != 0) {
            Context context = ThingAudioProcessorManager.context;
            if (context != null) {
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    // getExternalFilesDir can return null, for example when external storage is
                    // unavailable, so the internal files directory is used instead.
                    dir = ThingAudioProcessorManager.context.getFilesDir();
                }
                if (dir != null) {
                    String path = dir.getAbsolutePath();
                    ToolKit.L().i("AudioProcessSDK", "ThingAudioEffectImpl sandbox path: " + path);
                    ThingAudioEffectJni.setAudioEffectSandboxPath(this.nativeHandle, path);
                }
            }
        }
    }

    @Override
    public int initialize(int sampleRate, int channels, ThingAudioEffectInterface.EFFECT_TYPE type) {
        // The channel count is checked before the handle, so a stereo request logs an error even
        // when no native instance exists.
        if (channels != 1) {
            ToolKit.L().e("AudioProcessSDK", "initialize: only mono(1) is supported, channels=" + channels);
            return -1;
        } else if (this.nativeHandle != 0 && type != null) {
            // The enum reaches native code as its int value, and a null type gets the same -1 as a
            // missing handle.
            return ThingAudioEffectJni.initAudioEffect(this.nativeHandle, sampleRate, channels, type.value());
        } else {
            return -1;
        }
    }

    @Override
    public int initialize(int sampleRate, int channels, boolean enableAgc, float gain, float sizeStart, float sizeEnd, float interval) {
        if (channels != 1) {
            ToolKit.L().e("AudioProcessSDK", "initialize: only mono(1) is supported, channels=" + channels);
            return -1;
        } else if (this.nativeHandle == 0) {
            return -1;
        } else {
            return ThingAudioEffectJni.initAudioEffect(this.nativeHandle, sampleRate, channels, enableAgc, gain, sizeStart, sizeEnd, interval);
        }
    }

    @Override
    public short[] process(short[] data) {
        if (this.nativeHandle == 0) {
            // Callers must handle a null result, which only happens when there is no native
            // instance.
            return null;
        }
        return ThingAudioEffectJni.processAudioEffect(this.nativeHandle, data);
    }

    @Override
    public int setSandboxPath(String sandboxPath) {
        if (this.nativeHandle != 0) {
            return ThingAudioEffectJni.setAudioEffectSandboxPath(this.nativeHandle, sandboxPath);
        }
        return -1;
    }

    @Override
    public void deInitialize() {
        if (this.nativeHandle != 0) {
            ThingAudioEffectJni.destroyAudioEffect(this.nativeHandle);
            // Clearing the handle makes a second deInitialize do nothing and makes later calls
            // return early instead of using a destroyed instance.
            this.nativeHandle = 0;
        }
    }
}
