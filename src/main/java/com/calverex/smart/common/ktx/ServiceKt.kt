/*
 * Kotlin lookups of the app's services by their abstract class, through ServiceLocator's registry.
 */
package com.calverex.smart.common.ktx

import kotlin.reflect.KClass
import unnamed.ServiceLocator

inline fun <reified T : Any> serviceOf(): T? = serviceOf(T::class)

@Suppress("UNCHECKED_CAST")
fun <T : Any> serviceOf(clazz: KClass<T>): T? = ServiceLocator.getService(clazz.java.name) as T?

@JvmName("serviceOfClass")
fun <T : Any> KClass<T>.serviceOf(): T? = serviceOf(this)
