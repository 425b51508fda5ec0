/*
 * The getters of DeviceListPropertyStore's lighter (secondary) map, as Function2 values. Each
 * narrows its second argument to a Long and asks the store.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.RoomUIBean

@Suppress("UNCHECKED_CAST")
private fun store(receiver: Any?) = receiver as DeviceListPropertyStore<Any?>

internal class SecondaryIdGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getId(p1, (p2 as Number).toLong())
}

internal class SecondaryNameGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getName(p1, (p2 as Number).toLong())
}

internal class SecondaryIconGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getIcon(p1, (p2 as Number).toLong())
}

internal class SecondaryNodeGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getNodeId(p1, (p2 as Number).toLong())
}

internal class SecondaryRoomBelongGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): RoomUIBean? = store(tw).getRoom(p1, (p2 as Number).toLong())
}

internal class SecondaryShareGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getShareName(p1, (p2 as Number).toLong())
}

internal class SecondaryAllSortIdGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Int = store(tw).getAllSortId(p1, (p2 as Number).toLong())
}

internal class SecondaryRoomSortIdGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Int = store(tw).getRoomSortId(p1, (p2 as Number).toLong())
}

internal class SecondaryLocalDevGetter(private val tw: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Boolean = store(tw).isLocalDevice(p1, (p2 as Number).toLong())
}
