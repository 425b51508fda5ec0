/*
 * Picks the strategy of a recording state change by the strategies' StrategyMapping: the one
 * mapped to both states, else the one mapped from ANY to the new state, else DefaultStrategy.
 */
package unnamed

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.IStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStoppedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Idle2RecordingStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Recording2PausingStrategy

/**
 * Each pair holds a strategy's StrategyMapping, read once when the object is first used, and a
 * factory that builds a new strategy for the given device id on every create call. The list order
 * breaks ties: firstOrNull returns the earliest pair that matches, so of two strategies with the
 * same mapping, the one listed first wins.
 */
object StateChangedStrategyFactory {
    private val strategies: List<Pair<StrategyMapping, (String) -> IStateChangedStrategy>> = listOf(
        mappingOf(Idle2RecordingStrategy::class.java) to { id -> Idle2RecordingStrategy(id) },
        mappingOf(Recording2PausingStrategy::class.java) to { id -> Recording2PausingStrategy(id) },
        mappingOf(DefaultStoppedStrategy::class.java) to { id -> DefaultStoppedStrategy(id) },
    )

    /**
     * The !! throws when a listed class lacks StrategyMapping, so such a class fails the object's
     * initialisation on its first use.
     */
    private fun mappingOf(type: Class<*>): StrategyMapping = type.getAnnotation(StrategyMapping::class.java)!!

    fun create(devId: String, from: RecordingState, to: RecordingState): IStateChangedStrategy {
        val exact = strategies.firstOrNull { it.first.from == from && it.first.to == to }
        val any = strategies.firstOrNull { it.first.from == RecordingState.ANY && it.first.to == to }
        // An exact match beats an ANY match even when the ANY entry is listed earlier. With no
        // exact pair for the two states but one from ANY to the new state, that one is built. With
        // neither, DefaultStrategy receives both states.
        return (exact ?: any)?.second?.invoke(devId) ?: DefaultStrategy(devId, from, to)
    }
}
