/*
 * Builds a three-part expression, for example create("temp", ">", 30) gives ["$temp", ">", 30].
 */
package unnamed

class PropertyCondition private constructor(propertyKey: String, operator: String, propertyValue: Any) : ExpressionBase() {
    init {
        // Clearing first leaves exactly these three entries, whatever the base constructor added.
        getExpressionList().clear()
        getExpressionList().add("\$" + propertyKey)
        getExpressionList().add(operator)
        getExpressionList().add(propertyValue)
    }

    companion object {
        fun create(
            key: String,
            operator: String,
            value: Any
        ): PropertyCondition {
            return PropertyCondition(key, operator, value)
        }
    }
}
