/*
 * Layout ids read through this class: the scanned-device row's icon and count cells, and the
 * hand-selection list's row.
 */
package unnamed;

public final class LayoutConstants {
    public static final int SCAN_DEVICE_ITEM_IMG_VIEW = R.layout.scan_device_item_img;
    public static final int SCAN_DEVICE_ITEM_TEXT_VIEW = R.layout.scan_device_item_text;
    public static final int handItem = R.layout.hand_select_item;

    private LayoutConstants() {
    }
}
