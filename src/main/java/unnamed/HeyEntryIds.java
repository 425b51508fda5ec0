/*
 * The view ids of the assistant entry dock: the main screen's content frame, and the dock's own
 * container (also the tag key of a list's layout listener).
 */
package unnamed;

import com.calverex.smart.R;

public final class HeyEntryIds {
    public static final int flMain = R.id.fl_main;
    public static final int hostContainer = R.id.hey_entry_host_container;

    private HeyEntryIds() {
    }
}
