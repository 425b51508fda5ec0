/*
 * Holds a single static, non-final int resource id.
 */
package unnamed;

public final class ResourceIds11 {

  public static int resId = 2131034322;

}
