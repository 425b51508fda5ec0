/*
 * Models a property read through one receiver of type T; the property and its getter are both
 * Function1, so either can be invoked with that receiver.
 */
package kotlin.reflect

public interface KProperty1<T, out V> : kotlin.reflect.KProperty<V>, kotlin.Function1<T, V> {
    public abstract fun get(receiver: T): V
    @kotlin.SinceKotlin(version = "1.1")
    public abstract fun getDelegate(receiver: T): kotlin.Any?
    public abstract override val getter: Getter<T, V>
    public interface Getter<T, out V> : kotlin.reflect.KProperty.Getter<V>, kotlin.Function1<T, V> {
    }
}
