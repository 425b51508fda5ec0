/*
 * One entry of a scene's execution log: what ran, when (epoch milliseconds, as text) and its
 * outcome as shown.
 */
package unnamed

data class ExecuteLogItem(
    val name: String? = null,
    val executeTime: String? = null,
    val resultText: String? = null
)
