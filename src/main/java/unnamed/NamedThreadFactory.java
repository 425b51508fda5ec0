/*
 * Makes the threads of the app's pools, named after the pool ("prefix-1", "prefix-2", ...) and run
 * at the given Android thread priority (android.os.Process; the default one when none is given).
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String prefix) {
        this(prefix, Process.THREAD_PRIORITY_DEFAULT);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority);
                r.run();
            }
        }, prefix + "-" + count.incrementAndGet());
    }
}
