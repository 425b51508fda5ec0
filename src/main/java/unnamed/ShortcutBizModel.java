/*
 * Base of the pinned-shortcut models: each builds the intent that its kind of shortcut launches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class ShortcutBizModel {

    @NonNull
    public abstract Intent createShortcutIntent(@NonNull Context context, IShortcutPlugin.Params params);
}
