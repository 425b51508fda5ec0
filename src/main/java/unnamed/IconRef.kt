/*
 * Binds DeviceListPropertyStore.getIcon into a Function2 whose result is the store's String icon
 * value. The typed overload delegates directly. The generic overload surrounds the converted call
 * with long runs of CallPadding calls and returns the captured value. The store is the only source
 * of the icon: no default, caching or reformatting happens in either layer. Equality and
 * reflection of this reference rest on the name and descriptor given to FunctionReferenceImpl,
 * which identify getIcon(Object, long) returning String.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound callable reference to DeviceListPropertyStore.getIcon, exposed as a Function2.
internal class IconRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, DeviceListPropertyStore::class.java, "getIcon", "getIcon(Ljava/lang/Object;J)Ljava/lang/String;", 0), Function2<Any?, Any?, Any?> {

	/**
	 * Typed overload: a direct delegation with no CallPadding calls. The receiver cast fails with
	 * a ClassCastException if the bound object is not a DeviceListPropertyStore.
	 */
	fun invoke(p1: Any?, p2: Long): String? {
        return (receiver as DeviceListPropertyStore<Any?>).getIcon(p1, p2);
    }

	/**
	 * Entry point used through Function2. Every CallPadding call before the conversion runs first,
	 * even when p2 is null or non-numeric and the cast then throws.
	 */
	override fun invoke(p1: Any?, p2: Any?): String? {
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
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
        CallPadding.padWith(0);
        CallPadding.padWith(0);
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
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        // Only here is the store reached. p2 is narrowed with toLong, so Int 40 becomes 40L and
        // Double 40.5 becomes 40L. p1 is forwarded untouched.
        val icon = invoke(p1, (p2 as Number).toLong());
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
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.pad();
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
        CallPadding.padWith(0);
        CallPadding.pad();
        CallPadding.padWith(0);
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
        CallPadding.padWith(0);
        // The icon captured above is returned as is, after all trailing CallPadding calls
        // complete; if one throws, the icon is never delivered.
        return icon;
    }

}
