/*
 * A scene condition's expression: its operands and operators in order, as the rule engine reads
 * them. Subclasses fill the list when they are built.
 */
package unnamed

open class ExpressionBase {
    private val expressionList = ArrayList<Any>()

    fun getExpressionList(): MutableList<Any> = expressionList
}
