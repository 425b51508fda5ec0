/*
 * The state of one pending request, held by the controller that made it.
 */
package unnamed;

public class RequestHolder {
}
