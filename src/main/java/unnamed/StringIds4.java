/*
 * The string resources that the app's views read by name through StringIds4.
 */
package unnamed;

import com.calverex.smart.R;

public final class StringIds4 {
    public static final int add_device = R.string.string_ids4_add_device;

    private StringIds4() {
    }
}
