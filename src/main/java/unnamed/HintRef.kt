/*
 * Wraps DeviceListPropertyStore.getHint as a bound Function2 that yields the store's
 * DeviceCardHint. The generic invoke converts its numeric second argument to a Long and delegates
 * to the typed overload, which asks the store.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.DeviceCardHint
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getHint, exposed as a Function2.
internal class HintRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getHint", "getHint(Ljava/lang/Object;J)Lcom/calverex/smart/device/list/api/bean/DeviceCardHint;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * Runs its CallPadding sequence first, then casts the receiver and returns the store's hint
	 * unchanged, including a null.
	 */
	fun invoke(p1: Any?, p2: Long): com.calverex.smart.device.list.api.bean.DeviceCardHint? {
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        return (receiver as DeviceListPropertyStore<Any?>).getHint(p1, p2);
    }

	override fun invoke(p1: Any?, p2: Any?): com.calverex.smart.device.list.api.bean.DeviceCardHint? {
        // A null or non-Number p2 throws here, before any of the typed overload's CallPadding
        // calls run.
        return invoke(p1, (p2 as Number).toLong());
    }

}
