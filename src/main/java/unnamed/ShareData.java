/*
 * A share built key by key for one platform; the share modules take it as their request.
 */
package unnamed;

import android.os.Bundle;

public class ShareData extends ShareRequest {

    /**
     * Private: instances come only from Builder.build.
     */
    private ShareData(SharePlatform platform, Bundle params) {
        super(platform, params);
    }

    public static class Builder {
        private final SharePlatform platform;
        private final Bundle params = new Bundle();

        public Builder(SharePlatform platform) {
            this.platform = platform;
        }

        /**
         * Each put returns the builder for chaining; putting a key again replaces its earlier
         * value.
         */
        public Builder putString(String key, String value) {
            params.putString(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            params.putInt(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            params.putBoolean(key, value);
            return this;
        }

        public ShareData build() {
            // Built from a copy of the bundle, so later puts on the builder don't change a
            // ShareData already built.
            return new ShareData(platform, new Bundle(params));
        }
    }
}
