/*
 * Builds the timer condition that the scene core receives through IConditionBuilder. A caller
 * supplies the time zone id, loops, time and date through the secondary constructor, then calls
 * build. build packs those values into a ConditionBase whose expr comes from TimerExpr. Nothing
 * here changes the private fields after construction, so repeated build calls on one builder
 * produce equivalent conditions.
 */
package unnamed

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.protocol.b.IConditionBuilder

/**
 * The primary constructor takes no arguments and leaves loops, time and date as empty strings and
 * the time zone id null. build still runs in that state and hands those defaults to TimerExpr.
 */
class TimerConditionBuilder() : IConditionBuilder {
    companion object {
        /**
         * Runs once, when the companion is first initialised and before any builder is used;
         * nothing returned by the trace calls is kept.
         */
        init {
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
        }
    }

    /**
     * No method here reassigns this, so every condition built carries the type of EXPR_MATCH.
     */
    private var condType: CondType = CondType.EXPR_MATCH

    /**
     * Never set in this class, so build always copies null into the condition's extraInfo.
     */
    private var extraInfo: Map<String, Any>? = null

    private var loops: String = ""

    private var time: String = ""

    private var date: String = ""

    /**
     * Nullable: the secondary constructor stores whatever the caller gives, and build forwards it
     * to TimerExpr.create unchanged.
     */
    private var timeZoneId: String? = null

    /**
     * Delegates to the empty constructor first, so the field defaults are applied and then
     * overwritten by the four arguments in turn.
     */
    constructor(timeZoneId: String?, loops: String, time: String, date: String) : this() {
        this.timeZoneId = timeZoneId
        this.loops = loops
        this.time = time
        this.date = date
    }

    /**
     * Creates a fresh ConditionBase on every call, so two builds never share one condition
     * instance.
     */
    override fun build(): Any {
        val base = ConditionBase()
        // The entity id and the sub ids are both the fixed string timer, and the entity type is
        // the fixed number 6, for every timer condition regardless of input.
        base.entityId = "timer"
        base.entityType = 6
        base.entitySubIds = "timer"
        // The four stored values go to TimerExpr.create in the order time zone id, loops, time,
        // date. Its toExpr result becomes the condition's expression.
        base.expr = TimerExpr.create(timeZoneId, loops, time, date).toExpr()
        base.condType = condType.type
        base.extraInfo = extraInfo
        // The trace calls after the fields are set do not touch base in this method, so the
        // returned condition is exactly the one filled above.
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        return base
    }
}
