/*
 * Gives BasePopDialog the fixed pop type 4356 through getPopType.
 */
package unnamed

class ActivatorWayDialog(activity: Ability) : BasePopDialog(activity) {
 override fun getPopType(): Int {
  return 4356
 }
}
