/*
 * The activation presenter's step log (tag "ActivatorStep"), and the rooms of the current home as
 * the targets a device can be put into.
 */
package unnamed

import android.util.Log
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean

object ActivatorLogger {
    private const val TAG = "ActivatorStep"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    /** The current home's rooms, none selected; null when no home is loaded. */
    fun roomList(): List<BindTarget>? =
        RelationRepository.getRelations()?.map { BindTarget(ThingActivatorSubRelationBean(it.roomId, it.name), false) }
}
