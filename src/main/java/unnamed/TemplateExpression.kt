/*
 * Builds an expression whose stringify list holds one token made from a type prefix and the key;
 * instances come only through Factory2.create.
 */
package unnamed

class TemplateExpression private constructor(
    type: String,
    exprType: ExprType
) : ExpressionBase() {

    init {
        // Clears inherited tokens so exactly one remains.
        getExpressionList().clear()
        when (exprType) {
            ExprType.DEVICE -> getExpressionList().add("\$dp$type")
            // An unlisted ExprType leaves the list empty.
            ExprType.WEATHER -> getExpressionList().add("$$type")
            else -> {}
        }
    }

    companion object Factory2 {
        fun create(key: String, exprType: ExprType): TemplateExpression {
            return TemplateExpression(key, exprType)
        }
    }
}
