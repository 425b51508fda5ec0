/*
 * The base of the services that are looked up by their API class; it is a ServiceHandle, so such a
 * service is registered and found like any other.
 */
package unnamed;

public abstract class ServiceApi extends ServiceHandle {
}
