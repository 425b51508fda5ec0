/*
 * Adapts DeviceListPropertyStore.isLocalDevice to the generic two-argument function type, with the
 * store bound as receiver at construction. Generic callers enter through the Any?-typed invoke,
 * which narrows the second argument to a Long and forwards to the typed overload. That overload
 * casts the receiver and delegates, so the store alone decides the answer. The name and JVM
 * descriptor passed to FunctionReferenceImpl (an Object and a long in, a boolean out) describe the
 * target for reflection and equality, so they must match the store's real method.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.isLocalDevice, exposed as a Function2.
internal class IsLocalDeviceRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "isLocalDevice", "isLocalDevice(Ljava/lang/Object;J)Z", 0), Function2<Any?, Any?, Any?> {

	/**
	 * Typed entry point. It casts the bound receiver to DeviceListPropertyStore on every call, so
	 * a receiver of another type fails here with a ClassCastException rather than at construction.
	 * p1 goes through untouched, and the store's answer is returned as is.
	 */
	fun invoke(p1: Any?, p2: Long): Boolean? {
        return (receiver as DeviceListPropertyStore<Any?>).isLocalDevice(p1, p2);
    }

	/**
	 * Function2 entry point for generic callers. p2 must be a Number, and a null or any other type
	 * throws at the final cast. Every CallPadding call below finishes before the store is
	 * consulted, and the store is not reached if one of them throws.
	 */
	override fun invoke(p1: Any?, p2: Any?): Boolean? {
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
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
        CallPadding.pad();
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
        CallPadding.padWith(0);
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
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        // toLong narrows any numeric box: Int 7 becomes 7L, and Double 7.9 is truncated to 7L
        // before the typed overload sees it.
        return invoke(p1, (p2 as Number).toLong());
    }

}
