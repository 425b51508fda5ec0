/*
 * Checks whether a launcher shortcut is already pinned and, if not, sends the pin request to the
 * PinCommonShortcut use case, reporting the outcome back to the view. requestPin first calls
 * hasPinnedShortcut to look for a system-pinned shortcut with the same id. If one exists, the view
 * is told and nothing is pinned; otherwise a message is scheduled and pinShortcut runs. For a
 * ShortcutParams with a title but no icon, pinShortcut builds a bitmap on the computation
 * scheduler, then sets it and runs the use case on the single scheduler. The use case reports back
 * through onPinSuccess or onPinFailed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.arch.clean.UseCaseHandler;
import com.calverex.smart.commonbiz.shortcut.Contract;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.common.domain.usecase.PinCommonShortcut;

import java.util.List;

/**
 * 固定快捷方式控制类
 *
 */
public class CommonShortcutPresenter implements Contract.Presenter {

    private final PinCommonShortcut pinCommonShortcut;
    private final Contract.View view;
    private final UseCaseHandler useCaseHandler;

    @SuppressLint("RestrictedApi")
    public CommonShortcutPresenter(@NonNull UseCaseHandler useCaseHandler,
                                   Contract.View view,
                                   PinCommonShortcut pinCommonShortcut) {
        // All three arguments are null-checked and stored before setPresenter is called last, so
        // the view receives a presenter whose fields are already set.
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.pinCommonShortcut = Preconditions.checkNotNull(pinCommonShortcut, "pinCommonShortcut cannot be null!");
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");

        this.view.setPresenter(this);
    }

    final void pinShortcutUseCase(IShortcutPlugin.Params params) {
        // The request wraps params as they are now, so any generated icon must already be set on
        // params before this call. Any error is sent to onPinFailed, and only the tag and the word
        // onError are logged, not the throwable.
        useCaseHandler.execute(pinCommonShortcut, new PinCommonShortcut.PinRequest(params),
                new UseCase.UseCaseCallback<PinCommonShortcut.PinResult>() {

                    @Override
                    public void onSuccess(PinCommonShortcut.PinResult response) {
                        view.onPinSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("CommonShortcutPresenter", "onError");
                        view.onPinFailed();
                    }
                });
    }

    private int getLauncherIconSize(Context context) {
        // Returns 0 when the service is absent or the lookup throws, so callers never see an
        // exception; that 0 is then passed to BitmapLoader.loadBitmap as the size.
        int launcherIconSize = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                launcherIconSize = activityManager.getLauncherLargeIconSize();
            }
        } catch (Exception e) {
            L.w("CommonShortcutPresenter", "launcherIconSize failed: " + e.getMessage());
        }
        return launcherIconSize;
    }

    private void showPinnedToast(IShortcutPlugin.Params params) {
        // When params is null, no message is scheduled. Otherwise the owner context is captured
        // here and used later on the single scheduler, and any throwable raised while showing the
        // message is logged and not rethrown.
        if (params == null) return;
        final Context ownerContext = params.getOwnerContext();
        Schedulers.getSingleScheduler().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil2.showToast(ownerContext, ownerContext.getString(R.string.share_device_auth_tips
                            , ServiceLocator.getAppName()));
                } catch (Throwable e) {
                    L.e("CommonShortcutPresenter", e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public boolean isPinSupported(@NonNull Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    @Override
    public boolean requestPin(IShortcutPlugin.Params params) {
        boolean isRequested;
        // If a pin with the same id already exists, the view is told and false means no request
        // was made. Otherwise the message is scheduled before pinning starts, and true is returned
        // right away, before the pin result is known.
        if (hasPinnedShortcut(params.getOwnerContext(), params)) {
            view.onShortcutExisted(params);
            isRequested = false;
        } else {
            showPinnedToast(params);
            pinShortcut(params);
            isRequested = true;
        }
        return isRequested;
    }

    @Override
    public boolean checkPinSupport(@NonNull Context context, IShortcutPlugin.Params params) {
        // params is ignored, so the answer depends only on the context.
        boolean support = isPinSupported(context);
        return support;
    }

    @Override
    public void pinShortcut(IShortcutPlugin.Params params) {
        if (params instanceof ShortcutParams) {
            final ShortcutParams shortcutParams = (ShortcutParams) params;
            // Only a ShortcutParams with a title and no icon takes the asynchronous path. An empty
            // title, or a title with an icon already set, pins at once on the caller's thread. The
            // icon size is read here, before the work moves off the caller's thread.
            if (!TextUtils.isEmpty(shortcutParams.getTitle()) && shortcutParams.icon() == null) {
                final int launcherLargeIconSize = getLauncherIconSize(shortcutParams.getOwnerContext());
                // Build the icon in the background, then pin with it
                Schedulers.getComputationScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = BitmapLoader.loadBitmap(shortcutParams.getTitle(), launcherLargeIconSize);
                        // Setting the icon and calling the use case happen in one task, after
                        // loadBitmap returns, so the request is built with the generated bitmap.
                        Schedulers.getSingleScheduler().execute(new Runnable() {
                            @Override
                            public void run() {
                                shortcutParams.setIcon(bitmap);
                                pinShortcutUseCase(shortcutParams);
                            }
                        });
                    }
                });
            } else {
                pinShortcutUseCase(params);
            }
        } else {
            pinShortcutUseCase(params);
        }
    }

    public boolean hasPinnedShortcut(@NonNull Context context, IShortcutPlugin.Params params) {
        boolean hasPinned = false;
        // Returns false, not an error, when pinning is unsupported or the device is below API 26,
        // so requestPin goes on to pin in those cases. The scan stops at the first pinned shortcut
        // whose id matches shortcutId.
        if (isPinSupported(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                if (null == shortcutManager) return false;
                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                String requestId = params.shortcutId();
                for (ShortcutInfo info : pinnedShortcuts) {
                    if (TextUtils.equals(info.getId(), requestId)) {
                        hasPinned = true;
                        break;
                    }
                }
            } else {
                L.w("CommonShortcutPresenter", "hasPinnedShortcut is not support at below Android API 26.");
            }
        }
        return hasPinned;
    }
}
