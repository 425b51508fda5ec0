/*
 * One share: the platform it goes to and its parameters by key.
 */
package unnamed;

import android.os.Bundle;

public class ShareRequest {
    private final SharePlatform platform;
    private final Bundle params;

    public ShareRequest(SharePlatform platform, Bundle params) {
        this.platform = platform;
        this.params = params;
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    public Bundle getParams() {
        return params;
    }
}
