/*
 * What a scene expression's key names: a device data point ("$dp<key>") or a weather value
 * ("$<key>").
 */
package unnamed

enum class ExprType {
    DEVICE,
    WEATHER,
}
