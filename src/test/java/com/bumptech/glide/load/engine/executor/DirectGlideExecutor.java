/*
 * Builds a GlideExecutor whose backing service runs each submitted task synchronously inside
 * execute, so a load finishes before the submitting call returns. Shutdown only sets a flag,
 * because there is no queue to drain or wait on.
 */
package com.bumptech.glide.load.engine.executor;

import java.util.concurrent.AbstractExecutorService;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A Glide executor that runs its work on the calling thread, so tests need not wait for loads. */
public final class DirectGlideExecutor {
    private DirectGlideExecutor() {
    }

    /**
     * Each call makes a new service with its own shutdown flag.
     */
    public static GlideExecutor create() {
        return new GlideExecutor(new AbstractExecutorService() {
            private boolean shutdown;

            @Override
            public void execute(Runnable command) {
                command.run();
            }

            @Override
            public void shutdown() {
                shutdown = true;
            }

            @Override
            public List<Runnable> shutdownNow() {
                shutdown = true;
                // Tasks never wait in a queue, so there is no unstarted work to hand back.
                return java.util.Collections.emptyList();
            }

            @Override
            public boolean isShutdown() {
                return shutdown;
            }

            @Override
            public boolean isTerminated() {
                // Termination is reported as soon as shutdown is requested, since a task only runs
                // inside the execute call that received it.
                return shutdown;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                // Returns at once whatever the timeout.
                return true;
            }
        });
    }
}
