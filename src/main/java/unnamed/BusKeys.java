/*
 * Sends a plug-in's event, by its full name ("Module.event"), to the mini app of the given plug-in
 * context, through the listener that the context's container set. dispatchEvent sends an event of
 * one target in the mini app (such as one audio context), whose id the data also carries.
 */
package unnamed;

public final class BusKeys {
    private BusKeys() {
    }

    public static void dispatch(PluginContext context, String name, Object data) {
        PluginContext.EventListener listener = context == null ? null : context.getEventListener();
        if (listener != null) {
            listener.onEvent(name, data);
        }
    }

    public static void dispatchEvent(PluginContext context, String name, String targetId, Object data) {
        dispatch(context, name, data);
    }
}
