/*
 * Describes a reflected function that is both a KCallable and a plain Function value, so one
 * object can be inspected for modifiers and invoked.
 */
package kotlin.reflect

public interface KFunction<out R> : kotlin.reflect.KCallable<R>, kotlin.Function<R> {
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isExternal: kotlin.Boolean
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isInfix: kotlin.Boolean
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isInline: kotlin.Boolean
    @kotlin.SinceKotlin(version = "1.1")
    public abstract val isOperator: kotlin.Boolean
    /**
     * Redeclared with override because KCallable already declares isSuspend.
     */
    @kotlin.SinceKotlin(version = "1.1")
    public abstract override val isSuspend: kotlin.Boolean
}
