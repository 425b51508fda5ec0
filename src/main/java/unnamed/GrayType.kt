/*
 * How a gray-release feature is rolled out, as the feature switch names it: to nobody, to a
 * target group of users, or to all.
 */
package unnamed

enum class GrayType(private val type: String) {
    NO_GRAY("0"),
    GOAL_GRAY("1"),
    ALL_GRAY("2");

    fun getType(): String = type
}
