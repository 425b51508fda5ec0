/*
 * Exposes the hs_shape_sign_all_color color resource id as a static int.
 */
package unnamed;

public final class ImageResources {

    public static int resourceId = R.color.hs_shape_sign_all_color;

}
