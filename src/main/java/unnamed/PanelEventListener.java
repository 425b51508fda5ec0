/*
 * Forwards host activity results and the destroy event to a PanelController, choosing the
 * controller callback by request code. Resume, pause and stop do nothing, and permission results
 * are always reported as handled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.jsbridge.base.ActivityEventListener;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.PermissionListener;

class PanelEventListener implements PermissionListener, ActivityEventListener, LifecycleEventListener {
    private PanelController delegate;
    private Context context;

    public PanelEventListener(PanelController delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 3 and 4 share one select handler and pass the result code on whatever its value;
        // any request code other than 3 to 6 is dropped silently.
        if (3 == requestCode || 4 == requestCode) {
            delegate.onSelectResult(data, resultCode);
        } else if (5 == requestCode) {
            delegate.onMultiSelectResult(data, resultCode);
        } else if (6 == requestCode) {
            // only handled when the result is RESULT_OK (-1)
            if (resultCode == -1) {

                delegate.onResultOk(data);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostStop() {
    }

    @Override
    public void onHostDestroy() {
        // Guards against a null controller, which the constructor accepts without checking.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return true;
    }
}
