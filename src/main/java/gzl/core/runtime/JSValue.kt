/*
 * Represents runtime values as one open base with a subclass per value kind.
 */
package gzl.core.runtime

open class JSValue {
    /**
     * Plain classes compare by identity, unlike the data classes, which compare by wrapped value.
     */
    class Undefined: JSValue()
    class Null: JSValue()
    data class BooleanValue(val value: Boolean): JSValue()
    data class NumberValue(val value: Double): JSValue()
    data class StringValue(val value: String): JSValue()
    class SymbolValue: JSValue()
    class ObjectValue: JSValue()
}
