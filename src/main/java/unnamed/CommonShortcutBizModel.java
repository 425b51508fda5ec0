/*
 * Builds the intent for a pinned shortcut. It copies the plugin's launch intent, forces a view
 * action and this app's own package, then tags it with a fixed url and type. The target URL is
 * added only when the params are a ShortcutParams.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public class CommonShortcutBizModel extends ShortcutBizModel {

    @NonNull
    @Override
    public Intent createShortcutIntent(@NonNull Context context, IShortcutPlugin.Params params) {
        Intent intent = new Intent(params.launchIntent());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", "thingSmart://pinned_shortcut");
        intent.putExtra("type", 2);
        // Any other Params implementation only logs an error, so the intent then has no
        // shortcut_target_url extra.
        if (params instanceof ShortcutParams) {
            ShortcutParams shortcutParams = (ShortcutParams) params;
            intent.putExtra("shortcut_target_url", shortcutParams.getTargetUrl());
        } else {
            L.e("CreateCommonShortcutBizModel", "IShortcutPlugin.Params is not instance of CommonShortcutModel, pls check it!!!");
        }
        // Extension params are added last, so any matching key here overrides the url, type or
        // target extras set above.
        if (params.getExtParams() != null) {
            intent.putExtras(params.getExtParams());
        }
        return intent;
    }
}
