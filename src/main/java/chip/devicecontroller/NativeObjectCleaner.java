/*
 * Frees native handles once their Java owners can no longer be reached. register wraps the owner,
 * handle and deleter in a Cleanable, which is a phantom reference bound to the shared QUEUE. A
 * daemon thread, started when the class is initialized, takes each enqueued Cleanable and calls
 * clean. TRACKED keeps every Cleanable strongly reachable until it is cleaned, because an
 * unreachable reference object would never be enqueued.
 */
package chip.devicecontroller;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Java-side cleanup support for native pointers owned by chip-jni objects.
 *
 * <p>A {@link PhantomReference} enqueues a {@link Cleanable} once its referent has become
 * phantom-reachable. The daemon cleaner thread then issues the native delete.
 */
final class NativeObjectCleaner {
  /** Native delete callback invoked by the cleaner thread. */
  interface NativeDeleter {
    void delete(long handle);
  }

  private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
  private static final Set<Cleanable> TRACKED = Collections.newSetFromMap(new ConcurrentHashMap<>());

  private NativeObjectCleaner() {}

  static {
    Thread cleanerThread =
        new Thread(
            () -> {
              while (true) {
                try {
                  // remove blocks until the collector enqueues a reference, and only Cleanable
                  // instances are ever registered on QUEUE, so the cast holds.
                  Cleanable cleanable = (Cleanable) QUEUE.remove();
                  cleanable.clean();
                } catch (Throwable ignored) {
                  // Keep the cleaner alive even if one native delete path throws unexpectedly.
                }
              }
            },
            "ChipNativeObjectCleaner");
    // Daemon status lets the JVM exit even though this loop never ends.
    cleanerThread.setDaemon(true);
    cleanerThread.start();
  }

  /** Registers a native handle whose deleter will be invoked after {@code owner} is GC-unreachable. */
  static Cleanable register(Object owner, long handle, NativeDeleter deleter) {
    Cleanable cleanable = new Cleanable(owner, handle, deleter);
    return cleanable;
  }

  static final class Cleanable extends PhantomReference<Object> {
    private final long handle;
    private final NativeDeleter deleter;
    private final AtomicBoolean cleaned = new AtomicBoolean(false);

    private Cleanable(Object owner, long handle, NativeDeleter deleter) {
      super(owner, QUEUE);
      this.handle = handle;
      this.deleter = deleter;
      // Strongly track the reference so it stays alive until it is enqueued and cleaned.
      TRACKED.add(this);
    }

    void clean() {
      // compareAndSet lets the deleter run at most once, even if clean is reached more than once.
      // A zero handle is dropped from tracking without any delete.
      if (cleaned.compareAndSet(false, true)) {
        TRACKED.remove(this);
        if (handle != 0L) {
          deleter.delete(handle);
        }
      }
    }
  }
}
