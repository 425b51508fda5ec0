/*
 * Integer resource ids of the activator's settings, read through this holder instead of R.integer.
 */
package unnamed

object IntRes {
    /** The default iBeacon scan mode (a ScanMode rawValue). */
    val ibeaconMode = R.integer.ibeacon_mode
}
