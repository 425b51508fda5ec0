/*
 * Three public, non-final static int resource identifiers that any code may read or reassign.
 */
package unnamed;

public final class ResourceIds4 {
  public static int resIdFirst = 2131558557;
  public static int resIdSecond = 2131559536;
  public static int resIdThird = 2131559538;
}
