/*
 * The string resources of the assistant entry dock.
 */
package unnamed;

import com.calverex.smart.R;

public final class HeyEntryStrings {
    public static final int hostDescription = R.string.hey_entry_host_description;

    private HeyEntryStrings() {
    }
}
