/*
 * Finds a registered service from its Kotlin class through ServiceLocator's lookup by name.
 */
package unnamed

import kotlin.ReplaceWith
import kotlin.reflect.KClass

/**
 * 按类的全限定名查找已注册的服务。
 */
@Deprecated(
    message = "migrate to commonbiz-ktx",
    replaceWith = ReplaceWith("[com.calverex.smart.common.ktx.serviceOf(clz)]", imports = [])
)
fun <T : Any> findService(clz: KClass<T>): T? {
    // qualifiedName is null for local or anonymous classes.
    return ServiceLocator.getService(clz.qualifiedName) as T?
}
