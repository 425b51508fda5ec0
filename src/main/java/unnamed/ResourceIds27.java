/*
 * Holds nine public static int values that can be reassigned at runtime.
 */
package unnamed;

public final class ResourceIds27 {

  /**
   * These are not final, so readers fetch the current value at runtime instead of having it
   * inlined at compile time.
   */
  public static int resIdFirst = 2131951980;

  public static int resIdSecond = 2131960464;

  public static int resIdThird = 2131961798;

  public static int resIdFourth = 2131962401;

  public static int resIdFifth = 2131962402;

  public static int resIdSixth = 2131962403;

  public static int resIdSeventh = 2131962404;

  public static int resIdEighth = 2131962405;

  public static int resIdNinth = 2131962406;
}
