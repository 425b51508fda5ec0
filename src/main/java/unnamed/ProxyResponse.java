/*
 * A response that the web container's network proxy returns.
 */
package unnamed;

public class ProxyResponse {
}
