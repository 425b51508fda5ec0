/*
 * Holds three static integer resource identifiers; they are not final, so other code may reassign
 * them.
 */
package unnamed;

public final class ResourceIds17 {
    public static int resIdFirst = 2132017542;
    public static int resIdSecond = 2132017544;
    public static int resIdThird = 2132017545;
}
