/*
 * Holds an optional error message and code as a SelectableItem.
 */
package unnamed

class ErrorInfo3 : SelectableItem() {
    var message: String? = null
    var code: Int? = null
}
