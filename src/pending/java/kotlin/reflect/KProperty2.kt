/*
 * Like a one-receiver property, but a read needs two receivers, D then E, in the same order as
 * Function2's parameters, so the property or its getter can be invoked with both.
 */
package kotlin.reflect

public interface KProperty2<D, E, out V> : kotlin.reflect.KProperty<V>, kotlin.Function2<D, E, V> {
    public abstract fun get(receiver1: D, receiver2: E): V
    @kotlin.SinceKotlin(version = "1.1")
    public abstract fun getDelegate(receiver1: D, receiver2: E): kotlin.Any?
    public abstract override val getter: Getter<D, E, V>
    public interface Getter<D, E, out V> : kotlin.reflect.KProperty.Getter<V>, kotlin.Function2<D, E, V> {
    }
}
