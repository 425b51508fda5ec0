/*
 * Keys of the tags that the home page puts on its views (resource ids, as View.setTag needs).
 */
package unnamed;

import com.calverex.smart.R;

public final class ViewTagKeys {
    /** On a card list: whether item decorations start at its top. */
    public static final int top_decoration_position = R.id.top_decoration_position;

    private ViewTagKeys() {
    }
}
