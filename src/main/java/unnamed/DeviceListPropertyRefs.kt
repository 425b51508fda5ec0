/*
 * Bound references to the rest of DeviceListPropertyStore's property getters, as Function2 values
 * for its getter maps: the room getter of the full map, and the getters of the lighter (secondary)
 * map. Each narrows its second argument to a Long and asks the store.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("UNCHECKED_CAST")
private fun store(receiver: Any?) = receiver as DeviceListPropertyStore<Any?>

internal class RoomRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getRoomBelong", "getRoomBelong(Ljava/lang/Object;J)Ljava/lang/String;", 0), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): String? = store(receiver).getRoomBelong(p1, (p2 as Number).toLong())
}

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
    override fun invoke(p1: Any?, p2: Any?): String? = store(tw).getRoomBelong(p1, (p2 as Number).toLong())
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
