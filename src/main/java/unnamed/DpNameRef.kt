/*
 * Exposes DeviceListPropertyStore.getDpName as a bound Function2 whose result is the store's map
 * of String to String. Each invoke layer captures the map first, then runs its CallPadding calls,
 * then hands back that same reference. Callers therefore see exactly what the store returned.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getDpName, exposed as a Function2.
internal class DpNameRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getDpName", "getDpName(Ljava/lang/Object;J)Ljava/util/Map;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * The store is queried before any CallPadding call here. The map is returned without a copy or
	 * a null check, so changes a caller makes affect whatever object the store handed out.
	 */
	fun invoke(item: Any?, index: Long): MutableMap<String?, String?>? {
        val dpNames = (receiver as DeviceListPropertyStore<Any?>).getDpName(item, index);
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        return dpNames;
    }

	override fun invoke(item: Any?, index: Any?): MutableMap<String?, String?>? {
        // The Long conversion keeps Long 5 as 5 and truncates Double 2.5 to 2. The typed lookup,
        // with its own CallPadding calls, completes before the calls below run.
        val dpNames = invoke(item, (index as Number).toLong());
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
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        return dpNames;
    }

}
