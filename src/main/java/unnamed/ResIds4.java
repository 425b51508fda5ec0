/*
 * View ids of the overlay card layout (PanelConstants.overlayCard).
 */
package unnamed;

import com.calverex.smart.R;

public final class ResIds4 {
    public static final int primaryImage = R.id.primaryImage;
    public static final int secondaryImage = R.id.secondaryImage;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;

    private ResIds4() {
    }
}
