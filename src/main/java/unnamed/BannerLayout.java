/*
 * Layouts of the device-pid advertisement banner: the banner with its close button, and one page.
 */
package unnamed;

import com.calverex.smart.R;

public final class BannerLayout {
    public static final int pidAdvertiseBanner = R.layout.pid_advertise_banner_view;
    public static final int bannerItem = R.layout.pid_advertise_banner_item;

    private BannerLayout() {
    }
}
