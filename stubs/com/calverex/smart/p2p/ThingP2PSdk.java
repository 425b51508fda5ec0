/*
 * Stand-in for the P2P SDK's entry: its builder holds the executor that the SDK runs cloud requests
 * on. No P2P SDK runs here, so none is set until the app sets one.
 */
package com.calverex.smart.p2p;

import java.util.concurrent.Executor;

public final class ThingP2PSdk {
    private static final Builder BUILDER = new Builder();

    private ThingP2PSdk() {
    }

    public static Builder getP2PBuilder() {
        return BUILDER;
    }

    public static final class Builder {
        private volatile Executor executor;

        public Executor getExecutor() {
            return executor;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }
    }
}
