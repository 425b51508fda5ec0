/*
 * Models a mutable property with no receiver: reads come from KProperty0, and set takes only the
 * new value.
 */
package kotlin.reflect

public interface KMutableProperty0<V> : kotlin.reflect.KProperty0<V>, kotlin.reflect.KMutableProperty<V> {
    public abstract fun set(value: V): kotlin.Unit
    public abstract override val setter: KMutableProperty0.Setter<V>
    /**
     * As a Function1 to Unit, the setter can be called directly with the value to assign.
     */
    public interface Setter<V> : kotlin.reflect.KMutableProperty.Setter<V>, kotlin.Function1<V, kotlin.Unit> {
    }
}
