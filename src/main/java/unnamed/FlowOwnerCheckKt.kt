/*
 * The check compares by reference, so only the exact collector instance keeps the OwnedFlow from
 * propagating.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Rethrows the exception unless it was raised by the given collector
fun requireOwner(flow: OwnedFlow, owner: FlowCollector<*>) {
    if (flow.flowOwner !== owner) {
        throw flow
    }
}
