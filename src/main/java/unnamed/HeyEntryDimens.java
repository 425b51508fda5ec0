/*
 * The dimen resources of the assistant entry dock: the least height lists are pushed up by, and
 * the dock's elevation.
 */
package unnamed;

import com.calverex.smart.R;

public final class HeyEntryDimens {
    public static final int retreatMinHeight = R.dimen.hey_entry_retreat_min_height;
    public static final int hostElevation = R.dimen.hey_entry_host_elevation;

    private HeyEntryDimens() {
    }
}
