/*
 * Theme attribute ids that the code resolves by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class ThemeAttrs {
    public static final int divider_attr = R.attr.divider_attr;

    private ThemeAttrs() {
    }
}
