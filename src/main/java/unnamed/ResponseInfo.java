/*
 * Details of a web response.
 */
package unnamed;

public class ResponseInfo {
}
