/*
 * The side of a self-rendered page that a message goes to, with the number native code knows it by.
 */
package gzl.core.message

enum class MessageTarget(val nativeValue: Int) {
    MAIN(0),
    BACKGROUND(1),
    NATIVE(2)
}
