/*
 * Describes a type through its classifier, its type arguments as projections, and whether it is
 * marked nullable.
 */
package kotlin.reflect

public interface KType : kotlin.reflect.KAnnotatedElement {
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val arguments: kotlin.collections.List<KTypeProjection>
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val classifier: kotlin.reflect.KClassifier?
    public abstract val isMarkedNullable: kotlin.Boolean
}
