/*
 * A mini app's request as the handlers of a chain (ChainHandler) pass it on: its data, which each
 * handler may replace.
 */
package unnamed;

public class ApiRequest {
    public String data;

    public ApiRequest(String data) {
        this.data = data;
    }
}
