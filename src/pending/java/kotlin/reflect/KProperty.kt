/*
 * Describes a reflected property whose getter is itself a KFunction, so the getter can be
 * inspected and invoked like any function.
 */
package kotlin.reflect

public interface KProperty<out V> : kotlin.reflect.KCallable<V> {
    public abstract val getter: Getter<V>
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isConst: kotlin.Boolean
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isLateinit: kotlin.Boolean
    public interface Accessor<out V> {
        /**
         * Links an accessor back to the property that owns it.
         */
        public abstract val property: KProperty<V>
    }
    public interface Getter<out V> : Accessor<V>, kotlin.reflect.KFunction<V> {
    }
}
