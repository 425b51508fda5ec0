/*
 * Describes one plugin API call made from a mini app and builds the results that answer it. The
 * constructor takes the module and method names, the calling mini app's id, info and instance, the
 * user id and the raw parameters, and these are then read back through getters. The parameters are
 * wrapped once, when the object is built, so every read of the payload gets the same object.
 * Results come in two forms, failure and success, and both end up as a ChainResult holding a
 * DefaultPayload and a success flag. The deferred variants pass that ChainResult to Deferred.of
 * for callers that work with Deferred values.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.channel.DefaultPayload
import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.android.universal.base.PluginResultHelper
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * The constructor values are all read-only vals, so an instance always reports the same module,
 * method, mini app and user it was created with. Only originalParams and userId may be null, and
 * each getter hands its value back unchanged.
 */
class ApiInvocation(
    private val innerContext: PluginContext,
    private val module: String,
    private val method: String,
    private val originalParams: Any?,
    private val miniAppId: String,
    private val miniAppInfo: MiniAppInfo,
    private val miniApp: MiniApp,
    private val async: Boolean,
    private val userId: String?
) : BaseApiCall<Any>() {

    /**
     * Evaluated eagerly in the initializer and never reassigned. It is null exactly when
     * originalParams is null, so a call without parameters yields null rather than an empty
     * payload. For example, originalParams = mapOf("k" to 1) gives one PluginPayload around a
     * DefaultPayload of that map, and every later getPayload call returns that same object.
     */
    private val payload: PluginPayload<Any>? =
        if (originalParams != null) PluginPayload(DefaultPayload(originalParams)) else null

    private val extras: MutableMap<String, Any> = mutableMapOf()

    /**
     * The failed ChainResult is fully built by buildErrorResult before Deferred.of is called. Any
     * exception thrown while converting the error therefore reaches the caller directly instead of
     * being carried inside the Deferred.
     */
    fun deferredError(error: TUNIPluginError): Deferred<ChainResult<Any>> =
        Deferred.of(buildErrorResult(error))

    /**
     * Turns the error into its plug-in result (PluginResultHelper.errorResult), wraps that
     * ThingPluginResult in a DefaultPayload and marks the ChainResult with false. The shape matches buildSuccessResult, so consumers tell
     * the outcomes apart by the boolean flag, not by the payload type.
     */
    fun buildErrorResult(error: TUNIPluginError): ChainResult<Any> {
        val result: ThingPluginResult<*> = PluginResultHelper.errorResult(error, error.message)
        val payload = DefaultPayload(result)
        return ChainResult(payload, false)
    }

    /**
     * Mirrors deferredError on the success path. The ChainResult is built first, with a true flag,
     * and then handed to Deferred.of. The same deferred value that was created at the start is
     * the one returned, and data may be null because it is forwarded unchanged to
     * buildSuccessResult.
     */
    fun deferredSuccess(data: Any?): Deferred<ChainResult<Any>> {
        val deferred = Deferred.of(buildSuccessResult(data))
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        return deferred
    }

    /**
     * Builds the positive counterpart of buildErrorResult. The only input is data, and none of the
     * invocation's own fields, such as module, method or miniAppId, are added to the result.
     */
    fun buildSuccessResult(data: Any?): ChainResult<Any> {
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        // The data goes to PluginResultHelper.successResult as given, without checks, and the
        // ThingPluginResult that comes back is wrapped in a DefaultPayload. The ChainResult is flagged true, so a success is
        // reported even when data is null.
        val result: ThingPluginResult<*> = PluginResultHelper.successResult(data)
        val payload = DefaultPayload(result)
        return ChainResult(payload, true)
    }

    /**
     * Overrides the accessor from BaseApiCall. It returns the module name exactly as passed to the
     * constructor, with no trimming or validation, so an empty string passes through as is.
     */
    override fun getModule(): String {
        val module = this.module
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return module
    }

    /**
     * Overrides the BaseApiCall accessor and returns the method name as passed in, unchanged.
     * Together with getModule it names the target of the call.
     */
    override fun getMethod(): String {
        val method = this.method
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return method
    }

    /**
     * A plain accessor, not an override, for the id of the mini app that made the call. The value
     * is fixed at construction.
     */
    fun getMiniAppId(): String {
        val miniAppId = this.miniAppId
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return miniAppId
    }

    /**
     * Returns the MiniAppInfo passed to the constructor. The same object is returned on every
     * call, never a new copy made by this class.
     */
    fun getMiniAppInfo(): MiniAppInfo {
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        val miniAppInfo = this.miniAppInfo
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return miniAppInfo
    }

    /**
     * Returns the MiniApp instance given at construction. It is shared with whoever created this
     * invocation and is not replaced by this class.
     */
    fun getMiniApp(): MiniApp {
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        return miniApp
    }

    /**
     * May return null, because userId is optional in the constructor. Callers must handle a
     * missing user id themselves, since no fallback value is supplied here.
     */
    fun getUserId(): String? {
        val userId = this.userId
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return userId
    }

    /**
     * Overrides BaseApiCall and returns the payload field built during initialization. The result
     * is null exactly when originalParams was null, and repeated calls return the same
     * PluginPayload instance.
     */
    override fun getPayload(): PluginPayload<Any>? {
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.pad()
        Filler.pad()
        Filler.padWith(0)
        Filler.pad()
        Filler.padWith(0)
        Filler.padWith(0)
        return payload
    }
}
