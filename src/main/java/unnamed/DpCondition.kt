/*
 * Builds a condition that compares a data point to a chosen value through condCalculate, then
 * requires the result to equal true.
 */
package unnamed

/**
 *
 * 条件扩展表达式拼接
 *
 */
class DpCondition private constructor(type: String, chooseValue: Any): ExpressionBase() {

    companion object Factory2 {
        fun create(key: String, chooseValue: Any): DpCondition {
            return DpCondition(key, chooseValue);
        }
    }

    init {
        // Clearing first leaves the items holding only this condition.
        getExpressionList().clear()
        // For example, key "1" gives "$dp1".
        val dp = "\$dp" + type;
        val list = listOf(dp, "==", chooseValue);
        val list1 = ArrayList<Any>();
        list1.add(list)
        list1.add("condCalculate")
        list1.add("\$calObj")
        getExpressionList().add(list1)
        getExpressionList().add("==");
        getExpressionList().add(true)
    }
}
