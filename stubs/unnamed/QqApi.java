/*
 * Stand-in for the app's link to the QQ open SDK, which shares to QQ and Qzone through the QQ app.
 * Neither the SDK nor QQ can be had here: a share ends at once with an error saying so, and no
 * result comes back from QQ.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QqApi {
    private static final int ERROR_UNAVAILABLE = -6;

    private final String appId;

    private QqApi(String appId) {
        this.appId = appId;
    }

    public static QqApi createInstance(String appId, Context context) {
        return new QqApi(appId);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void shareToQq(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ share is not available", appId));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "Qzone share is not available", appId));
    }
}
