/*
 * The getters of DeviceListPropertyStore's lighter (secondary) map, as Function2 values. Each
 * narrows its second argument to a Long and asks the store.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.RoomUIBean

/**
 * Casts any receiver to a store without checking the item type. A receiver that is not a store
 * fails with ClassCastException when a getter runs.
 */
@Suppress("UNCHECKED_CAST")
private fun store(receiver: Any?) = receiver as DeviceListPropertyStore<Any?>

/**
 * Each getter keeps its receiver, so it can be passed as a plain two-argument function (item,
 * index) that reads one property from the secondary map.
 */
internal class SecondaryIdGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    // The index only needs to be a Number: an Int 3 becomes 3L, a Double 2.7 truncates to 2, and a
    // non-number throws ClassCastException.
    override fun invoke(item: Any?, index: Any?): String? = store(receiver).getId(item, (index as Number).toLong())
}

internal class SecondaryNameGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): String? = store(receiver).getName(item, (index as Number).toLong())
}

internal class SecondaryIconGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): String? = store(receiver).getIcon(item, (index as Number).toLong())
}

internal class SecondaryNodeGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): String? = store(receiver).getNodeId(item, (index as Number).toLong())
}

/**
 * Unlike the string getters, this one yields the room the item belongs to.
 */
internal class SecondaryRoomBelongGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): RoomUIBean? = store(receiver).getRoom(item, (index as Number).toLong())
}

internal class SecondaryShareGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): String? = store(receiver).getShareName(item, (index as Number).toLong())
}

/**
 * Sort positions come back as Int, boxed because Function2 returns Any?.
 */
internal class SecondaryAllSortIdGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): Int = store(receiver).getAllSortId(item, (index as Number).toLong())
}

internal class SecondaryRoomSortIdGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): Int = store(receiver).getRoomSortId(item, (index as Number).toLong())
}

/**
 * Yields a Boolean flag, again boxed.
 */
internal class SecondaryLocalDevGetter(private val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(item: Any?, index: Any?): Boolean = store(receiver).isLocalDevice(item, (index as Number).toLong())
}
