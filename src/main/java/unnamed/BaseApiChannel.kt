/*
 * Runs a mini app's native API calls on its plug-ins: the module names the plug-in (made once, on
 * its first call), the method one of the plug-in's public methods. An asynchronous call goes to a
 * method that takes the decoded parameters (when it has them) and then a success and a failure
 * callback; a synchronous one to a method that takes the parameters (or nothing) and returns a
 * ThingPluginResult. Each outcome is an ApiResult2 that carries the ThingPluginResult; an unknown
 * module or method or parameters of the wrong type fail with the plug-in error for it. stop tells
 * every plug-in made that its container is gone.
 */
package unnamed

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIEvent
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

abstract class BaseApiChannel {
    private val plugins = ConcurrentHashMap<String, BaseUniPlugin>()

    /** The plug-in that answers for the module, or null when there is none. */
    protected abstract fun createPlugin(module: String): BaseUniPlugin?

    /** An event that one of the plug-ins sent on the named channel. */
    abstract fun handleChannelEvent(event: TUNIEvent<*>, channelName: String)

    open fun start() {}

    /** The plug-ins made so far. */
    fun createdPlugins(): Collection<BaseUniPlugin> = plugins.values

    /** The modules whose calls this channel answers. */
    open fun modules(): Set<String> = plugins.keys

    open fun stop() {
        plugins.values.forEach { it.onContainerDestroy() }
        plugins.clear()
    }

    open fun invokeAsync(
        module: String,
        method: String,
        params: ObjectDecoder?,
        callbackId: String,
        callback: IApiResultCallback<in ApiResult2>,
    ) {
        val start = System.currentTimeMillis()
        val success = ITUNIChannelCallback<ThingPluginResult<*>> { result ->
            callback.onSuccess(ApiResult2.Factory.create(result, true, start, System.currentTimeMillis()), callbackId)
        }
        val fail = ITUNIChannelCallback<ThingPluginResult<*>> { result ->
            callback.onFail(ApiResult2.Factory.create(result, false, start, System.currentTimeMillis()), callbackId)
        }
        val plugin = pluginOf(module) ?: return fail.onResult(errorOf(TUNIPluginError.UNDEFINED_MODULE))
        val arg = params?.getOrNull()
        val target = plugin.javaClass.methods.firstOrNull { m ->
            m.name == method && m.parameterTypes.takeLast(2).all { it == ITUNIChannelCallback::class.java } &&
                (m.parameterCount == 2 || m.parameterCount == 3)
        } ?: return fail.onResult(errorOf(TUNIPluginError.UNDEFINED_METHOD))
        if (target.parameterCount == 3 && arg != null && !target.parameterTypes[0].isInstance(arg)) {
            return fail.onResult(errorOf(TUNIPluginError.INCORRECT_PARAM))
        }
        val args = if (target.parameterCount == 3) arrayOf(arg, success, fail) else arrayOf<Any?>(success, fail)
        call(plugin, target, args)?.let { fail.onResult(it) }
    }

    open fun invokeSync(module: String, method: String, params: ObjectDecoder?): ApiResult2 {
        val start = System.currentTimeMillis()
        val result = syncResult(module, method, params?.getOrNull())
        return ApiResult2.Factory.create(result, result.errorCode == 0, start, System.currentTimeMillis())
    }

    private fun syncResult(module: String, method: String, arg: Any?): ThingPluginResult<*> {
        val plugin = pluginOf(module) ?: return errorOf(TUNIPluginError.UNDEFINED_MODULE)
        val target = plugin.javaClass.methods.firstOrNull { m ->
            m.name == method && ThingPluginResult::class.java.isAssignableFrom(m.returnType) && m.parameterCount <= 1
        } ?: return errorOf(TUNIPluginError.UNDEFINED_METHOD)
        if (target.parameterCount == 1 && arg != null && !target.parameterTypes[0].isInstance(arg)) {
            return errorOf(TUNIPluginError.INCORRECT_PARAM)
        }
        val args = if (target.parameterCount == 1) arrayOf(arg) else emptyArray()
        var answer: ThingPluginResult<*>? = null
        val error = call(plugin, target, args) { answer = it as ThingPluginResult<*>? }
        return error ?: answer ?: errorOf(TUNIPluginError.INTERNAL_ERROR)
    }

    private fun pluginOf(module: String): BaseUniPlugin? =
        plugins[module] ?: createPlugin(module)?.let { plugins.putIfAbsent(module, it) ?: it }

    /** Runs the method; an exception it throws becomes an internal error, which is returned. */
    private fun call(plugin: Any, method: Method, args: Array<Any?>, onReturn: (Any?) -> Unit = {}): ThingPluginResult<*>? =
        try {
            onReturn(method.invoke(plugin, *args))
            null
        } catch (e: InvocationTargetException) {
            errorOf(TUNIPluginError.INTERNAL_ERROR, e.targetException?.message)
        } catch (e: ReflectiveOperationException) {
            errorOf(TUNIPluginError.INTERNAL_ERROR, e.message)
        }

    private fun errorOf(error: TUNIPluginError, message: String? = null) = ThingPluginResult<Any>().apply {
        errorCode = error.code
        errorMsg = message ?: error.message
    }
}
