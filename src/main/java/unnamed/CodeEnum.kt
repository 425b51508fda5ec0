/*
 * Style codes stored for a page's theme (for example under "homeSceneTab"); no is the stored
 * number, and Int?.findByNo maps a stored number back to its constant.
 */
package unnamed

enum class CodeEnum(val no: Int) {
    STYLE_6(6)
}
