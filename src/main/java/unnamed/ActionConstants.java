/*
 * Action names of scanned codes that more than one place compares.
 */
package unnamed;

public final class ActionConstants {

    public static final String ACTION_DEVICE_NET_CONN_BIND_THINGLINK = "device_net_conn_bind_thinglink";

    private ActionConstants() {
    }
}
