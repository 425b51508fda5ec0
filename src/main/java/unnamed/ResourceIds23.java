/*
 * Holds five public static int values that are not final, so any code may reassign them.
 */
package unnamed;

public final class ResourceIds23 {

    public static int resourceIdOne = 2131100593;

    public static int resourceIdTwo = 2131100596;

    public static int resourceIdThree = 2131100599;

    public static int resourceIdFour = 2131100608;

    public static int resourceIdFive = 2131100633;
}
