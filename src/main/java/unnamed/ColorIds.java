/*
 * Colour resources: the tab dot, and the camera storage page's recommendation banner background.
 */
package unnamed;

public final class ColorIds {
    public static final int dotColor = R.color.tab_dot;
    public static final int cameraStorageRecommendBannerBgColor = R.color.camera_storage_recommend_banner_bg;

    public static final int cameraStorageRecommendBannerBgColor2 = R.color.camera_storage_recommend_banner_bg_dark;

    private ColorIds() {
    }
}
