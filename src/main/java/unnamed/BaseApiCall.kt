/*
 * One plug-in call of a mini app as its interceptors see it: the module and method it calls and
 * its parameters (null when it has none).
 */
package unnamed

abstract class BaseApiCall<T> {
    abstract fun getModule(): String

    abstract fun getMethod(): String

    abstract fun getPayload(): PluginPayload<T>?
}
