/*
 * The parameters of a mini app's plug-in call by name, as its interceptors read them
 * (InterceptContext.payload).
 */
package unnamed

typealias ParamMap<V> = Map<String, V>
