/*
 * Thrown to stop a flow early; flowOwner is the collector that stopped it, so only that collector
 * swallows it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class OwnedFlow(val flowOwner: FlowCollector<*>) : CancellationException("Flow was aborted, no more elements needed")
