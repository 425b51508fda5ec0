/*
 * View ids of the Wi-Fi guide sheet (LayoutIds.n): its frame, title, tip picture, the connect and
 * close buttons, the network text button and the skip text.
 */
package unnamed;

import com.calverex.smart.R;

public final class ViewIds6 {
    public static final int t = R.id.wifi_guide_root;
    public static final int S1 = R.id.wifi_guide_title;
    public static final int U1 = R.id.wifi_guide_network;
    public static final int e0 = R.id.wifi_guide_tip;
    public static final int z1 = R.id.wifi_guide_skip;
    public static final int Z = R.id.wifi_guide_close;
    public static final int r = R.id.wifi_guide_connect;

    private ViewIds6() {
    }
}
