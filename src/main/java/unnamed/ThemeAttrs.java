/*
 * Static and mutable: holds a one-entry attribute array and a default id.
 */
package unnamed;

public final class ThemeAttrs {
  public static int defaultId = 0;

  public static int[] themeAttrs = {2130970189};
}
