package unnamed

/**
 * A single comparison clause made of a variable, an operator and an integer value.
 */
class QueryClause private constructor(
    type: String, operator: String, value: Int, exprType: ExprType = ExprType.WEATHER)
    : ExpressionBase() {
    init {
        getExpressionList().clear()
        when (exprType) {
            ExprType.DEVICE -> getExpressionList().add("\$dp" + type)
            ExprType.WEATHER -> getExpressionList().add("\$" + type)
            else -> {}
        }
        getExpressionList().add(operator)
        getExpressionList().add(value)
    }

    /**
     * Used to create instances of a [QueryClause].
     */
    companion object {
        /*****************************************************************************************/
        /***                            Public Static Factory Methods                          ***/
        /*****************************************************************************************/
        /**
         * Creates and returns an instance of a [QueryClause].
         * @param key Variable.
         * @param operator _e.g. less-than, etc._
         * @param value Value to query for
         * @return A new clause
         */
        fun create(key: String, operator: String, value: Int): QueryClause {
            return QueryClause(key, operator, value)
        }

        /**
         * Creates and returns an instance of a [QueryClause].
         * @param key Variable.
         * @param operator _e.g. less-than, etc._
         * @param value Value to query for
         * @param exprType Variable type; a device variable gets the `$dp` prefix, a weather variable the `$` prefix.
         * @return A new clause
         */
        fun createTyped(key: String, operator: String, value: Int, exprType: ExprType): QueryClause {
            return QueryClause(key, operator, value, exprType)
        }
    }
}
