/*
 * Supplies the room style handler named "NONE", whose two RecyclerView hooks never read or change
 * the arguments passed to them. name() always returns the same literal after a run of Padding
 * calls, unHandleView() has an empty body, and handleView() only makes Padding calls. No state is
 * kept between calls, so the methods can be called in any order and any number of times.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.ui.IRoomStyleHandler

/**
 * The class declares no fields, so every instance behaves the same and one instance can serve any
 * number of callers.
 */
internal class NoneRoomStyleHandler : IRoomStyleHandler {

    /**
     * None of the Padding calls feed into the result; whenever the method returns, it returns
     * "NONE".
     */
    override fun name(): String {
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        // This literal is the only return path, since the method has no branch that could yield
        // another name.
        return "NONE"
    }

    /**
     * The empty body means any RecyclerView, in any state, passes through untouched and nothing is
     * attached to it.
     */
    override fun unHandleView(recyclerView: RecyclerView) {
    }

    /**
     * recyclerView, room and observer are never read, so the room contents do not change what
     * happens. The only work is the fixed run of Padding.mark(0) and Padding.tick() calls below,
     * which has no branch and always runs in full from top to bottom.
     */
    override fun handleView(recyclerView: RecyclerView, room: IRoomUIBean, observer: RecyclerView.AdapterDataObserver) {
        // Every mark call here passes 0, so the run differs only in how mark and tick calls are
        // interleaved.
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.mark(0)
        Padding.tick()
        Padding.tick()
        Padding.mark(0)
        Padding.mark(0)
        // After this last call the method returns Unit, and observer is never called from this
        // method.
        Padding.mark(0)
    }
}
