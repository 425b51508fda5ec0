/*
 * Layout ids of the device-sharing lists: the row of a member a device is shared with and the row
 * of a contact to share with.
 */
package unnamed;

public final class ResLayoutGroup {
    public static int layoutMemberItem = R.layout.share_member_item;
    public static int layoutPersonItem = R.layout.share_person_item;

    private ResLayoutGroup() {
    }
}
