/*
 * Static and mutable: holds a one-entry attribute array and a default id; also the theme
 * attribute ids that the code resolves by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class ThemeAttrs {
  public static int defaultId = 0;

  public static int[] themeAttrs = {2130970189};

  public static final int divider_attr = R.attr.divider_attr;
}
