/*
 * The app's advertisement service as its callers see it: view factories for the banner, dialog,
 * splash and slot of a page position, the ad data load, the ad-config answer (AdMob or the app's
 * own banners) and the login hooks. The implementation is registered under this class.
 */
package com.calverex.smart.advertisement.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calverex.smart.advertisement.api.view.IADDialog;
import com.calverex.smart.advertisement.api.view.IAdSplashView;

import unnamed.ServiceHandle;

public abstract class AbsAdvertisementService extends ServiceHandle {

    public abstract View getAdBannerView(Context context, String position);

    public abstract IADDialog getADDialogView(Context context, String position);

    public abstract IAdSplashView getAdSplashView(Activity activity);

    public abstract View getAdSlotView(Context context, String position, IAdSlotVisibleChangeListener listener);

    public abstract void refreshAdSlot();

    public abstract void loadAdData();

    /** Tells the listener which kind of ad the position shows. */
    public abstract void observeAdConfig(String position, AdConfigListener listener);

    public abstract void registerAdConfigListener(AdConfigListener listener);

    /** observeAdConfig answers once and keeps no listener, so there is nothing to remove. */
    public void removeAdConfigListener(AdConfigListener listener) {
    }

    public abstract void addAdDialogDataChangeListener(IAdDialogDataChangeListener listener);

    public abstract void removeAdDialogDataChangeListener(IAdDialogDataChangeListener listener);

    public abstract void preloadAd(Context context, String position);

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract boolean canShowAdSplash();
}
