/*
 * View ids of the device-pid advertisement banner's layouts.
 */
package unnamed;

import com.calverex.smart.R;

public final class BannerIds {
    public static final int banner = R.id.pid_banner;
    public static final int closeButton = R.id.pid_banner_close;
    public static final int image = R.id.pid_banner_image;

    private BannerIds() {
    }
}
