/*
 * Gathers three startup results after login and then chooses whether to open the home screen or a
 * pre-authorization screen. onLoginComplete starts loadStartupData, which runs the DIY-home-mode,
 * mall-entrance and privacy-authorization loads in parallel on background schedulers and zips
 * their first items into the privacy result alone. The result, a failure or a 1100 ms timeout is
 * delivered on the main thread to onAuthorResult or onLoadError, which route through openHome or
 * openPreAuthorization. Both navigation methods dispose the shared subscription field, so one load
 * leads to one navigation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.loginapi.LoginService;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.appshell.model.TabModule;
import com.calverex.smart.eaa.api.EaaService;
import com.calverex.smart.home.adv.api.interf.IResponse;
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService;
import com.calverex.smart.privacy.auth.api.AbsPrivacyAuthorizationService;
import com.calverex.smart.privacy.auth.api.IAuthorizationStatusCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.privacy.PrivacyAuthorizationBean;
import com.calverex.smart.social.auth.manager.api.google.GoogleFlipService;
import com.calverex.smart.thingmall.api.IRequestMallEntranceCallback;
import com.calverex.smart.thingmall.api.ThingMallService;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.util.concurrent.TimeUnit;

public class StartupFlow {
    /**
     * Set by each loadStartupData call, which overwrites any earlier subscription without
     * disposing it; only the latest one is disposed when navigation happens.
     */
    Disposable subscription;

    /**
     * Always emits exactly one 1, whether the update succeeds, fails or the service is absent, so
     * the zip never stalls on this source; the combiner ignores the value.
     */
    private BaseObservable<Integer> loadDiyHomeMode() {
        return BaseObservable
                .create((ObservableOnSubscribe<Integer>) emitter -> {
                    AbsWholeHouseService diyHomeService =
                            (AbsWholeHouseService) ServiceLocator.getService(AbsWholeHouseService.class.getName());

                    if (diyHomeService != null) {
                        diyHomeService.getCloudRepo().updateDiyHomeProModeStatus(new IResponse() {
                            public void handleResult(Boolean o) {
                                emitter.onNext(1);
                            }

                            @Override
                            public void onError(@Nullable String code, @Nullable String error) {
                                new StringBuilder().append("updateDiyHomeProModeStatus onError ").append(code);
                                emitter.onNext(1);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // The payload is cast to Boolean before handleResult; that value
                                // is then dropped, since only the emission matters.
                                handleResult((Boolean) o);
                            }
                        });
                    } else {
                        // With no registered service the item is emitted at once, so a missing
                        // service costs no wait.
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(AppSchedulers.background());
    }

    /**
     * Same always-emit pattern as loadDiyHomeMode: the entrance state from onSuccess and the error
     * strings are discarded.
     */
    private BaseObservable<Integer> loadMallEntrance() {
        return BaseObservable
                .create((ObservableOnSubscribe<Integer>) emitter -> {
                    ThingMallService mallService =
                            (ThingMallService) ServiceLocator.getService(ThingMallService.class.getName());

                    if (mallService != null) {
                        mallService.requestMallEntrance(
                                new IRequestMallEntranceCallback() {
                                    @Override
                                    public void onSuccess(boolean state) {
                                        emitter.onNext(1);
                                    }

                                    @Override
                                    public void onError(String error, String error1) {
                                        emitter.onNext(1);
                                    }
                                });
                    } else {
                        emitter.onNext(1);
                    }
                })
                .subscribeOn(AppSchedulers.background());
    }

    /**
     * isSuccess is true only when the w2 callback reports a status; every other path (logged in,
     * no service, y2() true, switch off, callback error) emits AuthorResult(false), which later
     * sends the user home.
     */
    private BaseObservable<AuthorResult> loadPrivacyAuthorization() {
        return BaseObservable
                .create((ObservableOnSubscribe<AuthorResult>) emitter -> {
                    AbsPrivacyAuthorizationService authService =
                            (AbsPrivacyAuthorizationService) ServiceLocator.getService(AbsPrivacyAuthorizationService.class.getName());

                    // All three checks must pass before the feature switch is read: not logged in,
                    // service present, and y2() returning false.
                    if (!isLoggedIn() && authService != null && !authService.y2()) {
                        // The switch key is paired with the boolean resource
                        // showPrivacySettingsOnLaunch as its second argument.
                        boolean isPrivacyEnabled = FeatureSwitch.isEnabled("is_privacy_settings_launch_show",
                                ThingSdk.getApplication().getResources().getBoolean(ConfigBools.showPrivacySettingsOnLaunch));

                        if (isPrivacyEnabled) {
                            authService.w2(new IAuthorizationStatusCallback() {
                                @Override
                                public void a(boolean authorized, PrivacyAuthorizationBean authorizationBean) {
                                    new StringBuilder().append("loadPrivacyAuthorizationStatus authorized success: ").append(authorized);
                                    // Example: a callback with authorized=false and a bean yields
                                    // AuthorResult(true, false, bean), which
                                    // navigateAfterAuthorization may turn into the
                                    // pre-authorization screen.
                                    emitter.onNext(new AuthorResult(true, authorized, authorizationBean));
                                }

                                @Override
                                public void onError(String error, String error1) {
                                    new StringBuilder().append("loadPrivacyAuthorizationStatus authorized error: ").append(error1);
                                    emitter.onNext(new AuthorResult(false));
                                }
                            });
                        } else {
                            emitter.onNext(new AuthorResult(false));
                        }
                    } else {
                        emitter.onNext(new AuthorResult(false));
                    }
                })
                .subscribeOn(AppSchedulers.background());
    }

    /**
     * zip emits once every source has emitted its first item. The timeout before observeOn raises a
     * TimeoutException if no item arrives within 1100 ms, and observeOn hands it to the main
     * thread; for example, a mall callback at 1500 ms sends control to onLoadError and the home
     * screen. The operator keeps timing after the first item, and the dispose in the navigation
     * methods stops a second timeout from navigating again.
     */
    private void loadStartupData(Context context, Bundle bundle) {
        StartupFlow self = this;

        // Waits for all three loads and only passes on the privacy result
        subscription = BaseObservable.zip(
             self.loadDiyHomeMode(),
             self.loadMallEntrance(),
             self.loadPrivacyAuthorization(),
                new Function3<Integer, Integer, AuthorResult, AuthorResult>() {
                    @Override
                    public AuthorResult apply(Integer diyResult, Integer mallResult, AuthorResult authorResult) throws Exception {
                        return authorResult;
                    }
                })
                .subscribeOn(AppSchedulers.background())
                .timeout(1100L, TimeUnit.MILLISECONDS)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        authorResult -> self.onAuthorResult(context, bundle, authorResult),
                        throwable -> self.onLoadError(context, bundle, throwable));
    }

    /**
     * A false isSuccess forwards the caller's bundle to the home screen; a success decides the
     * screen by the authorized flag alone.
     */
    private void onAuthorResult(Context context, Bundle bundle, AuthorResult result) throws Exception {
        new StringBuilder().append("loadMallAndPrivacy author=").append(result);
        if (result.isSuccess) {
            navigateAfterAuthorization(context, result.authorized, result.authorizationBean);
        } else {
            openHome(context, bundle);
        }
    }

    /**
     * Any error, including the zip timeout, falls back to the home screen with the original
     * bundle.
     */
    private void onLoadError(Context context, Bundle bundle, Throwable throwable) throws Exception {
        new StringBuilder().append("loadMallAndPrivacy throwable=").append(throwable);
        openHome(context, bundle);
    }

    /**
     * Only the case authorized=false with isEaaEnabled() false opens pre-authorization; both other
     * cases open home with a null bundle, so the caller's bundle extras are not passed on.
     */
    private void navigateAfterAuthorization(Context context, boolean authorized, PrivacyAuthorizationBean authorizationBean) {
        if (!authorized) {
            if (!isEaaEnabled()) {
                openPreAuthorization(context, authorizationBean);
            } else {
                openHome(context, null);
            }
        } else {
            openHome(context, null);
        }
    }

    /**
     * Entry point after login. If GoogleFlipService.w2 returns true for an Activity context,
     * nothing else runs. Otherwise the two preference flags are set before the load starts.
     * LoginService.w2 is called right after the asynchronous load is started, not after it
     * finishes.
     */
    public void onLoginComplete(Context context, Bundle bundle) {
        boolean handled = false;

        GoogleFlipService googleFlipService =
                (GoogleFlipService) ServiceLocator.getInstance().findService(GoogleFlipService.class.getName());

        if (googleFlipService != null && context instanceof Activity) {
            handled = googleFlipService.w2((Activity) context);
        }

        if (!handled) {
            PreferencesUtil.set("gesture_password_from_login", true);
            PreferencesUtil.set("user_agree_terms", true);
            loadStartupData(context, bundle);

            LoginService loginService =
                    (LoginService) ServiceLocator.getInstance().findService(LoginService.class.getName());

            if (loginService != null) {
                loginService.w2(context);
            }
        }
    }

    private boolean isLoggedIn() {
        LoginUserService loginUserService =
                (LoginUserService) ServiceLocator.getInstance().findService(LoginUserService.class.getName());

        // Reports not logged in when LoginUserService is not registered, which lets the privacy
        // check proceed.
        return loginUserService != null ? loginUserService.Q0() : false;
    }

    /**
     * Disposing first stops a pending timeout or late zip item from calling back into navigation.
     */
    private void openHome(Context context, Bundle arguments) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        // A null module or an empty defaultSelect leaves out the "tab" key, so the home route gets
        // only "killOther" plus any copied arguments.
        TabModule tabModule = TabConfigReader.read(context, "tab_config.json");
        String selectedTabId = (tabModule != null) ? tabModule.defaultSelect : null;

        // Example: arguments {x=1} and defaultSelect "home_tab" give {x=1, killOther="true",
        // tab="home_tab"}; a "killOther" key already in arguments is overwritten.
        Bundle tests = new Bundle();
        if (arguments != null) {
            tests.putAll(arguments);
        }

        tests.putString("killOther", "true");

        if (!TextUtils.isEmpty(selectedTabId)) {
            tests.putString("tab", selectedTabId);
        }

        Router2.send(Router2.createRequestWithBundle(context, "home", tests));
    }

    private void openPreAuthorization(Context context, PrivacyAuthorizationBean authorizationBean) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        // The authorization bean from the privacy callback travels to the pre-authorization route
        // under "auth_data".
        Bundle test = new Bundle();
        test.putSerializable("auth_data", authorizationBean);
        Router2.send(Router2.createRequest(context, "pre_authorization").withBundle(test));
        // Runs after the route request is sent, on the same thread.
        PrivacyUrlUtils.afterPreAuthorization(context);
    }

    /**
     * True only when EaaService is found through ServiceManager and its z2() returns true; a
     * missing service counts as disabled.
     */
    public static boolean isEaaEnabled() {
        boolean isaaenabled = false;

        EaaService eaaService =
                (EaaService) ServiceManager.getInstance().findService(EaaService.class.getName());

        if (eaaService != null && eaaService.z2()) {
            isaaenabled = true;
        }

        return isaaenabled;
    }

    /**
     * Result carried through the zip. When built with the one-argument constructor, authorized
     * stays false and authorizationBean stays null, and callers read them only when isSuccess is
     * true.
     */
    private static class AuthorResult {
        public boolean authorized;
        public PrivacyAuthorizationBean authorizationBean;
        public boolean isSuccess;

        public AuthorResult(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public AuthorResult(boolean isSuccess, boolean authorized, PrivacyAuthorizationBean authorizationBean) {
            this.isSuccess = isSuccess;
            this.authorized = authorized;
            this.authorizationBean = authorizationBean;
        }

        /**
         * Supplies the text appended in onAuthorResult's "loadMallAndPrivacy author=" string.
         */
        @Override
        public String toString() {
            return "Author{" +
                    "isSuccess=" + this.isSuccess +
                    ", authorized=" + this.authorized +
                    ", authorizationBean=" + this.authorizationBean +
                    '}';
        }
    }
}
