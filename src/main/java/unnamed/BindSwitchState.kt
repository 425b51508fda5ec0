/*
 * Whether the personal center offers binding a third-party account (Line, WeChat): open, closed,
 * or closed again after having been open.
 */
package unnamed

enum class BindSwitchState { OPEN, CLOSE, CLOSE_AGAIN }
