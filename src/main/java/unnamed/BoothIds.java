/*
 * View ids of the marketing booth.
 */
package unnamed;

import com.calverex.smart.R;

public final class BoothIds {
    public static final int BOOTH_LAYOUT = R.id.marketing_booth_layout;

    private BoothIds() {
    }
}
