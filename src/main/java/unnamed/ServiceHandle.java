/*
 * The base of the app's services: each abstract service that callers look up through
 * ServiceLocator extends it, and its implementation is registered under that abstract class.
 * onDestroy is the hook a service overrides to release what it holds.
 */
package unnamed;

public abstract class ServiceHandle {

    /** Called when the service is dropped; releases what it holds. */
    public void onDestroy() {
    }
}
