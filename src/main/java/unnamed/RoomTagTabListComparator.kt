/*
 * Reports whether two room tag tab lists hold equal elements in the same order, returning false on
 * any size mismatch.
 */
package unnamed

import com.calverex.smart.mix.home.bean.IMixRoomTagTabBean

/**
 * Compares two room tag tab lists element by element.
 */
object RoomTagTabListComparator {
    fun sameModels(
        oldModels: List<IMixRoomTagTabBean>,
        newModels: List<IMixRoomTagTabBean>,
    ): Boolean {
        if (oldModels.size != newModels.size) {
            return false
        }
        for (i in oldModels.indices) {
            // Compares with equals(), stopping at the first unequal pair.
            if (oldModels[i] != newModels[i]) {
                return false
            }
        }
        return true
    }
}
