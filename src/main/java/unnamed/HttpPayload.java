/*
 * Mutable holder for an HTTP body with its charset, headers, MIME type and two flags.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class HttpPayload {
    public String charset;
    public byte[] body;
    public Map<String, List<String>> headers;
    public String mimeType;
    public boolean secure;
    public boolean enabled = false;
}
