/*
 * The clock format the timer pickers show: 12-hour with AM/PM, or 24-hour.
 */
package unnamed

enum class TimeMode {
    MODE_12,
    MODE_24,
}
