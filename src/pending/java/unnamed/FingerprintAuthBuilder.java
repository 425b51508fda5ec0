/*
 * Collects a UI builder and a result callback through chained setters, then on c builds a
 * FingerprintConfigBuilder from the activity's application, four values read from the UI builder
 * and both callbacks, wraps it in a FingerprintPrompt and starts it with a cancellation signal and
 * the caller's cipher. The signal lives in a field across calls. a must run before c, because c
 * reads the UI builder without a null check.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.biometric.finger.compat.IBiometricsFingerPromt;
import com.calverex.smart.biometricfinger.api.IBiometricsFingerBuilder;
import com.calverex.smart.biometricfinger.api.IBiometricsFingerUiBuilder;
import com.calverex.smart.biometricfinger.api.callback.IBiometricsFingerCallback;
import com.calverex.smart.biometricfinger.api.callback.IBiometricsFingerChangeCallback;
import com.calverex.smart.biometricfinger.api.ui.AbsBiometricsFingerDialog;

import javax.crypto.Cipher;

public class FingerprintAuthBuilder implements IBiometricsFingerBuilder {

    /**
     * Created lazily and handed to every prompt started by c. It is replaced only once cancelled,
     * so one cancel reaches every prompt given the same signal.
     */
    private CancellationSignal cancellationSignal;

    @Nullable
    private AbsBiometricsFingerDialog dialog;

    private IBiometricsFingerUiBuilder uiBuilder;

    private IBiometricsFingerCallback callback;

    private IBiometricsFingerChangeCallback changeCallback;

    private IBiometricsFingerPromt createPrompt(FragmentActivity fragment, AbsBiometricsFingerDialog dialog, FingerprintConfigBuilder config) {
        return new FingerprintPrompt(fragment, config);
    }

    /**
     * Stores the builder whose four values c copies into the config, and returns this for
     * chaining.
     */
    @Override
    public IBiometricsFingerBuilder a(IBiometricsFingerUiBuilder builder) {
        this.uiBuilder = builder;
        return this;
    }

    /**
     * Stores the callback that c passes into the config, and returns this for chaining.
     */
    @Override
    public IBiometricsFingerBuilder b(IBiometricsFingerCallback callback) {
        this.callback = callback;
        return this;
    }


    @Override
    @RequiresApi
    public void c(FragmentActivity fragment, Cipher cipher) {
        // The UI builder is read on every call, so a builder set later through a takes effect on
        // the next c.
        FingerprintConfigBuilder config = new FingerprintConfigBuilder()
                .setApplication(fragment.getApplication())
                .l(this.uiBuilder.a())
                .k(this.uiBuilder.b())
                .g(this.uiBuilder.d())
                .j(this.uiBuilder.c())
                .setChangeCallback(this.changeCallback)
                .setCallback(this.callback);
        final IBiometricsFingerPromt prompt = createPrompt(fragment, this.dialog, config);

        if (prompt != null) {
            // The first call creates the signal, and later calls reuse an uncancelled one.
            if (this.cancellationSignal == null) {
                this.cancellationSignal = new CancellationSignal();
            }

            // A signal that was already cancelled cannot be reused.
            if (this.cancellationSignal.isCanceled()) {
                this.cancellationSignal = new CancellationSignal();
            }

            // Starts the prompt with the shared signal and the cipher supplied by the caller.
            prompt.a(this.cancellationSignal, cipher);
        }
    }
}
