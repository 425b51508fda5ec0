/*
 * Base of the mini-app plug-ins: keeps the PluginContext that the container created it with, and
 * gets onContainerDestroy when that container goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class BaseUniPlugin {
    private final PluginContext uniContext;

    public BaseUniPlugin(PluginContext uniContext) {
        this.uniContext = uniContext;
    }

    public PluginContext getUniContext() {
        return uniContext;
    }

    /** The container's Android context, or null without a plug-in context. */
    public Context getContext() {
        return uniContext == null ? null : uniContext.getContext();
    }

    /** The container's activity (under the context's wrappers), or null when it runs without one. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The container's activity hands on the result of a screen that a plug-in started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the container is destroyed; a plug-in releases what it holds here. */
    public void onContainerDestroy() {
    }
}
