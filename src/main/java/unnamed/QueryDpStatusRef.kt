/*
 * Bridges DeviceListPropertyStore.needQueryDpStatus into a bound two-argument function that
 * answers whether a DP status query is needed for p1 and a numeric key. The generic invoke only
 * converts p2 to a Long. The typed overload fetches the answer and holds it across a long run of
 * CallPadding calls before returning it. The store is the single source of the decision; nothing
 * here adds caching or a default value.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.needQueryDpStatus, exposed as a Function2.
internal class QueryDpStatusRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "needQueryDpStatus", "needQueryDpStatus(Ljava/lang/Object;J)Z", 0), Function2<Any?, Any?, Any?> {

	/**
	 * The answer is read from the store before any CallPadding call, so those calls cannot change
	 * what this call returns. If one of them throws, the answer already computed is lost and the
	 * exception reaches the caller. A receiver that is not a DeviceListPropertyStore fails at the
	 * cast before anything else runs.
	 */
	fun invoke(p1: Any?, p2: Long): Boolean? {
        val needQuery = (receiver as DeviceListPropertyStore<Any?>).needQueryDpStatus(p1, p2);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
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
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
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
        CallPadding.pad();
        CallPadding.pad();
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        return needQuery;
    }

	override fun invoke(p1: Any?, p2: Any?): Boolean? {
        // Generic path: p2 is cast to Number and narrowed, so Int 12 and Long 12 yield the same
        // query, while Float 12.6 becomes 12. A null or non-numeric p2 throws before the store is
        // touched.
        return invoke(p1, (p2 as Number).toLong());
    }

}
