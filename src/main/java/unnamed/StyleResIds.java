/*
 * Holds three static, non-final theme ids that callers may reassign.
 */
package unnamed;

public final class StyleResIds {
  public static int LIGHT_THEME_ID = 0x7f060450;

  public static int DARK_THEME_ID = 0x7f060451;

  public static int DEFAULT_THEME_ID = 0x7f060452;
}
