/*
 * Gives a caller access to the signed-in user and a way to change that user's password. User data
 * comes from ThingUserHolder: getCurrentUser reads the current IUser instance, and getHeadPic
 * builds on that result. A password change goes through the thingPassword service, which is
 * obtained once when the model is built. Its outcome comes back through PasswordResultCallback,
 * which adapts the login SDK's success and error paths to the caller's IResultCallback. onDestroy
 * hands teardown to that same service, so one service instance serves every updatePassword call
 * and the final teardown.
 */
package unnamed

import android.content.Context
import com.calverex.smart.sdk.api.IThingUser
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.core.api.IThingPassword
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Both constructor arguments go straight to BaseModel, and handler may be null. The model keeps no
 * other reference to context or handler.
 */
class UserPasswordModel(
    context: Context,
    handler: SafeHandler?
) : BaseModel(context, handler) {

    /**
     * Fetched from PasswordServiceProvider once, at construction, and never reassigned. Every
     * updatePassword call and the final onDestroy therefore act on this one instance.
     */
    private val thingPassword: IThingPassword = PasswordServiceProvider.getThingPassword()

    /**
     * Reads the user fresh on each call rather than caching it, so a change to the held user is
     * seen the next time this runs. Returns null both when ThingUserHolder has no user instance
     * and when that instance holds no user, and callers cannot tell these two cases apart.
     */
    fun getCurrentUser(): User? {
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        // If getUserInstance returns null, the safe call below yields null instead of throwing a
        // NullPointerException.
        val instance: IThingUser? = ThingUserHolder.getUserInstance()
        return instance?.user
    }

    /**
     * Returns the current user's head picture value. When getCurrentUser finds no user, it falls
     * back to an empty string, so the no-user case never reaches the caller as null.
     */
    fun getHeadPic(): String {
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        val user = getCurrentUser()
        // Only the user object is checked here. Whatever headPic holds, including an empty value,
        // is returned as it is without any further check.
        return if (user != null) user.headPic else ""
    }

    /**
     * Starts a password change for the current session. The outcome reaches resultCallback only
     * through PasswordResultCallback. A null resultCallback is accepted: the change is still
     * requested, but its success or failure is reported to no one.
     */
    fun updatePassword(
        password: String?,
        resultCallback: IResultCallback?
    ) {
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        // The password may be null and goes into PasswordParams unchecked. This method applies no
        // length, emptiness or null rule of its own, so any such rule must hold before the call or
        // be enforced further on.
        val converted = PasswordParams(password)
        // The caller's callback is wrapped so that the login SDK's success path maps to
        // IResultCallback.onSuccess and its error path maps to IResultCallback.onError.
        thingPassword.V(converted, PasswordResultCallback(resultCallback))
    }

    /**
     * Hands teardown to the password service held by this model. Afterwards thingPassword still
     * refers to the same instance that has been told to destroy, because the field is never
     * replaced or cleared.
     */
    override fun onDestroy() {
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        ObfuscationNoise.step(0)
        ObfuscationNoise.pulse()
        thingPassword.onDestroy()
    }

    /**
     * Adapts the login SDK callback shape to IResultCallback. As a nested class rather than an
     * inner one, it holds only the caller's callback and no reference to the enclosing model. A
     * pending result therefore does not keep the model referenced through this object.
     */
    private class PasswordResultCallback(
        private val resultCallback: IResultCallback?
    ) : ILoginSdkCallback<Any?> {

        /**
         * The SDK's result value is ignored. IResultCallback.onSuccess takes no argument, so only
         * the fact of success is passed on, and nothing is forwarded when resultCallback is null.
         */
        override fun onSuccess(result: Any?) {
            resultCallback?.onSuccess()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
        }

        // Error path of the login SDK callback
        override fun a(error: LoginError) {
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            // Forwards error.code and error.message unchanged, so the caller sees the SDK's own
            // code and text. Nothing is translated or logged here, and with a null resultCallback
            // the error is dropped without trace.
            resultCallback?.onError(error.code, error.message)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.pulse()
            ObfuscationNoise.step(0)
        }
    }
}
