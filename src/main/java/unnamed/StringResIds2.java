/*
 * Holds int resource IDs for a title and a subtitle string.
 */
package unnamed;

public final class StringResIds2 {
    public static int titleResId = 2132017584;

    public static int subtitleResId = 2132017585;
}
