/*
 * Presents DeviceListPropertyStore.getName as a bound Function2 that yields the store's String
 * name. The typed overload is a one-line delegation. The generic invoke wraps the converted call
 * between two runs of CallPadding calls and returns the captured name afterwards.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getName, exposed as a Function2.
internal class NameRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getName", "getName(Ljava/lang/Object;J)Ljava/lang/String;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * Casts the bound receiver and returns the store's name directly. Calling this overload skips
	 * every CallPadding call in the generic one.
	 */
	fun invoke(p1: Any?, p2: Long): String? {
        return (receiver as DeviceListPropertyStore<Any?>).getName(p1, p2);
    }

	/**
	 * Generic entry point. Its leading CallPadding calls run before p2 is examined, so they
	 * execute even for a null or non-numeric p2, which then throws at the cast.
	 */
	override fun invoke(p1: Any?, p2: Any?): String? {
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        // p2 is narrowed to a Long (Short 3 becomes 3L, Double 3.7 becomes 3L) and the name is
        // captured before the trailing calls run.
        val name = invoke(p1, (p2 as Number).toLong());
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        // Returns the captured name unchanged; an exception from any trailing CallPadding call
        // would discard it.
        return name;
    }

}
