/*
 * Exposes one resource identifier value as a public, reassignable static int.
 */
package unnamed;

public final class ExtraResourceIds {
    public static int resourceId = 2131427333;
}
