/*
 * Sealed class with only a private constructor, usable as a type without direct instances.
 */
package unnamed

sealed class NonInstantiable private constructor()
