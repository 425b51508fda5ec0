/*
 * Turns DeviceListPropertyStore.getId into a bound Function2 that returns the store's String id.
 * Control flows from the generic invoke, which narrows p2 to a Long, into the typed overload,
 * which brackets the store call with CallPadding calls. Both layers keep the id in a local until
 * their trailing calls finish, so the value comes back unchanged, null included. The name and
 * descriptor strings identify getId(Object, long) returning String and must match the store's
 * method.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getId, exposed as a Function2.
internal class IdRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getId", "getId(Ljava/lang/Object;J)Ljava/lang/String;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * Typed overload. The leading CallPadding calls run before the receiver is cast, so they
	 * execute even when the cast then fails.
	 */
	fun invoke(p1: Any?, p2: Long): String? {
        CallPadding.padWith(0);
        CallPadding.pad();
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
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        // This is the only point where the store is consulted; p1 and the already-narrowed p2 are
        // passed through unchanged.
        val id = (receiver as DeviceListPropertyStore<Any?>).getId(p1, p2);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        // The id captured above is returned as is, with no trimming, null check or fallback.
        return id;
    }

	override fun invoke(p1: Any?, p2: Any?): String? {
        // Narrowing happens first, so Double 99.99 looks up id key 99. A null or non-Number p2
        // throws here, before the typed overload or any CallPadding call below.
        val id = invoke(p1, (p2 as Number).toLong());
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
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
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        return id;
    }

}
