/*
 * Which page asked for the devices waiting to be activated: the home page itself, or the home
 * after the device configuration page answered.
 */
package unnamed

enum class ActivationPage {
    CURRENT_PAGE,
    CONFIG_PAGE,
}
