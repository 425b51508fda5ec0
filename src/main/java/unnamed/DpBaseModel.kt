/*
 * A model of a device's data points, keyed by data point id, with the model's id.
 */
package unnamed

open class DpBaseModel(val id: Int, val dpMap: Map<String, Any>)
