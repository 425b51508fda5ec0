/*
 * Connects the language debug screen to its model, saved preferences and the language status
 * service. The constructor builds the model with this presenter's handler, so the model's results
 * come back as messages that handleMessage dispatches by code. Code 6001 fills the view's list,
 * 6005 shows an error, 6004 hands a resource URL back to the model, 6006 reports the download
 * result and 6007 opens the update page when resources exist. After a successful download,
 * handleDownloadResult posts 6008 to itself, which triggers the model's S5. The public methods
 * write the shared preference keys before calling the model, so the keys already hold the new
 * values when the model runs.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.multilingual.bean.UploadAppLanguageCallback;
import com.calverex.smart.multilingual.model.ILanguageDebugView;
import com.calverex.smart.multilingual.model.IlanguageDebugMode;
import com.calverex.smart.personal.core.bean.LanguageResourceBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for the language debug screen.
 * Works with the language debug model, saved language preferences and the language status service.
 */
public class LanguageDebugPresenter extends BasePresenter {

    /**
     * Built in the constructor with the presenter's handler, so every reply it sends arrives in
     * handleMessage on that handler's thread.
     */
    private IlanguageDebugMode languageDebugMode;
    /**
     * Receives the list from message 6001 and is told to hide loading on errors and after a
     * download; the presenter never shows loading itself.
     */
    private ILanguageDebugView view;
    private Context context;
    /**
     * Looked up once in the constructor and may be null; uploadCurrentLanguage checks for null
     * before using it, and no other method uses it.
     */
    private AbsLanguageDebugStatusService languageStatusService;

    public LanguageDebugPresenter(Context context, ILanguageDebugView view) {
        // Looked up by the abstract class's name and cast; a null result is kept as is, and
        // uploadCurrentLanguage then finishes its callback at once.
        this.languageStatusService = (AbsLanguageDebugStatusService) ServiceLocator.getInstance()
                .findService(AbsLanguageDebugStatusService.class.getName());
        this.context = context;
        this.view = view;
        // The handler passed here must be this presenter's own, because handleMessage below
        // expects the 6001 to 6008 codes that the model sends back.
        languageDebugMode = new LanguageDebugModel(context, mHandler);
        // Called once, right after the model is created and before any public method can run.
        languageDebugMode.i7();
    }

    /**
     * Handles the result of downloading the language resource.
     * @param result true if download succeeded, false otherwise
     */
    private void handleDownloadResult(boolean result) {
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        // Loading is hidden on both outcomes; when result is false nothing else happens, with no
        // flag, toast or follow-up message.
        view.hideLoading();
        if (result) {
            // Marks the debug resource as downloaded; resetToAutoLanguage is the only method here
            // that sets this flag back to false.
            PrefsUtil.putBoolean("debug_resource_is_download", true);
            // Shown before the delayed 6008 message is queued, so the user sees success before the
            // model's S5 runs.
            ToastUtil2.show(context, context.getString(StringRes6.languageDownloadSuccess));
            // Handled as message 6008 one second later
            mHandler.sendEmptyMessageDelayed(6008, 1000L);
        }
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
    }

    /**
     * Refreshes the language state through the language debug model.
     */
    public void refreshLanguageState() {
        // Only delegates to the model's T6 and writes no preferences; any result arrives later as
        // a message on the handler.
        languageDebugMode.T6();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
    }

    /**
     * Applies the saved language through the language debug model.
     * If auto-language is enabled, it clears the saved locale first.
     */
    public void applySavedLanguage() {
        // Defaults to false when the key was never written, so until resetToAutoLanguage runs, the
        // else branch is taken.
        boolean isAutoLanguage = PrefsUtil.getBoolean("saved_language_is_auto", false);
        if (isAutoLanguage) {
            // Clear the saved locale
            PrefsUtil.putString("saved_language_locale", "");
            // Both branches call f5; the only difference is that the auto case empties the saved
            // locale first, so f5 sees the cleared value.
            languageDebugMode.f5();
        } else {
            languageDebugMode.f5();
        }
    }

    /**
     * Enable or disable debug key mode.
     */
    public void setDebugKeyOpen(boolean isOpen) {
        // The flag is stored before the model is told, so the preference already holds the new
        // value when p4 runs.
        PrefsUtil.putBoolean("debug_key_is_open", isOpen);
        languageDebugMode.p4(isOpen);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
    }

    /**
     * Reset all language saved state to auto language.
     */
    public void resetToAutoLanguage() {
        // Clears the locale, marks auto mode and drops the download flag; after this,
        // applySavedLanguage takes its auto branch.
        PrefsUtil.putString("saved_language_locale", "");
        PrefsUtil.putBoolean("saved_language_is_auto", true);
        PrefsUtil.putBoolean("debug_resource_is_download", false);
        // Called only after all three preferences are written, so O3 sees the reset state.
        languageDebugMode.O3();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
    }

    /**
     * Upload current active language to server.
     * Gets the current locale from the language status service and stores it.
     * If the language service is not available, it calls the finish callback right away.
     */
    public void uploadCurrentLanguage(UploadAppLanguageCallback callback) {
        // Without the service, the callback is finished at once and neither the model nor the
        // preference is touched.
        if (languageStatusService != null) {
            // The Locale's toString form is used both for upload and storage; for example,
            // language en with country US gives en_US.
            Locale savedLocale = languageStatusService.getSavedLocale(context);
            // In this branch the callback goes to the model, so the model's F6 decides when
            // onFinish is called, not this method.
            languageDebugMode.F6(savedLocale.toString(), callback);
            // Stored right after F6 is called, without waiting for the upload to finish, so the
            // preference changes even if the upload later fails.
            PrefsUtil.putString("current_multi_language_locale", savedLocale.toString());
        } else {
            // Nothing to upload without the service
            callback.onFinish();
        }
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
    }

    @Override
    public boolean handleMessage(Message msg) {
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        // Codes not listed here skip the switch and only reach super.handleMessage; every listed
        // case also falls through to that call after break.
        switch (msg.what) {
            case 6001:
                // Assumes the model sent a Result whose obj is an ArrayList; it is passed to the
                // view without a type check.
                Result result = (Result) msg.obj;
                view.v((ArrayList) result.obj);
                break;
            case 6005:
                // Loading is hidden before the error is mapped, so the view's loading state ends
                // even if the error display fails.
                view.hideLoading();
                Result result1 = (Result) msg.obj;
                // Passes both the numeric code and the message text from the Result to the mapper,
                // which picks what to show.
                ErrorMessageMapper.showError(context, result1.errorCode, result1.error);
                break;
            case 6006:
                // Unboxes msg.obj, so a 6006 message must carry a non-null Boolean.
                handleDownloadResult((Boolean) msg.obj);
                break;
            case 6004:
                Result resp = (Result) msg.obj;
                // Reads the file URL from the LanguageResourceBean inside the Result;
                // TextUtils.isEmpty treats both null and a zero-length string as empty.
                String textMapUrl = ((LanguageResourceBean) resp.obj).getFileUrl();
                if (TextUtils.isEmpty(textMapUrl)) {
                    ToastUtil2.show(context, context.getString(StringRes6.languageResourceEmpty));
                    // An empty URL is not passed to y7; loading is hidden as on other errors.
                    view.hideLoading();
                } else {
                    // Only a non-empty URL goes to the model's y7.
                    languageDebugMode.y7(textMapUrl);
                }
                break;
            case 6007:
                Result resp2 = (Result) msg.obj;
                // Cast without a type check; a null map is allowed and goes to the toast branch.
                Map rs = (Map) resp2.obj;
                // Example: a map with one entry opens the lang_update_resource route, while a null
                // or zero-size map only shows the empty-resource toast.
                if (rs != null && rs.size() != 0) {
                    Router.open(Router.build(context, "lang_update_resource"));
                } else {
                    ToastUtil2.show(context, context.getString(StringRes6.languageResourceEmpty));
                }
                break;
            case 6008:
                // Arrives one second after a successful download, as posted by
                // handleDownloadResult; the presenter sends no other 6008.
                languageDebugMode.S5();
                break;
        }
        // Called for every message, including the ones handled above, and its return value is
        // returned unchanged.
        boolean handled = super.handleMessage(msg);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark(0);
        FlowMarker.mark();
        FlowMarker.mark();
        FlowMarker.mark(0);
        return handled;
    }
}
