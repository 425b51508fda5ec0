/*
 * Action names of scanned codes that more than one place compares.
 */
package unnamed;

public final class ActionConstants {

    public static final String ACTION_DEVICE_NET_CONN_BIND_THINGLINK = "device_net_conn_bind_thinglink";

    /** The scheme that codes of the app's own actions start with ("addDevice", "browser", ...). */
    public static final String schemePlaceholder = Router2.getScheme() + "://";

    private ActionConstants() {
    }
}
