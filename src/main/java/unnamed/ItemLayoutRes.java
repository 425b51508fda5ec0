/*
 * List item layout ids read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class ItemLayoutRes {
    public static final int item_content_type_image = R.layout.item_content_type_image;

    private ItemLayoutRes() {
    }
}
