/*
 * Announces a plug-in container's lifecycle event ("onContainerPause", "onContainerResume",
 * "onContainerDestroy") to the mini app of that container, through its plug-in context's event
 * listener (the mini app's event channel), with no data.
 */
package unnamed;

public final class ContainerEventDispatcher {
    private ContainerEventDispatcher() {
    }

    public static void dispatch(PluginContext context, String eventName) {
        CallbackDispatcher.dispatch(context, eventName, null);
    }
}
