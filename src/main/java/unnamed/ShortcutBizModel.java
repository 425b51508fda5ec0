/*
 * Base of the pinned-shortcut models: each builds the intent that its kind of shortcut launches.
 * requestPinShortcut asks the launcher to pin a shortcut with that intent; the launcher sends the
 * callback intent as a broadcast once the shortcut is pinned.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class ShortcutBizModel {

    @NonNull
    public abstract Intent createShortcutIntent(@NonNull Context context, IShortcutPlugin.Params params);

    /**
     * False when the launcher can't pin shortcuts or refuses the request.
     */
    public boolean requestPinShortcut(IShortcutPlugin.Params params, Intent callback) {
        Context context = params.getOwnerContext();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, params.shortcutId())
                .setShortLabel(params.getLabel())
                .setIntent(createShortcutIntent(context, params));
        if (params.icon() != null) {
            builder.setIcon(IconCompat.createWithBitmap(params.icon()));
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return ShortcutManagerCompat.requestPinShortcut(context, builder.build(), pendingIntent.getIntentSender());
    }
}
