/*
 * The pin-shortcut screen's contract: the presenter checks and requests a home-screen pin, the
 * view hears how it went.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public interface Contract {

    interface View {
        void setPresenter(Presenter presenter);

        void onPinSuccess();

        void onPinFailed();

        /** A shortcut with the same id is already pinned: nothing was requested. */
        void onShortcutExisted(IShortcutPlugin.Params params);
    }

    interface Presenter {
        boolean isPinSupported(Context context);

        /** True when a pin was requested, false when the shortcut was already pinned. */
        boolean requestPin(IShortcutPlugin.Params params);

        boolean checkPinSupport(Context context, IShortcutPlugin.Params params);

        void pinShortcut(IShortcutPlugin.Params params);
    }
}
