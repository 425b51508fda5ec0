/*
 * Layouts that screens inflate by name through LayoutRes.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Holds ids only, and the private constructor keeps it from being instantiated.
 */
public final class LayoutRes {
    public static final int activity_timer_setting = R.layout.activity_timer_setting;
    public static final int item_timer_setting = R.layout.item_timer_setting;
    public static final int fragmentMediaPlayerContainer = R.layout.fragment_media_player_container;
    /**
     * The layout of the device list home when it is empty.
     */
    public static final int HOME_EMPTY = R.layout.device_list_home_empty;

    private LayoutRes() {
    }
}
