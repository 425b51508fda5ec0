/*
 * Layouts of the marketing booth.
 */
package unnamed;

import com.calverex.smart.R;

public final class BoothLayouts {
    public static final int BOOTH_WRAP = R.layout.marketing_booth_wrap;

    private BoothLayouts() {
    }
}
