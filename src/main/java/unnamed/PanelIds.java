/*
 * View ids of the call panel that its controllers look up.
 */
package unnamed;

import com.calverex.smart.R;

public final class PanelIds {
    /** The view that the passive-call carousel is drawn just above. */
    public static final int carouselAnchor = R.id.passive_call_carousel_anchor;

    private PanelIds() {
    }
}
