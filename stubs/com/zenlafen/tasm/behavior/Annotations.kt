/*
 * Stand-in for the mini-app UI framework's element annotations (a renamed framework that no
 * registry serves): a property setter names its property and default, a method names the method
 * that page scripts call, and a class holding such methods is marked.
 */
package com.zenlafen.tasm.behavior

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LynxProp(
    val name: String,
    val defaultDouble: Double = 0.0,
    val defaultFloat: Float = 0f,
    val defaultInt: Int = 0,
    val defaultBoolean: Boolean = false,
    val customType: String = "",
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LynxUIMethod

/** Marks an element class whose @LynxUIMethod methods page scripts may call. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LynxUIMethodsHolder
