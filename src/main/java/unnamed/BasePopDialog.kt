/*
 * Base of the pop-up dialogs that a space layout's ability opens: each names its kind of pop-up
 * (getPopType) and keeps the ability it was opened for.
 */
package unnamed

abstract class BasePopDialog(protected val ability: Ability) {
    abstract fun getPopType(): Int
}
