/*
 * The button-with-image layout's id, read through this class instead of R.layout.
 */
package unnamed;

public final class ButtonImageLayoutIds {
    public static final int layout = R.layout.layout_button_image;

    private ButtonImageLayoutIds() {
    }
}
