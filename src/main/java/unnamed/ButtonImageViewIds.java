/*
 * View ids of the button-with-image layout, read through this class instead of R.id.
 */
package unnamed;

public final class ButtonImageViewIds {
    public static final int buttonId = R.id.button_image_button;
    public static final int imageViewId = R.id.button_image_image;
    public static final int titleId = R.id.button_image_title;
    public static final int tipsId = R.id.button_image_tips;

    private ButtonImageViewIds() {
    }
}
