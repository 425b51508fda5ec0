/*
 * Layout ids of the third-party service list: secondResId is the row of one service entry
 * (MoreServiceAdapter).
 */
package unnamed;

public final class ResourceIds26 {
    public static int secondResId = R.layout.personal_more_service_item;

    private ResourceIds26() {
    }
}
