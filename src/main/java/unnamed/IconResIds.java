/*
 * Holds one static, non-final icon id that callers may reassign.
 */
package unnamed;

public final class IconResIds {
  public static int ICON_RES_ID = 0x7f070182;
}
