/*
 * Button labels that dialogs read by name through Strings.
 */
package unnamed;

import com.calverex.smart.R;

public final class Strings {
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;

    private Strings() {
    }
}
