/*
 * Resource ids of the feature-switch keys that the advertisement service reads.
 */
package unnamed;

import com.calverex.smart.R;

public final class ConfigKeys {
    /** The minutes a closed banner stays away. */
    public static final int BANNER_CLOSE_INTERVAL = R.string.ad_banner_close_interval_key;

    private ConfigKeys() {
    }
}
