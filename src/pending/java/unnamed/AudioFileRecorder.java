/*
 * Wraps a native audio file recorder handle. Each interface method is forwarded to
 * ThingAudioFileRecorderJni while holding one shared lock, so calls from different threads on the
 * same recorder run one at a time. The constructor gets the handle from create(). After that,
 * every method returns 0 without native work while the handle is 0. Any exception is printed and
 * also yields 0, so a 0 result can mean a missing handle, a failure or a native 0 alike.
 */
package unnamed;

import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;
import com.calverex.smart.audiofilerecorder.jni.ThingAudioFileRecorderJni;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioFileRecorder implements ThingAudioFileRecorderInterface {
    /**
     * Native handle, where 0 means there is no native recorder. It is written by the constructor
     * and by destroy, and is read under mLock by every method.
     */
    public long nHandle = 0;
    /**
     * Reentrant, so a thread that already holds it could call another method of this recorder
     * without blocking itself.
     */
    public Lock mLock;

    public AudioFileRecorder() {
        ReentrantLock lock = new ReentrantLock();
        mLock = lock;
        // create() runs inside a LocksAutoCloseable guard on the new lock. If it throws, the
        // exception is printed and nHandle keeps its initial 0.
        try (LocksAutoCloseable guard = new LocksAutoCloseable(lock)) {
            nHandle = ThingAudioFileRecorderJni.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int initialize(String recordPath) {
        try {
            Lock lock = mLock;
            // The lock is taken before the inner try, so the finally block only unlocks a lock
            // that was actually acquired.
            lock.lock();
            try {
                // The handle is checked under the lock, so it cannot change between this check and
                // the native call.
                if (nHandle == 0) {
                    return 0;
                }
                return ThingAudioFileRecorderJni.initialize(nHandle, recordPath);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int setAudioEffectParameters(boolean needSound, float intensity, float top_db, float ratio,
            float noise_threshold) {
        try {
            Lock lock = mLock;
            lock.lock();
            try {
                if (nHandle == 0) {
                    return 0;
                }
                // All effect values are passed unchanged, and no range check is done in this
                // method.
                return ThingAudioFileRecorderJni.setAudioEffectParameters(nHandle, needSound, intensity, top_db, ratio,
                        noise_threshold);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int startRecord(String strWavFile) {
        try {
            Lock lock = mLock;
            lock.lock();
            try {
                if (nHandle == 0) {
                    return 0;
                }
                // strWavFile is passed as given, separately from the path handed to initialize.
                return ThingAudioFileRecorderJni.startRecord(nHandle, strWavFile);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int stopRecord() {
        try {
            Lock lock = mLock;
            lock.lock();
            try {
                if (nHandle == 0) {
                    return 0;
                }
                return ThingAudioFileRecorderJni.stopRecord(nHandle);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int deInitialize() {
        try {
            Lock lock = mLock;
            lock.lock();
            try {
                if (nHandle == 0) {
                    return 0;
                }
                return ThingAudioFileRecorderJni.deInitialize(nHandle);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int destroy() {
        try {
            Lock lock = mLock;
            lock.lock();
            try {
                if (nHandle == 0) {
                    return 0;
                }
                // Uses the same locked, handle-checked pass-through as the other methods and
                // returns the native result.
                long handle = nHandle;
                nHandle = 0;
                return ThingAudioFileRecorderJni.destroy(handle);
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
