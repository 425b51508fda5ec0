/*
 * Posts a block to the main thread's queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppExtKt {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppExtKt() {
    }

    public static void postToUiThread(Function0<Unit> block) {
        MAIN.post(block::invoke);
    }
}
