/*
 * Makes DeviceListPropertyStore.getNodeId callable as a bound Function2 that returns the store's
 * String node value. The generic invoke runs a short CallPadding sequence, narrows p2 to a Long
 * and calls the typed overload. The typed overload asks the store first and keeps the answer
 * across its own longer CallPadding sequence. The result therefore always comes from the store,
 * and calls made here happen strictly before or after that lookup, never between the conversion
 * and the lookup.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getNodeId, exposed as a Function2.
internal class NodeRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getNodeId", "getNodeId(Ljava/lang/Object;J)Ljava/lang/String;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * The store is queried immediately on entry, before any CallPadding call, once the receiver
	 * cast succeeds.
	 */
	fun invoke(p1: Any?, p2: Long): String? {
        val node = (receiver as DeviceListPropertyStore<Any?>).getNodeId(p1, p2);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        // Returns the node captured at the top unchanged, including a null from the store.
        return node;
    }

	/**
	 * Generic overload. Its CallPadding calls run first; the cast of p2 follows, so a null or
	 * non-Number p2 throws only after they have run.
	 */
	override fun invoke(p1: Any?, p2: Any?): String? {
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        // toLong narrows the boxed number, for example Byte 1 to 1L or Double 1.99 to 1L, and the
        // typed overload's result is returned directly.
        return invoke(p1, (p2 as Number).toLong());
    }

}
