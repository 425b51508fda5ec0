/*
 * Runs Runnable tasks on the main thread after a delay, keyed by an integer message code. The
 * handler is created on the first postDelayed call, and again after release, which clears every
 * pending task. cancelMessages removes only the tasks posted with a given code.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * 延迟任务调度器
 *
 */
public class DelayedTaskScheduler {
    private SafeHandler handler;

    public DelayedTaskScheduler() {
    }

    private void createHandler() {
        handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A post with a null callback still delivers a message, but nothing runs when it
                // arrives.
                Runnable task = (Runnable) msg.obj;
                if (task != null) {
                    // 执行回调
                    task.run();
                }
            }
        };
    }

    /**
     * Removes every pending task posted with this code. For example, postDelayed(1, r, 500)
     * followed by cancelMessages(1) within those 500 ms means r never runs. If nothing has been
     * posted yet, the call does nothing.
     */
    public void cancelMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Clearing the reference means the next postDelayed builds a new handler instead of
            // using one that has been emptied.
            handler = null;
        }
    }

    /**
     * 发送延迟消息
     */
    public void postDelayed(int what, Runnable callback, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = callback;
        if (handler == null) {
            createHandler();
        }
        handler.sendMessageDelayed(message, delayMillis);
    }
}
