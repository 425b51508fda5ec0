/*
 * Wraps a data point map and passes -1 as the base model's first argument.
 */
package unnamed

class DpMapModel(dpMap: Map<String, Any>) : DpBaseModel(-1, dpMap) {
}
